/*
 * Holds a benefit's value and type strings, plus optional non-bank card details that stay null
 * when absent and can only be read from outside.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import java.io.Serializable

import pl.tallarel.repository.server.response.orlen_pay.NonBankCardDetails

class Benefit : Serializable {
    val btval: String = ""

    val bttype: String = ""

    var btcard: NonBankCardDetails? = null
        private set
}

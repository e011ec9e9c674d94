/*
 * Holds a pay token with an optional redirect URL, done URL and timeout.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

class Paytoken {
    var paytoken: String = ""
    var redirectDoneUrl: String? = null
    var redirectUrl: String? = null
    var timeout: Int? = null
}

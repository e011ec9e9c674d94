/*
 * Card variant of Paymethod, pairing a paytype string with optional Bkcarddata.
 */
package pl.tallarel.data_model

import pl.tallarel.data_model.payment_type.Bkcarddata

class PaymentCardPaymethod : Paymethod() {

    var paytype: String = ""

    var bkcarddata: Bkcarddata? = null
}

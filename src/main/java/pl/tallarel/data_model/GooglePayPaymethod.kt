/*
 * Google Pay variant of Paymethod, pairing a paytype string with optional Googledata.
 */
package pl.tallarel.data_model

import pl.tallarel.data_model.payment_type.Googledata

class GooglePayPaymethod : Paymethod() {

    var paytype: String = ""

    var googledata: Googledata? = null
}

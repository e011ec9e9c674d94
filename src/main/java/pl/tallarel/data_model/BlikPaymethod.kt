/*
 * Extends Paymethod with a paytype string and an optional Blikdata, null until set.
 */
package pl.tallarel.data_model

import pl.tallarel.data_model.payment_type.Blikdata

class BlikPaymethod : Paymethod() {

    var paytype: String = ""
    var blikdata: Blikdata? = null

}

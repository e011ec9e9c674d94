/*
 * Wraps the trns JSON array of transaction details; data stays null when nothing fills it.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

class PaymentTransactionDetailsList {

    @SerializedName("trns")
    var data: List<PaymentTransactionDetails>? = null
        private set
}

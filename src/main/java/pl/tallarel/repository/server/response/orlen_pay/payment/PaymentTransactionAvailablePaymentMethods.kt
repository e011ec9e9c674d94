/*
 * Holds payment method flags as integers, with Google Pay merchant data. The helper methods turn
 * the flags into booleans.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PaymentTransactionAvailablePaymentMethods : Serializable {

    var blik: Int = 0

    @SerializedName("googlepay")
    var googlePay: Int = 0

    @SerializedName("googleparams")
    var googlePayData: PaymentTransactionGooglePayData? = null

    /**
     * Any positive value counts, so 2 means both available and one-click.
     */
    fun isBlikAvailable() = blik > 0

    fun isOneClickBlikAvailable() = blik == 2

    /**
     * Only exactly 1 enables Google Pay.
     */
    fun isGooglePayAvailable() = googlePay == 1
}

/*
 * Carries the data for a ticket payment. Gson reads the transaction id, vehicles, payment methods
 * and cards from transid, vehicles, payparams and bkcards, as PaymentTransactionOrderDetails does,
 * but without an order value or discount cards.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import pl.tallarel.repository.server.response.orlen_pay.PaymentCard
import pl.tallarel.repository.server.response.orlen_pay.Vehicle

class TicketPaymentTransactionData: Serializable {
    @SerializedName("transid")
    var transactionId: String = ""

    @SerializedName("vehicles")
    var vehicleList: List<Vehicle>? = null

    @SerializedName("payparams")
    var availablePaymentMethods: PaymentTransactionAvailablePaymentMethods? = null

    @SerializedName("bkcards")
    var paymentCardList: List<PaymentCard>? = null

    /**
     * These two have no SerializedName, so they are matched by field name and stay empty when
     * absent.
     */
    var lastUsedLicensePlate: String = ""
    var lastUsedPaymentMethod: String = ""
}

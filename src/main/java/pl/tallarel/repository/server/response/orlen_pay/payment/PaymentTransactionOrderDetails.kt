/*
 * Holds the order details for a payment transaction. Gson fills the order value, vehicles, payment
 * methods, payment cards and discount cards from the JSON keys trn, vehicles, payparams, bkcards
 * and dscards. The three selection flags and the two last-used strings have no SerializedName, so
 * they are matched by their own field names and keep their defaults when absent. Being
 * Serializable, the whole object can be passed on as one value.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import pl.tallarel.repository.server.response.orlen_pay.PaymentCard
import pl.tallarel.repository.server.response.orlen_pay.Vehicle

class PaymentTransactionOrderDetails : Serializable {
    @SerializedName("trn")
    var orderValue: PaymentTransactionOrderValue? = null

    @SerializedName("vehicles")
    var vehicleList: List<Vehicle>? = null

    @SerializedName("payparams")
    var availablePaymentMethods: PaymentTransactionAvailablePaymentMethods? = null

    @SerializedName("bkcards")
    var paymentCardList: List<PaymentCard>? = null

    @SerializedName("dscards")
    var discountCardList: List<PaymentTransactionDiscountCard>? = null

    /**
     * An Int, unlike the two Boolean flags below; its default is 2.
     */
    var shouldSelectBigFamilyOrBiznesTank: Int = 2
    var shouldSelectBigFamilyDiscount: Boolean = true
    var shouldSelectBiznesTankDiscount: Boolean = true

    var lastUsedLicensePlate: String = ""
    var lastUsedPaymentMethod: String = ""
}

/*
 * A discount card for a transaction: encrypted id, value after discount, number and type, all
 * mapped from short JSON keys.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PaymentTransactionDiscountCard: Serializable {

    @SerializedName("ecardid")
    var encryptedCardId: String = ""

    @SerializedName("valueafterdiscount")
    var valueAfterDiscount: String = ""

    @SerializedName("cardnum")
    var cardNumber: String = ""

    @SerializedName("cardtype")
    var cardType: DiscountCardType? = null

    var cardId: String = ""
}

/*
 * One bank card parsed from keys cardbr, cardnm, cardno and ecardid, plus two fields that are
 * filled in locally.
 */
package pl.tallarel.repository.server.response.orlen_pay

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PaymentCard(
        @SerializedName("cardbr")
        val cardType: String,
        @SerializedName("cardnm")
        var cardName: String?,
        @SerializedName("cardno")
        val cardNumber: String,
        @SerializedName("ecardid")
        val encryptedCardId: String
) : Serializable {
        /**
         * These two are outside the constructor and unannotated, so they start empty and false
         * when built in Kotlin and map to keys of their own names.
         */
        var cardId: String = ""
        var selected: Boolean = false
}

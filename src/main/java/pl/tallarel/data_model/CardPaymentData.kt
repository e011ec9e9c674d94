/*
 * Extends PaymentData with a card id, card number and PIN, and passes the first seven arguments to
 * PaymentData's constructor in the same order.
 */
package pl.tallarel.data_model

/**
 * Only cardId, cardNumber and pin become properties of this class, and the others are plain
 * constructor parameters.
 */
class CardPaymentData (
        ticketPurchase: Boolean,
        transactionId: String,
        licensePlate: String,
        dsinfo: Dsinfo?,
        bigFamilyDiscountSelected: Boolean?,
        biznesTankDiscountSelected: Boolean?,
        bigFamilyOrBiznesTankSelected: Int?,
        val cardId: String,
        val cardNumber: String,
        val pin: String
    ) : PaymentData (
        ticketPurchase,
        transactionId,
        licensePlate,
        dsinfo,
        bigFamilyDiscountSelected,
        biznesTankDiscountSelected,
        bigFamilyOrBiznesTankSelected
    )

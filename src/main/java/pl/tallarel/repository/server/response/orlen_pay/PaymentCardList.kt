/*
 * Wraps the bkcards array; an absent key leaves an empty list.
 */
package pl.tallarel.repository.server.response.orlen_pay

class PaymentCardList {
    val bkcards: List<PaymentCard> = emptyList()
}

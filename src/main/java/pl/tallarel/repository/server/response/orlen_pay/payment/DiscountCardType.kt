/*
 * Lists two discount card kinds, BT and KDR, in that declared order.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

enum class DiscountCardType {
    BT,
    KDR
}

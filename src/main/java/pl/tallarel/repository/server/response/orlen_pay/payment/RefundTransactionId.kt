/*
 * Holds a refund's transaction id; its setter is private.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

class RefundTransactionId {
    var transid: String? = null
        private set
}

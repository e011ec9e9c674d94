/*
 * Holds the ecardid and cardId strings, both of which default to empty.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

class RegisterPaymentCardStatus {
    var ecardid: String = ""
    var cardId: String = ""
}

/*
 * Holds the session id and URL for card registration, with an optional dialog.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

class RegisterPaymentCardData(
    val sessionId: String,
    val url: String,
    val dlgdef: CustomDialogResponse?
)

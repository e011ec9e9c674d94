/*
 * The two actions a custom dialog button can carry: accept or reject.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

enum class CustomDialogAction {
    actionAccept,
    actionReject
}

/*
 * The outcomes a custom dialog result can report, from done to cancellation, version, format or
 * error.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

enum class CustomDialogResultType {
    done,
    userCancel,
    unsupportedVer,
    invalidFormat,
    error
}

/*
 * Lets fingerprint authentication hand control back, either after success or after failure.
 */
package pl.tallarel.view.delegate

interface FingerprintAuthDelegate {
    fun continuAfterSuccess()

    fun continuAfterFailed()
}

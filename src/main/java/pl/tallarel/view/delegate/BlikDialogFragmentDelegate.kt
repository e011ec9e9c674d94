/*
 * Receives the BLIK code collected by a dialog so the payment can proceed with it.
 */
package pl.tallarel.view.delegate

interface BlikDialogFragmentDelegate {
    fun fragmentWantToProceed(code: String)
}

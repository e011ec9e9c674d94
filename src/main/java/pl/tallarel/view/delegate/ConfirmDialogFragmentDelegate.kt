/*
 * Receives the PIN entered in a confirmation dialog once entry is complete.
 */
package pl.tallarel.view.delegate

interface ConfirmDialogFragmentDelegate {
    fun fragmentDidCompleteConfirmation(pin: String)
}

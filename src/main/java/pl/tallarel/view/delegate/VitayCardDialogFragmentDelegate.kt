/*
 * Reports how the Vitay card dialog ended: positive when a card was added, negative when skipped
 * or already owned.
 */
package pl.tallarel.view.delegate

interface VitayCardDialogFragmentDelegate {
    fun vitayCardDialogFragmentFinishedPositively()

    fun vitayCardDialogFragmentFinishedNegatively()
}

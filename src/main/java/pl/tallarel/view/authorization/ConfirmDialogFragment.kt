/*
 * Asks for a PIN in a password-style numeric field. On OK it hands the text to the parent fragment
 * if that implements ConfirmDialogFragmentDelegate, otherwise to the activity if that does.
 */
package pl.tallarel.view.authorization

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import pl.tallarel.R
import pl.tallarel.view.delegate.ConfirmDialogFragmentDelegate

class ConfirmDialogFragment : DialogFragment() {

    companion object {
        private const val PURPOSE = "purpose"

        /**
         * The purpose string only picks the title: "payment" gives the payment title, and anything
         * else or a missing argument gives the PIN title.
         */
        fun newInstance(purpose: String) = ConfirmDialogFragment().apply {
            arguments = Bundle().apply { putString(PURPOSE, purpose) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val pin = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            setHint(R.string.confirm_pin_hint)
        }
        val title = if (arguments?.getString(PURPOSE) == "payment") R.string.confirm_payment_title else R.string.confirm_pin_title
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(pin)
            .setPositiveButton(R.string.button_ok) { _, _ ->
                // Removed first, so a host that forwards to its last fragment does not find this dialog.
                val delegate = parentFragment as? ConfirmDialogFragmentDelegate ?: activity as? ConfirmDialogFragmentDelegate
                // Read before the removal, since parentFragmentManager throws once this fragment
                // is no longer attached to a manager.
                val fragmentManager = parentFragmentManager
                dismiss()
                // Runs the dismissal now instead of later, so the removal is complete before the
                // delegate is called.
                fragmentManager.executePendingTransactions()
                // An empty field is passed on as an empty string.
                delegate?.fragmentDidCompleteConfirmation(pin.text.toString())
            }
            .setNegativeButton(R.string.payment_cancel, null)
            .create()
    }
}

/*
 * Dialog with a numeric field of at most six characters. OK passes a complete code to the hosting
 * activity if that activity implements BlikDialogFragmentDelegate.
 */
package pl.tallarel.view.authorization

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import pl.tallarel.R
import pl.tallarel.view.delegate.BlikDialogFragmentDelegate
import pl.tallarel.util.extension.toast

class BlikDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val code = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // Input stops at six characters, so the OK check can only fail for shorter codes;
            // 12345, for example, shows the invalid-code toast.
            filters = arrayOf(InputFilter.LengthFilter(6))
            setHint(R.string.blik_code_hint)
        }
        // Either button closes the dialog, so an invalid code needs the dialog to be opened again;
        // a host without the delegate gets nothing.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.blik_code_title)
            .setView(code)
            .setPositiveButton(R.string.button_ok) { _, _ ->
                if (code.text.length == 6) (activity as? BlikDialogFragmentDelegate)?.fragmentWantToProceed(code.text.toString())
                else requireContext().toast(R.string.blik_code_invalid)
            }
            .setNegativeButton(R.string.payment_cancel, null)
            .create()
    }
}

/*
 * All content comes from the arguments bundle built by newInstance: resource ids for the icon,
 * message and button labels, plus the cancelable flag, so the sheet can be rebuilt from its
 * arguments alone. The listener is a plain field outside the bundle and is not restored with the
 * arguments. A negative label id of 0 hides the second button.
 */
package pl.tallarel.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pl.tallarel.R

/**
 * A bottom sheet with an icon, a message and one or two buttons; either button closes it.
 */
class BottomModalFragmentDialog : BottomSheetDialogFragment() {

    interface DialogButtonListener {
        fun onPositiveButtonClicked()
        fun onNegativeButtonClicked()
    }

    var listener: DialogButtonListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_bottom_modal, container, false)
        val args = requireArguments()
        // When cancelable is false, back presses and outside taps do not close the sheet; only the
        // buttons do.
        isCancelable = args.getBoolean(CANCELABLE)
        view.findViewById<ImageView>(R.id.img_icon).setImageResource(args.getInt(ICON))
        view.findViewById<TextView>(R.id.lbl_message).setText(args.getInt(MESSAGE))
        view.findViewById<Button>(R.id.btn_positive).apply {
            setText(args.getInt(POSITIVE))
            // Dismisses before calling the listener; when no listener is set, the click only
            // closes the sheet.
            setOnClickListener { dismiss(); listener?.onPositiveButtonClicked() }
        }
        view.findViewById<Button>(R.id.btn_negative).apply {
            val negative = args.getInt(NEGATIVE)
            // 0 is the value newInstance stores for a null label, because a Bundle int cannot hold
            // null, and Android resource ids are never 0.
            if (negative == 0) visibility = View.GONE else setText(negative)
            setOnClickListener { dismiss(); listener?.onNegativeButtonClicked() }
        }
        return view
    }

    companion object {
        private const val ICON = "icon"
        private const val MESSAGE = "message"
        private const val POSITIVE = "positive"
        private const val NEGATIVE = "negative"
        private const val CANCELABLE = "cancelable"

        /** A null negative label means no negative button. */
        fun newInstance(icon: Int, message: Int, positive: Int, negative: Int?, cancelable: Boolean) =
            BottomModalFragmentDialog().apply {
                arguments = Bundle().apply {
                    putInt(ICON, icon)
                    putInt(MESSAGE, message)
                    putInt(POSITIVE, positive)
                    // Maps null to 0 so onCreateView knows to hide the negative button.
                    putInt(NEGATIVE, negative ?: 0)
                    putBoolean(CANCELABLE, cancelable)
                }
            }
    }
}

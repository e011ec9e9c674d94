/*
 * Lists the payment cards passed to newInstance in a plain item dialog and hands the tapped card
 * to the delegate.
 */
package pl.tallarel.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import pl.tallarel.R
import pl.tallarel.repository.server.response.orlen_pay.PaymentCard

class PaymentMethodDialogFragment : DialogFragment() {

    interface Delegate {
        fun onSelect(model: PaymentCard)
    }

    var delegate: Delegate? = null

    companion object {
        private const val PAYMENT_METHODS = "payment_methods"

        fun newInstance(data: List<PaymentCard>) = PaymentMethodDialogFragment().apply {
            // Copied into an ArrayList so the list can be stored as Serializable.
            arguments = Bundle().apply { putSerializable(PAYMENT_METHODS, ArrayList(data)) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("UNCHECKED_CAST")
        val methods = arguments?.getSerializable(PAYMENT_METHODS) as? List<PaymentCard> ?: emptyList()
        val labels = methods.map {
            // BLIK and GOOGLEPAY get fixed labels; other cards show their name and number joined
            // by a space, skipping nulls, so a name "Visa" with a null number gives "Visa".
            when (it.cardType) {
                "BLIK" -> getString(R.string.payment_methods_blik)
                "GOOGLEPAY" -> getString(R.string.payment_methods_google_pay)
                else -> listOfNotNull(it.cardName, it.cardNumber).joinToString(" ")
            }
        }
        // The item index maps straight into methods because labels were built from it in the same
        // order.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.payment_methods_title)
            .setItems(labels.toTypedArray()) { _, which -> delegate?.onSelect(methods[which]) }
            .create()
    }
}

/*
 * Shows one payment transaction as plain text lines in the shared history frame built by
 * showHistoryList. Any row tap opens the PaymentDetailsPager screen for the whole transaction
 * through the host.
 */
package pl.tallarel.view.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.io.Serializable
import pl.tallarel.R
import pl.tallarel.enumeration.Screen
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionDetails
import pl.tallarel.view.delegate.FragmentHostDelegate

class PaymentHistoryDetailsFragment : Fragment() {

    companion object {
        private const val DATA = "data"

        fun newInstance(data: Serializable) = PaymentHistoryDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable(DATA, data) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_payment_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val transaction = arguments?.getSerializable(DATA) as? PaymentTransactionDetails
        // Five fixed header lines come first, then one line per item; with two items, rows 0–4 are
        // the header and rows 5–6 are the items. A missing or wrong-typed argument gives an empty
        // list, which shows lbl_empty.
        val lines = if (transaction == null) emptyList() else listOf(
            getString(R.string.payment_pertol_station_number) + " " + transaction.gasStationNumber,
            "${transaction.street}, ${transaction.city}",
            transaction.date,
            getString(R.string.payment_history_invoice, transaction.invoiceNumber, transaction.invoiceValue),
            transaction.licensePlate
        ) + transaction.items.map { "${it.productName}  ${it.quantity}  ${it.value}" }
        // The tapped position is ignored, so every row leads to the same screen.
        showHistoryList(view, R.string.payment_history_details_title, lines) {
            if (transaction != null) {
                (activity as? FragmentHostDelegate)?.fragmentDidClickShowScreenButton(this, Screen.PaymentDetailsPager, transaction)
            }
        }
    }
}

/*
 * Reads a PaymentTransactionDetails from the arguments, takes the eTicket of its first item, and
 * fills the labels with the highway, the entry and exit names from WaypointList, length, plate,
 * formatted dates and price. The back button is wired first, so it still works when the
 * transaction, its items or the ticket are missing. In that case the remaining labels and buttons
 * stay as laid out. The route and buy-again buttons pass the ticket itself as data to the host's
 * three-argument screen request.
 */
package pl.tallarel.view.history.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_ticket_payment_details.*
import pl.tallarel.R
import pl.tallarel.enumeration.Screen
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionDetails
import pl.tallarel.repository.server.response.orlen_pay.payment.WaypointList
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate
import pl.tallarel.view.delegate.FragmentHostDelegate

/** One bought e-ticket (a PaymentTransactionDetails): its route, vehicle, dates and price. */
class TicketPaymentDetailsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ticket_payment_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val delegate = activity as? FragmentHostDelegate
        btn_back.setOnClickListener { delegate?.fragmentDidClickBackButton(this) }
        val transaction = arguments?.getSerializable(DATA) as? PaymentTransactionDetails
        // Stops here when the transaction, its items, the first item or its eTicket is missing.
        val ticket = transaction?.items?.firstOrNull()?.eTicket ?: return
        lbl_highway_value.text = ticket.highwayName
        // A node id not found in WaypointList leaves the label empty.
        lbl_start_point_value.text = ticket.entryNodeId?.let { WaypointList.find(it)?.name }
        lbl_end_point_value.text = ticket.exitNodeId?.let { WaypointList.find(it)?.name }
        lbl_route_length_value.text = ticket.routeLength
        lbl_license_plate_value.text = ticket.licensePlate
        lbl_start_date_value.text = formatDate(ticket.dateFrom)
        lbl_end_date_value.text = formatDate(ticket.dateTo)
        // Uses the default locale, so the decimal separator varies: 12.5 gives "12,50 zł" under a
        // Polish locale and "12.50 zł" under an English one.
        lbl_price_value.text = ticket.price?.let { "%.2f zł".format(it) }
        btn_route.setOnClickListener { delegate?.fragmentDidClickShowScreenButton(this, Screen.Route, ticket) }
        btn_buy_again.setOnClickListener { delegate?.fragmentDidClickShowScreenButton(this, Screen.TicketBuyAgain, ticket) }
    }

    override fun onResume() {
        super.onResume()
        (activity as? DashboardFragmentHostDelegate)?.fragmentDidAppear(this)
    }

    /**
     * Parses a 12-digit yyyyMMddHHmm string and renders it as day, full month name, year and
     * 24-hour time in the default locale. Null in gives null out, and text that cannot be parsed
     * throws ParseException.
     */
    private fun formatDate(date: String?): String? = date?.let {
        SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).parse(it)
    }?.let { SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault()).format(it) }

    companion object {
        private const val DATA = "ticket_payment_details"

        fun newInstance(data: Serializable) = TicketPaymentDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable(DATA, data) }
        }
    }
}

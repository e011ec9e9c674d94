/*
 * Ticket dashboard tab with buttons for buying a ticket and for ticket history, plus a list of
 * recent e-ticket transactions in TicketRouteListAdapter rows. The list is refreshed from the
 * presenter on every onResume, so returning to the tab reloads it. Row buttons go through the
 * shared showTicket helper. Navigation and progress go to the host when it implements
 * DashboardFragmentHostDelegate, and the external argument adds a back button.
 */
package pl.tallarel.view.ticket.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_ticket.*
import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.enumeration.Screen
import pl.tallarel.model.account.data.CardsAndVehiclesView
import pl.tallarel.presenter.account.data.CardsAndVehiclesPresenter
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionDetails
import pl.tallarel.view.adapter.TicketRouteListAdapter
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate
import pl.tallarel.view.payment.showTicket

class TicketFragment : Fragment(), TicketRouteListAdapter.OnItemClickListener, CardsAndVehiclesView {

    companion object {
        private const val EXTERNAL = "external"

        fun newInstance(external: Boolean) = TicketFragment().apply {
            arguments = Bundle().apply { putBoolean(EXTERNAL, external) }
        }
    }

    @Inject
    lateinit var presenter: CardsAndVehiclesPresenter

    /**
     * Null when the host does not implement the interface, which silences every button and
     * progress call.
     */
    private var delegate: DashboardFragmentHostDelegate? = null
    private lateinit var adapter: TicketRouteListAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate = context as? DashboardFragmentHostDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ticket, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        // Without the external flag, the back button keeps the visibility set in the layout.
        if (arguments?.getBoolean(EXTERNAL) == true) {
            btn_back.visibility = View.VISIBLE
            btn_back.setOnClickListener { delegate?.fragmentDidClickBackButton(this) }
        }
        btn_buy_ticket.setOnClickListener { delegate?.fragmentDidClickShowScreenButton(this, Screen.TicketPurchase) }
        btn_ticket_history.setOnClickListener {
            delegate?.fragmentDidClickShowScreenButton(this, Screen.TicketPurchaseHistory)
        }
        // Created here, before onResume, whose presenter callback sets its items.
        adapter = TicketRouteListAdapter(requireContext(), this)
        ctr_tickets.layoutManager = LinearLayoutManager(requireContext())
        ctr_tickets.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        delegate?.fragmentDidAppear(this)
        // Only the first item is checked, so a transaction whose e-ticket is in a later item is
        // left out.
        presenter.loadTransactions { list -> showTickets(list.filter { it.items.firstOrNull()?.eTicket != null }) }
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showLoading(show: Boolean) {
        if (show) delegate?.fragmentWantToShowProgressBar() else delegate?.fragmentWantToHideProgressBar()
    }

    fun showTickets(tickets: List<PaymentTransactionDetails>) {
        // The recent-tickets heading is hidden while the list is empty.
        lbl_recent.visibility = if (tickets.isEmpty()) View.GONE else View.VISIBLE
        adapter.items = tickets
    }

    override fun onClick(ticket: PaymentTransactionDetails, action: String) = showTicket(ticket, action)
}

/*
 * Lists the account's payment transactions and routes a tapped one to a details screen chosen by
 * its items. onViewCreated draws the still-empty list, then asks the presenter for transactions
 * and redraws when they arrive. In ticket mode, only transactions with an e-ticket item are kept,
 * and they are shown in a RecyclerView of TicketRouteListAdapter rows instead of the ListView. The
 * top-level helpers showTicket and showHistoryList are shared with the other history and ticket
 * screens.
 */
package pl.tallarel.view.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.enumeration.PaymentHistoryType
import pl.tallarel.enumeration.Screen
import pl.tallarel.model.account.data.CardsAndVehiclesView
import pl.tallarel.presenter.account.data.CardsAndVehiclesPresenter
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionDetails
import pl.tallarel.view.adapter.TicketRouteListAdapter
import pl.tallarel.view.delegate.FragmentHostDelegate

class PaymentHistoryFragment : Fragment(), CardsAndVehiclesView {

    companion object {
        private const val TYPE = "type"

        /**
         * A null type, the default, gives the full history; only PaymentHistoryType.Ticket
         * switches to ticket mode.
         */
        fun newInstance(type: PaymentHistoryType? = null) = PaymentHistoryFragment().apply {
            arguments = Bundle().apply { putSerializable(TYPE, type) }
        }
    }

    @Inject
    lateinit var presenter: CardsAndVehiclesPresenter

    /**
     * Kept so that a clicked list position can be mapped back to the transaction its row was drawn
     * from.
     */
    private var transactions: List<PaymentTransactionDetails> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_payment_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        // The first draw runs with an empty list, so the empty label shows until the presenter's
        // callback replaces it.
        showTransactions(view)
        presenter.loadTransactions { list ->
            transactions = list.filter { !tickets() || it.items.any { item -> item.eTicket != null } }
            // The callback may arrive after the view is gone; getView() is then null and nothing
            // is drawn.
            getView()?.let { showTransactions(it) }
        }
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showLoading(show: Boolean) {
        val host = activity as? FragmentHostDelegate
        if (show) host?.fragmentWantToShowProgressBar() else host?.fragmentWantToHideProgressBar()
    }

    /**
     * Read from the arguments on each call rather than cached.
     */
    private fun tickets() = arguments?.getSerializable(TYPE) == PaymentHistoryType.Ticket

    private fun showTransactions(view: View) {
        val tickets = tickets()
        showHistoryList(view, if (tickets) R.string.payment_history_ticket_title else R.string.payment_history_title,
            transactions.map { "${it.date}  ${it.city}  ${it.invoiceValue}" }) { position ->
            val transaction = transactions[position]
            // The order of checks decides mixed transactions: one with both an e-ticket item and a
            // car-wash coupon item opens TicketPaymentDetails.
            show(when {
                transaction.items.any { it.eTicket != null } -> Screen.TicketPaymentDetails
                transaction.items.any { it.carWashCoupon != null } -> Screen.CarWash
                else -> Screen.PaymentDetails
            }, transaction)
        }
        // Ticket mode also fills the ListView above, but hides it and shows the ticket
        // RecyclerView in its place.
        if (!tickets) return
        view.findViewById<View>(R.id.ctr_list).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.ctr_ticket_list).apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context)
            adapter = TicketRouteListAdapter(context, object : TicketRouteListAdapter.OnItemClickListener {
                override fun onClick(ticket: PaymentTransactionDetails, action: String) = showTicket(ticket, action)
            }).also { it.items = transactions }
        }
    }

    private fun show(screen: Screen, transaction: PaymentTransactionDetails) {
        (activity as? FragmentHostDelegate)?.fragmentDidClickShowScreenButton(this, screen, transaction)
    }
}

/** A ticket row's button: buy again (with the ticket's e-ticket) or the ticket's details. */
internal fun Fragment.showTicket(ticket: PaymentTransactionDetails, action: String) {
    val host = activity as? FragmentHostDelegate ?: return
    // Only this exact action string selects buy-again, which passes the first item's e-ticket; any
    // other action opens the ticket's details.
    if (action == "show_buy_again_screen") host.fragmentDidClickShowScreenButton(this, Screen.TicketBuyAgain, ticket.items[0].eTicket!!)
    else host.fragmentDidClickShowScreenButton(this, Screen.TicketPaymentDetails, ticket)
}

/** Title, back button and a list of lines: the common frame of the history screens. */
internal fun Fragment.showHistoryList(view: View, @StringRes title: Int, lines: List<String>, onClick: (Int) -> Unit) {
    view.findViewById<TextView>(R.id.lbl_title).setText(title)
    view.findViewById<View>(R.id.btn_back).setOnClickListener { (activity as? FragmentHostDelegate)?.fragmentDidClickBackButton(this) }
    // Shown exactly when there are no lines.
    view.findViewById<TextView>(R.id.lbl_empty).visibility = if (lines.isEmpty()) View.VISIBLE else View.GONE
    val list = view.findViewById<ListView>(R.id.ctr_list)
    list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, lines)
    // The row position is passed on unchanged, so callers index the same list they built the lines
    // from.
    list.setOnItemClickListener { _, _, position, _ -> onClick(position) }
}

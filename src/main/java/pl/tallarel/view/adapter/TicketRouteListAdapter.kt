/*
 * Feeds ticket transactions into TicketRouteViewHolder rows. Each row gets the click listener,
 * which receives the ticket and an action string.
 */
package pl.tallarel.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pl.tallarel.databinding.ViewTicketRouteBinding
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionDetails

class TicketRouteListAdapter(
    private val context: Context,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<TicketRouteViewHolder>() {

    interface OnItemClickListener {
        fun onClick(ticket: PaymentTransactionDetails, action: String)
    }

    /**
     * Only assigning a new list redraws the rows, and then every row is redrawn at once.
     */
    var items: List<PaymentTransactionDetails> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketRouteViewHolder =
        TicketRouteViewHolder(context, ViewTicketRouteBinding.inflate(LayoutInflater.from(context), parent, false), listener)

    override fun onBindViewHolder(holder: TicketRouteViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size
}

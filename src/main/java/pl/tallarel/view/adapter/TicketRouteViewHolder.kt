package pl.tallarel.view.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import pl.tallarel.R
import pl.tallarel.databinding.ViewTicketRouteBinding
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionDetails
import pl.tallarel.repository.server.response.orlen_pay.payment.Waypoint
import pl.tallarel.repository.server.response.orlen_pay.payment.WaypointList

class TicketRouteViewHolder(
    private val context: Context,
    private val binding: ViewTicketRouteBinding,
    private val listener: TicketRouteListAdapter.OnItemClickListener
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    private var model: PaymentTransactionDetails? = null

    fun bind(data: PaymentTransactionDetails) {
        model = data
        // Only the first item's e-ticket is shown. With no items, or no e-ticket on the first one,
        // the listeners and texts of a previously bound ticket are cleared.
        val eTicketDetails = if (data.items.isNotEmpty()) data.items[0].eTicket else null

        // Set on click listeners
        if (eTicketDetails != null) {
            binding.root.setOnClickListener(this)

            // Set highway icon
            eTicketDetails.highwayName?.lowercase()?.let {
                // The name is lowercased first, so "A2" and "a2" both match. Any other name clears
                // the image.
                when (it) {
                    "a2" -> binding.lblHighway.setImageResource(R.drawable.ic_a2_icon)
                    "a4" -> binding.lblHighway.setImageResource(R.drawable.ic_a4_icon)
                    else -> binding.lblHighway.setImageDrawable(null)
                }
            }

            // Set route
            val entryNodeId = eTicketDetails.entryNodeId
            val exitNodeId = eTicketDetails.exitNodeId
            // The route is filled only when both node ids are present. An id that WaypointList
            // does not know gives a null name.
            if (entryNodeId != null && exitNodeId != null) {
                val enterWaypoint: Waypoint? = WaypointList.find(entryNodeId)
                val exitWaypoint: Waypoint? = WaypointList.find(exitNodeId)

                binding.lblOrigin.text = enterWaypoint?.name
                binding.lblDestination.text = exitWaypoint?.name
            }

            // Set license plate number
            binding.lblLicensePlateValue.text = eTicketDetails.licensePlate
            binding.btnBuyAgain.setOnClickListener {
                // The model is read when the button is clicked, so the item bound last is the one
                // reported.
                model?.let {
                    listener.onClick(it, "show_buy_again_screen")
                }
            }
        } else {
            binding.root.setOnClickListener(null)
            binding.btnBuyAgain.setOnClickListener(null)
            binding.lblHighway.setImageDrawable(null)
            binding.lblOrigin.text = null
            binding.lblDestination.text = null
            binding.lblLicensePlateValue.text = null
        }
    }

    /**
     * A tap on the row opens details, while the buy-again button sends its own action string.
     */
    override fun onClick(v: View?) {
        model?.let { ticket ->
            listener.onClick(ticket, "show_ticket_details_screen")
        }
    }
}

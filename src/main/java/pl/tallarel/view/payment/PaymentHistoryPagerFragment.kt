/*
 * Lists the items of one payment transaction, one multi-line row each, and opens a car-wash
 * coupon's details when the tapped item holds an active coupon.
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

class PaymentHistoryPagerFragment : Fragment() {

    companion object {
        private const val DATA = "data"

        fun newInstance(data: Serializable) = PaymentHistoryPagerFragment().apply {
            arguments = Bundle().apply { putSerializable(DATA, data) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_payment_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing or wrong-typed argument gives no items, so only the empty label shows.
        val items = (arguments?.getSerializable(DATA) as? PaymentTransactionDetails)?.items ?: emptyList()
        showHistoryList(view, R.string.payment_history_items_title, items.map {
            // listOfNotNull drops a missing name, description or value, and the status line exists
            // only for items with a coupon; a null unit leaves a trailing space after the
            // quantity.
            listOfNotNull(it.productName, it.description, "${it.quantity} ${it.uom ?: ""}", it.value,
                it.carWashCoupon?.let { _ ->
                    getString(if (it.isCouponActive()) R.string.car_wash_coupon_active else R.string.car_wash_coupon_inactive)
                }
            ).joinToString("\n")
        }) { position ->
            val coupon = items[position].carWashCoupon
            // Taps on items without a coupon, or with an inactive one, do nothing.
            if (coupon != null && items[position].isCouponActive()) {
                (activity as? FragmentHostDelegate)?.fragmentDidClickShowScreenButton(this, Screen.CarWashCouponDetails, coupon)
            }
        }
    }
}

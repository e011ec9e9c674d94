/*
 * Shows one car-wash coupon passed as a Serializable argument: its code, description and validity
 * date, plus a Code 39 barcode of the code sized to coupon_width. The back button reaches the
 * host's fragmentDidClickBackButton when the host implements FragmentHostDelegate.
 */
package pl.tallarel.view.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.io.Serializable
import pl.tallarel.R
import pl.tallarel.repository.server.response.orlen_pay.payment.CarWashCouponDetails
import pl.tallarel.util.helper.getBarcodeCode39
import pl.tallarel.view.delegate.FragmentHostDelegate

class CarWashCouponFragment : Fragment() {

    companion object {
        private const val DATA = "data"

        fun newInstance(data: Serializable) = CarWashCouponFragment().apply {
            arguments = Bundle().apply { putSerializable(DATA, data) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_car_wash_coupon, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Wired before the argument check, so back still works when the argument is missing or is
        // not a CarWashCouponDetails.
        view.findViewById<View>(R.id.btn_back).setOnClickListener { (activity as? FragmentHostDelegate)?.fragmentDidClickBackButton(this) }
        val coupon = arguments?.getSerializable(DATA) as? CarWashCouponDetails ?: return
        view.findViewById<TextView>(R.id.lbl_promo_code).text = coupon.code
        view.findViewById<TextView>(R.id.lbl_description).text = coupon.description
        view.findViewById<TextView>(R.id.lbl_date).text = getString(R.string.car_wash_coupon_valid_until, coupon.date)
        // A null bitmap leaves the barcode image empty rather than failing.
        getBarcodeCode39(coupon.code, resources.getDimensionPixelSize(R.dimen.coupon_width))?.let {
            view.findViewById<ImageView>(R.id.img_barcode).setImageBitmap(it)
        }
    }
}

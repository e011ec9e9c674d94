/*
 * An order start form: station and POS numbers, plus an order type chosen with a radio group (car
 * wash, product, otherwise fuel). The product code field is visible only while the product button
 * is checked. Next validates the input, builds the matching order data and forwards it to the
 * dashboard host found by a safe cast in onAttach.
 */
package pl.tallarel.view.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_pay.*
import pl.tallarel.R
import pl.tallarel.data_model.CarWashOrderData
import pl.tallarel.data_model.FuelOrderData
import pl.tallarel.data_model.ProductOrderData
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate
import pl.tallarel.util.extension.toast

class PayFragment : Fragment() {

    private var delegate: DashboardFragmentHostDelegate? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate = context as? DashboardFragmentHostDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rg_product_type.setOnCheckedChangeListener { _, checkedId ->
            txt_product_code.visibility = if (checkedId == R.id.rb_product) View.VISIBLE else View.GONE
        }
        btn_next.setOnClickListener { onNextClicked() }
    }

    override fun onResume() {
        super.onResume()
        delegate?.fragmentDidAppear(this)
    }

    private fun onNextClicked() {
        // toIntOrNull gives null for empty, non-numeric or out-of-range text such as "12a" or
        // "99999999999", and the check below rejects those.
        val station = txt_station_number.text.toString().toIntOrNull()
        val pos = txt_pos_number.text.toString().toIntOrNull()
        val code = txt_product_code.text.toString().trim()
        val product = rb_product.isChecked
        // A code is required only for a product order; a code typed before switching to another
        // type is ignored.
        if (station == null || pos == null || (product && code.isEmpty())) {
            requireContext().toast(R.string.pay_fill_fields)
            return
        }
        // Car wash takes precedence over the product flag, and fuel is the fallback when neither
        // is checked. For example, station 5, POS 2, product with code "X1" gives
        // ProductOrderData(5, 2, "X1").
        val order = when {
            rb_car_wash.isChecked -> CarWashOrderData(station, pos)
            product -> ProductOrderData(station, pos, code)
            else -> FuelOrderData(station, pos)
        }
        delegate?.fragmentWantToNavigateForward(this, order)
    }
}

/*
 * Shows an order's product or car wash programs and hands user actions to an injected
 * ProductDetailsPresenter, which calls back into the ProductDetailsView methods here to fill the
 * screen. onCreate sets the layout, injects and attaches the presenter, builds the program list
 * and buttons, then passes the OrderData extra to the presenter. Program toggles, cancel, back and
 * pay all go to the presenter. The presenter then decides whether to navigate on to
 * PaymentDetailsActivity with the same OrderData or to close the screen.
 */
package pl.tallarel.view.payment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_product_details.*

import pl.tallarel.R
import pl.tallarel.data_model.OrderData
import pl.tallarel.data_model.ProductOrderData
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.payment.ProductDetailsView
import pl.tallarel.presenter.payment.ProductDetailsPresenter
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionProductDetails
import pl.tallarel.util.extension.getFormattedAddress
import pl.tallarel.util.extension.getFormattedStationNumberAndCity
import pl.tallarel.util.extension.formatPriceInPLN
import pl.tallarel.view.adapter.CarWashProgramListAdapter

class ProductDetailsActivity : AppCompatActivity(), ProductDetailsView {

    companion object {
        /**
         * The same key is used to read the incoming order and to send it on to
         * PaymentDetailsActivity.
         */
        const val ORDER_DATA = "order_data"
    }

    private lateinit var listAdapter: CarWashProgramListAdapter

    @Inject
    lateinit var presenter: ProductDetailsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_product_details)

        // Injection must come first because setupView's listeners and the data hand-off below use
        // presenter. setupView must run before setData because the render callbacks use the
        // lateinit listAdapter.
        injectDependency()
        setupView()


        intent?.let {
            if (intent.extras != null && intent.hasExtra(ORDER_DATA)) {
                // The extra is cast without a check, so a value of another type under this key
                // throws ClassCastException. Without the extra, the presenter never receives data.
                val data = intent.extras!!.get(ORDER_DATA) as OrderData
                presenter.setData(data)
            }
        }
    }

    /**
     * super is not called, so back does not finish the activity by itself; the screen closes only
     * if the presenter calls closeView.
     */
    override fun onBackPressed() {
        presenter.onCancelClicked()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached when the activity is destroyed.
        presenter.detachView()
    }

    /**
     * ProductDetailsView implementation
     */

    override fun renderGasStationDetails(data: OrderData) {
        // With a null orderBaseData both labels get null text.
        lbl_address.text = data.orderBaseData?.getFormattedAddress()
        lbl_station_number_and_city.text = data.orderBaseData?.getFormattedStationNumberAndCity(this)
    }

    override fun renderCarWashView(programs: List<PaymentTransactionProductDetails>) {
        // These views are only made visible here; nothing in this class hides them again.
        lbl_car_wash_program.visibility = View.VISIBLE
        vw_line2.visibility = View.VISIBLE
        ctr_program_list.visibility = View.VISIBLE

        listAdapter.setItems(programs)
    }

    override fun renderProductView(data: ProductOrderData) {
        lbl_product_name.text = data.product?.productName
        lbl_total_cost.text = data.product?.price?.formatPriceInPLN()

        img_product.visibility = View.VISIBLE
        lbl_product_name.visibility = View.VISIBLE
    }

    override fun checkCarWashProgram(carWashProgramIndex: Int, check: Boolean) {
        // The check is posted to the list's message queue, so it runs after work already queued
        // there, such as layout of items just set.
        ctr_program_list.post {
            listAdapter.checkItem(carWashProgramIndex, check)
        }
    }

    override fun updateCarWashProgramCost(price: String) {
        lbl_total_cost.text = price.formatPriceInPLN()
    }

    override fun navigateToPaymentDetails(data: OrderData) {
        Intent(this, PaymentDetailsActivity::class.java).also { intent ->
            intent.putExtra(ORDER_DATA, data)
            startActivity(intent)
        }
    }

    override fun closeView() {
        backToDashboard()
    }

    /**
     * GONE removes the bar from layout instead of just hiding it.
     */
    override fun showLoadingView(show: Boolean) {
        if (show) {
            vw_progress_bar.visibility = View.VISIBLE
        } else {
            vw_progress_bar.visibility = View.GONE
        }
    }

    private fun injectDependency() {
        DaggerActivityComponent
            .builder()
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)

        presenter.attachViewToPresenter(this)
    }

    private fun setupView() {
        // The adapter reports each toggle as position and new checked state through
        // onProgramCheckChanged.
        listAdapter = CarWashProgramListAdapter(this::onProgramCheckChanged)
        ctr_program_list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ProductDetailsActivity)
            adapter = listAdapter
        }

        btn_cancel.setOnClickListener {
            presenter.onCancelClicked()
        }

        btn_pay.setOnClickListener {
            presenter.onPayClicked()
        }
    }

    private fun onProgramCheckChanged(position: Int, isChecked: Boolean) {
        presenter.onProgramCheckChanged(position, isChecked)
    }
}

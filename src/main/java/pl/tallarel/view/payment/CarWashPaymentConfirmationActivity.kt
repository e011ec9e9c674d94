/*
 * Shows the confirmation screen after a car wash payment, with station details and a coupon
 * barcode supplied by the presenter through the CarWashPaymentConfirmationView callbacks. onCreate
 * sets the layout, injects and attaches the presenter, and wires the buttons. It then passes any
 * OrderData from the intent before calling loadData, so the presenter has the order first. Both
 * the back press and closeView go through backToDashboard.
 */
package pl.tallarel.view.payment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import javax.inject.Inject

import pl.tallarel.R
import pl.tallarel.data_model.OrderData
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.payment.CarWashPaymentConfirmationView
import pl.tallarel.presenter.payment.CarWashPaymentConfirmationPresenter
import pl.tallarel.util.helper.getBarcodeCode39

class CarWashPaymentConfirmationActivity : AppCompatActivity(), CarWashPaymentConfirmationView {
    @Inject
    lateinit var presenter : CarWashPaymentConfirmationPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupView and the view callbacks, since findViewById needs the inflated
        // layout.
        setContentView(R.layout.activity_car_wash_payment_confirmation)

        injectDependency()
        setupView()

        if(intent != null && intent
            .extras != null && intent.hasExtra(ORDER_DATA)) {
            // The cast throws a ClassCastException if the extra under ORDER_DATA is not an
            // OrderData.
            val orderData = intent.extras!!.get(ORDER_DATA) as OrderData
            presenter.setData(orderData)
        }

        // Runs even when the intent carried no order data.
        presenter.loadData()
    }

    override fun onBackPressed() {
        backToDashboard()
    }

    override fun showStationDetails(gasStationNumber: Int, address: String, city: String) {
        findViewById<TextView>(R.id.lbl_address).text = address
        findViewById<TextView>(R.id.lbl_station_number_and_city).text = getString(R.string.payment_pertol_station_number) + " " + gasStationNumber + ", " + city
    }

    override fun showCoupon(barcode: String, name: String) {
        // Splits the barcode after its fourth character, so "12345678" shows as "1234 - 5678". A
        // barcode shorter than four characters throws.
        findViewById<TextView>(R.id.lbl_promo_code).text = barcode.substring(0 , 4) + " - " + barcode.substring(4 , barcode.length)

        // The target width in pixels comes from coupon_width. A null bitmap leaves the image view
        // unchanged.
        val couponBitmap = getBarcodeCode39(barcode, resources.getDimensionPixelSize(R.dimen.coupon_width))
        couponBitmap?.let {
            findViewById<ImageView>(R.id.img_barcode).setImageBitmap(couponBitmap)
        }

        findViewById<TextView>(R.id.lbl_program_name).text = name
    }

    override fun closeView() {
        backToDashboard()
    }

    override fun showLoadingView(show: Boolean) {
        if(show)
            findViewById<FrameLayout>(R.id.vw_progress_bar).visibility = View.VISIBLE
        else
            findViewById<FrameLayout>(R.id.vw_progress_bar).visibility = View.GONE
    }

    private fun injectDependency() {
        DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)

        // Has to follow inject, because presenter is lateinit until the component fills it.
        presenter.attachViewToPresenter(this)
    }

    private fun setupView() {
        findViewById<Button>(R.id.btn_use).setOnClickListener { presenter.onUseButtonClicked() }
        findViewById<Button>(R.id.btn_use_later).setOnClickListener { presenter.onUseLaterButtonClicked() }
    }

    companion object {
        /**
         * Intent extra key under which callers must put the OrderData.
         */
        const val ORDER_DATA = "order_data"
    }
}

/*
 * Shows the result of a fuel payment. On creation the activity inflates its layout, gets its
 * presenter injected and attached, hands it the OrderData from the intent and asks it to load. The
 * presenter answers through showBenefits and showCoupon: one fills the benefit list, the other
 * draws a Code 39 barcode coupon with a live countdown. Each section is switched to VISIBLE once
 * it has content. Both the back key and the close button lead to backToDashboard.
 */
package pl.tallarel.view.payment

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_fuel_payment_confirmation.*

import pl.tallarel.R
import pl.tallarel.data_model.OrderData
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.payment.FuelPaymentConfirmationView
import pl.tallarel.presenter.payment.FuelPaymentConfirmationPresenter
import pl.tallarel.util.PromoCountDownTimer
import pl.tallarel.util.helper.getBarcodeCode39
import pl.tallarel.view.adapter.BenefitListAdapter

class FuelPaymentConfirmationActivity : AppCompatActivity(), FuelPaymentConfirmationView {

	companion object {
		const val ORDER_DATA = "order_data"
	}

	private lateinit var listAdapter: BenefitListAdapter

	@Inject
	lateinit var presenter: FuelPaymentConfirmationPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fuel_payment_confirmation)

        // Injection has to come before setData and loadData, because presenter is lateinit and
        // unset until inject runs. setupView must also run before loadData, because showBenefits
        // uses listAdapter.
        injectDependency()
        setupView()

		if (intent != null) {
			if (intent.extras != null && intent.hasExtra(ORDER_DATA)) {
				// The extra is cast directly to OrderData, so it must have been put in as that
				// type.
				val data = intent.extras!![ORDER_DATA] as OrderData
				presenter.setData(data)
			}
		}

		// Runs whether or not order data was passed, so the presenter must cope with having no
		// data.
		presenter.loadData()
	}

	override fun showBenefits(items: List<String>) {
		// Clearing first replaces the list on each call instead of appending duplicates.
		listAdapter.items.clear()
		listAdapter.items.addAll(items)
		listAdapter.notifyDataSetChanged()

		lbl_benefit_message.visibility = View.VISIBLE
		ctr_benefit_list.visibility = View.VISIBLE
	}

	override fun showCoupon(message: String, barcode: String, minutes: Int) {
		// The barcode is drawn to the pixel width of the coupon_width dimension.
		val bitmap = getBarcodeCode39(barcode, resources.getDimensionPixelSize(R.dimen.coupon_width))
		// With a null bitmap the whole coupon stays hidden and no countdown starts.
		if (bitmap != null) {
			img_barcode.setImageBitmap(bitmap)
			lbl_barcode.text = barcode
			lbl_promo_message.text = message
			startTimer(minutes)

			img_promo.visibility = View.VISIBLE
			lbl_promo_message.visibility = View.VISIBLE
			img_barcode.visibility = View.VISIBLE
			lbl_barcode.visibility = View.VISIBLE
			lbl_timer.visibility = View.VISIBLE
			lbl_coupon_message.visibility = View.VISIBLE
		}
	}

	override fun onBackPressed() {
		backToDashboard()
	}

	private fun injectDependency() {
		DaggerActivityComponent.builder()
			.activityModule(ActivityModule(this))
			.build()
			.inject(this)
		presenter.attachViewToPresenter(this)
	}

    private fun setupView() {
		listAdapter = BenefitListAdapter()
		ctr_benefit_list.layoutManager = LinearLayoutManager(this)
		ctr_benefit_list.adapter = listAdapter

		btn_close.setOnClickListener {
			backToDashboard()
		}
    }

	private fun startTimer(minutes: Int) {
		// Without a given duration the coupon counts down from 15 minutes
		val timeInMs = if (minutes == 0) TimeUnit.MINUTES.toMillis(15) else TimeUnit.MINUTES.toMillis(minutes.toLong())
		// Ticks every 1000 ms, and the second callback writes each formatted value into lbl_timer.
		val countDownTime = PromoCountDownTimer(timeInMs, 1000, this,
			{

			}, {
				lbl_timer.text = it
			})
		countDownTime.start()
	}
}

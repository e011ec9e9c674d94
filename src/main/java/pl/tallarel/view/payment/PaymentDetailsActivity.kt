/*
 * Shows the details of a pending fuel, car wash or product order, lets the user choose a vehicle,
 * payment method and discounts, and passes each choice to the injected PaymentDetailsPresenter,
 * which calls back through the PaymentDetailsView methods to render data or move on. Card PIN and
 * BLIK codes come back through the two dialog-fragment delegate callbacks. Google Pay and 3DS
 * authorization run as separate activities whose results return through onActivityResult. Before a
 * 3DS redirect, orderData and paymentMethod are kept in fields and in the saved state so the
 * processing screen can be opened once authorization returns.
 */
package pl.tallarel.view.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_payment_details.*
import pl.tallarel.Config
import pl.tallarel.R
import pl.tallarel.data_model.Auth3DSParams
import pl.tallarel.data_model.CarWashOrderData
import pl.tallarel.data_model.FuelOrderData
import pl.tallarel.data_model.OrderData
import pl.tallarel.data_model.ProductOrderData
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.payment.PaymentDetailsView
import pl.tallarel.presenter.payment.PaymentDetailsPresenter
import pl.tallarel.presenter.payment.PaymentMethod
import pl.tallarel.repository.SessionRepository
import pl.tallarel.repository.server.response.orlen_pay.PaymentCard
import pl.tallarel.repository.server.response.orlen_pay.Vehicle
import pl.tallarel.repository.server.response.orlen_pay.payment.DiscountCardType
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionOrderBaseData
import pl.tallarel.util.extension.formatPriceInPLN
import pl.tallarel.util.extension.formatQuantityInLiter
import pl.tallarel.util.extension.getFormattedAddress
import pl.tallarel.util.extension.getFormattedStationNumberAndCity
import pl.tallarel.util.provider.getIconForPaymentMethod
import pl.tallarel.view.authorization.BlikDialogFragment
import pl.tallarel.view.authorization.ConfirmDialogFragment
import pl.tallarel.view.dashboard.DashboardActivity
import pl.tallarel.view.delegate.BlikDialogFragmentDelegate
import pl.tallarel.view.delegate.ConfirmDialogFragmentDelegate
import pl.tallarel.view.dialog.PaymentMethodDialogFragment
import pl.przelewy24.p24lib.google_pay.GooglePayActivity
import pl.przelewy24.p24lib.google_pay.GooglePayParams
import pl.przelewy24.p24lib.google_pay.GooglePayTransactionRegistrar

class PaymentDetailsActivity : AppCompatActivity(), PaymentDetailsView, ConfirmDialogFragmentDelegate, BlikDialogFragmentDelegate {

	/**
	 * Extra and saved-state keys; the payment method key is written as a literal wherever it is
	 * used.
	 */
	companion object {
		const val ORDER_DATA = "order_data"
		const val AUTH_3DS_PARAMS = "auth_3ds_params"
		const val AUTH_3DS_RESULT = "auth_3ds_result"
	}

	/**
	 * Request codes that onActivityResult uses to tell a Google Pay result from a 3DS result.
	 */
	private val GOOGLE_PAY_REQUEST_CODE = 29
	private val AUTH_3DS_REQUEST_CODE = 39

	/**
	 * Set only by perform3DSAuthorization and restored in onCreate; read only when the 3DS result
	 * arrives.
	 */
	private var orderData: OrderData? = null
	private var paymentMethod: PaymentMethod? = null

	@Inject
	lateinit var presenter: PaymentDetailsPresenter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_payment_details)
		// Both casts yield null on a first launch because savedInstanceState is null then.
		orderData = savedInstanceState?.getSerializable(ORDER_DATA) as OrderData?
		paymentMethod = savedInstanceState?.getSerializable("payment_method") as PaymentMethod?

		injectDependency()
		setupView()

		if (intent != null && intent.extras != null && intent.hasExtra(ORDER_DATA)) {
			presenter.setData(intent.extras!![ORDER_DATA] as OrderData)
		}
	}

	/**
	 * super is not called, so Back does not finish the activity by itself; the presenter decides,
	 * as with the cancel button.
	 */
	override fun onBackPressed() {
		presenter.onCancelClicked()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putSerializable(ORDER_DATA, orderData)
		outState.putSerializable("payment_method", paymentMethod)
	}

	override fun onDestroy() {
		super.onDestroy()
		presenter.detachView()
	}

	/**
	 * Branches are tried in order. A Google Pay result with null data skips the first branch and,
	 * like any unknown request code, rolls the payment back.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when {
			requestCode == GOOGLE_PAY_REQUEST_CODE && data != null -> onGooglePayResult(resultCode, data)
			// resultCode is not checked here, so the processing screen opens whatever the 3DS
			// screen returned. The !! rely on perform3DSAuthorization having stored both fields
			// earlier; onSaveInstanceState keeps them if the activity is recreated meanwhile.
			requestCode == AUTH_3DS_REQUEST_CODE -> {
				// Same extras and target as navigateForward, but built from the fields stored
				// before the 3DS redirect.
				val extras = arrayOf(
					ORDER_DATA to orderData!!,
					"payment_method" to paymentMethod!!
				)
				val intent = Intent(this, PaymentProcessingActivity::class.java)
				for ((key, value) in extras) {
					intent.putExtra(key, value)
				}
				startActivity(intent)
			}
			else -> presenter.rollbackPayment()
		}
	}

	override fun fragmentDidCompleteConfirmation(pin: String) {
		presenter.continuePaymentByCard(pin)
	}

	override fun fragmentWantToProceed(code: String) {
		presenter.onBlikCodeSet(code)
	}

	override fun closeScreen() {
		backToDashboard()
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, an existing DashboardActivity in the task is reused and the
	 * activities above it, this one included, are finished; the extra asks it to open the pay tab.
	 */
	override fun navigateBack() {
		val intent = Intent(this, DashboardActivity::class.java)
		intent.putExtra(DashboardActivity.ExtraScreenBottomBar, DashboardActivity.PayScreenBottomBar)
		intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
		startActivity(intent)
	}

	override fun showConfirmViewForPaymentByCard() {
		val fragment = ConfirmDialogFragment.newInstance("payment")
		fragment.show(supportFragmentManager, fragment.tag)
	}

	override fun renderGasStationData(data: PaymentTransactionOrderBaseData) {
		lbl_address.text = data.getFormattedAddress()
		lbl_station_number_and_city.text = data.getFormattedStationNumberAndCity(this)
	}

	/**
	 * The label list is mapped in the same order as data, so a spinner position is also an index
	 * into data. A BT card gets " (BT)" appended unless its plate already contains
	 * presenter.OWP_DISCOUNT; for example, BT plate WA12345 shows as "WA12345 (BT)". The listener
	 * is attached before setSelection so the chosen plate reaches the presenter.
	 */
	override fun renderVehicleList(data: List<Vehicle>, lastUsedLincensePlate: String) {
		val licensePlateList = data.map { if (it.cardtype == DiscountCardType.BT) if(it.clplate.contains(presenter.OWP_DISCOUNT)) it.clplate else it.clplate + " " + "(BT)" else it.clplate }
		val adapter =
			ArrayAdapter(this, android.R.layout.simple_spinner_item, licensePlateList)
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

		ctr_license_plate_spinner.adapter = adapter
		ctr_license_plate_spinner.onItemSelectedListener = onLicensePlateSelectedListener

		// With no remembered plate and several vehicles, the first BT vehicle is chosen, or
		// position 1 if none is BT. For example, three vehicles without BT select the second one.
		if (lastUsedLincensePlate.isEmpty() && data.size > 1) {
			val index = data.indexOfFirst { it.cardtype == DiscountCardType.BT }
			ctr_license_plate_spinner.setSelection(if (index == -1) 1 else index)
		} else if (lastUsedLincensePlate != SessionRepository.NONE_LICENSE_PLATE) {
			// Selects by exact plate match against the raw clplate, not the " (BT)" display label.
			ctr_license_plate_spinner.setSelection(data.indexOfFirst { it.clplate == lastUsedLincensePlate })
		}
	}

	/**
	 * The click listener is replaced on each call and captures this call's list. Applying the last
	 * used method here also reports it to the presenter through setSelectedPaymentMethod.
	 */
	override fun renderPaymentMethodList(
		data: List<PaymentCard>,
		lastUsedPaymentMethod: PaymentCard?
	) {
		ctr_payment_method_selector.setOnClickListener {
			val paymentMethodsDialog = PaymentMethodDialogFragment.newInstance(data)
				.apply { delegate = paymentMethodDialogDelegate }

			paymentMethodsDialog.show(supportFragmentManager, paymentMethodsDialog.tag)
		}

		if (lastUsedPaymentMethod != null) {
			setSelectedPaymentMethod(lastUsedPaymentMethod)
		}
	}

	/**
	 * Only makes the option visible; no method here hides it again.
	 */
	override fun showBigFamily() {
		ctr_big_family_checkbox.visibility = View.VISIBLE
		lbl_big_family.visibility = View.VISIBLE
	}

	override fun showBiznesTank(show: Boolean) {
		if (show) {
			ctr_biznes_tank_checkbox.visibility = View.VISIBLE
			lbl_biznes_tank.visibility = View.VISIBLE
		} else {
			ctr_biznes_tank_checkbox.visibility = View.GONE
			lbl_biznes_tank.visibility = View.GONE
		}
	}

	override fun showDiscountLabel(show: Boolean) {
		if (show) {
			lbl_discount.visibility = View.VISIBLE
			vw_line5.visibility = View.VISIBLE
		} else {
			lbl_discount.visibility = View.GONE
			vw_line5.visibility = View.GONE
		}
	}

	/**
	 * Each null in the orderDetails chain leaves the matching label empty instead of failing.
	 */
	override fun renderFuelOrderData(data: FuelOrderData) {
		lbl_position_value.text = data.distributorOrCashNumber.toString()
		lbl_quantity_value.text =  data.orderDetails?.orderValue?.quantity?.formatQuantityInLiter()
		lbl_fuel_value.text =  data.orderDetails?.orderValue?.product
		lbl_cost_value.text = data.orderDetails?.orderValue?.value?.formatPriceInPLN()

		lbl_position.visibility = View.VISIBLE
		lbl_quantity.visibility = View.VISIBLE
		lbl_position_value.visibility = View.VISIBLE
		lbl_quantity_value.visibility = View.VISIBLE
		lbl_cost.visibility = View.VISIBLE
		lbl_fuel.visibility = View.VISIBLE
		lbl_fuel_value.visibility = View.VISIBLE
		lbl_cost_value.visibility = View.VISIBLE
	}

	/**
	 * Car wash and product orders share the lbl_product views and differ only in the caption.
	 */
	override fun renderCarWashOrderData(data: CarWashOrderData) {
		lbl_product.text = getString(R.string.payment_car_wash_program)
		lbl_product_value.text = data.orderDetails?.orderValue?.product

		lbl_product.visibility = View.VISIBLE
		lbl_product_value.visibility = View.VISIBLE
	}

	override fun renderProductOrderData(data: ProductOrderData) {
		lbl_product.text = getString(R.string.payment_product)
		lbl_product_value.text = data.orderDetails?.orderValue?.product

		lbl_product.visibility = View.VISIBLE
		lbl_product_value.visibility = View.VISIBLE
	}

	override fun updateTotalPrice(totalPrice: String) {
		lbl_total_cost.text = totalPrice.formatPriceInPLN()
	}

	/**
	 * A programmatic change to isChecked still fires the listener set in setupView, so the
	 * presenter receives onBigFamilyCheckedChange again whenever the state actually flips.
	 * checkBiznesTank behaves the same way.
	 */
	override fun checkBigFamily(check: Boolean) {
		ctr_big_family_checkbox.isChecked = check
	}

	override fun checkBiznesTank(check: Boolean) {
		ctr_biznes_tank_checkbox.isChecked = check
	}

	/**
	 * Both values go into the intent as Serializable, the same form onCreate reads back from saved
	 * state.
	 */
	override fun navigateForward(data: OrderData, paymentMethod: PaymentMethod) {
		val extras = arrayOf(
			ORDER_DATA to data,
			"payment_method" to paymentMethod
		)
		val intent = Intent(this, PaymentProcessingActivity::class.java)
		for ((key, value) in extras) {
			intent.putExtra(key, value)
		}
		startActivity(intent)
	}

	/**
	 * The arguments are copied into fields first, because the 3DS activity returns only through
	 * onActivityResult, where they are needed to open the processing screen.
	 */
	override fun perform3DSAuthorization(
		orderData: OrderData, paymentMethod: PaymentMethod,
		timeout: Int, resultUrl: String, resultDoneUrl: String
	) {
		this.orderData = orderData
		this.paymentMethod = paymentMethod

		val intent = Intent(this, Payment3DSAuthorizationActivity::class.java)
		intent.putExtra(AUTH_3DS_PARAMS, Auth3DSParams(timeout, resultUrl, resultDoneUrl))
		startActivityForResult(intent, AUTH_3DS_REQUEST_CODE)
	}

	/**
	 * The registrar wraps a reference to googlePayTransactionRegistrarCallback, so transaction
	 * registration happens in the presenter while the Google Pay screen is open. The final result
	 * returns under GOOGLE_PAY_REQUEST_CODE. Sandbox mode follows Config.
	 */
	override fun initGooglePay(merchantId: Int, amount: Int, currency: String) {
		val request =
			GooglePayParams.create(merchantId, amount, currency).setSandbox(Config.SANDBOX_ENVIRONMENT)
		val googlePayIntent = GooglePayActivity.getStartIntent(
			this, request,
			GooglePayTransactionRegistrar(::googlePayTransactionRegistrarCallback)
		)
		startActivityForResult(googlePayIntent, GOOGLE_PAY_REQUEST_CODE)
	}

	override fun showBlikInput() {
		val fragment = BlikDialogFragment()
		fragment.show(supportFragmentManager, fragment.tag)
	}

	override fun showLoadingView(show: Boolean) {
		if (show) vw_progress_bar.visibility = View.VISIBLE else vw_progress_bar.visibility = View.GONE
	}

	/**
	 * The same type value fills both the no-discount message and the checkbox caption.
	 */
	override fun setBiznesTankType(type: String?) {
		lbl_discount_message.text = getString(R.string.payment_details_no_discount, type)
		lbl_biznes_tank.text = getString(R.string.payment_biznes_tank_card, type)
	}

	/**
	 * Disabling works by showing an overlay view over the option rather than disabling the
	 * checkbox itself.
	 */
	override fun disableBigFamily(disable: Boolean) {
		if (disable) vw_big_family_overlay.visibility = View.VISIBLE else vw_big_family_overlay.visibility = View.GONE
	}

	override fun disableBiznesTank(disable: Boolean) {
		if (disable) vw_biznes_tank_overlay.visibility = View.VISIBLE else vw_biznes_tank_overlay.visibility = View.GONE
	}

	override fun showDiscountSumUpLabel(show: Boolean) {
		if (show) {
			lbl_cost_discount.visibility = View.VISIBLE
		} else {
			lbl_cost_discount.visibility = View.GONE
		}
	}

	override fun showDiscountMessage(show: Boolean) {
		if (show) vw_discount.visibility = View.VISIBLE else vw_discount.visibility = View.GONE
	}

	/**
	 * The view is attached right after injection, before any presenter call made in onCreate.
	 */
	private fun injectDependency() {
		DaggerActivityComponent.builder().activityModule(ActivityModule(this)).build().inject(this)
		presenter.attachViewToPresenter(this)
	}

	private fun setupView() {
		ctr_big_family_checkbox.setOnCheckedChangeListener { _, isChecked ->
			presenter.onBigFamilyCheckedChange(isChecked)
		}

		ctr_biznes_tank_checkbox.setOnCheckedChangeListener { _, isChecked ->
			presenter.onBiznesTankCheckedChange(isChecked)
		}

		btn_cancel.setOnClickListener {
			presenter.onCancelClicked()
		}

		btn_pay.setOnClickListener {
			// A pay click reaches the presenter only when canClickButton() returns true.
			if (canClickButton()) presenter.onPayClicked()
		}
	}

	private fun googlePayTransactionRegistrarCallback(methodRefId: String, callback: GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback) {
		presenter.continueGooglePayPayment(methodRefId, callback)
	}

	/**
	 * isError and isCompleted are checked independently, so both actions run if both are true. A
	 * non-OK result code only shows a toast; it does not roll the payment back.
	 */
	private fun onGooglePayResult(resultCode: Int, data: Intent) {
		if (resultCode == Activity.RESULT_OK) {
			val result = GooglePayActivity.parseResult(data)
			if (result.isError) {
				showDialog(
					getString(R.string.payment_google_pay_error_title) + " " + result.errorCode,
					getString(R.string.payment_google_pay_error_msg),
					getString(R.string.button_understand),
					"",
					{
						// Runs from the first action passed to showDialog; the second action does
						// nothing.
						presenter.rollbackPayment()
					},
					{}
				)
			}

			if (result.isCompleted) {
				presenter.checkGooglePayPaymentStatus()
			}
		} else {
			showToast(R.string.payment_google_pay_canceled)
		}
	}

	val onLicensePlateSelectedListener = object : AdapterView.OnItemSelectedListener {
		override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
			// The position indexes the vehicle list given to renderVehicleList, because labels
			// keep its order.
			presenter.onLicensePlateSelected(position)
		}

		override fun onNothingSelected(parent: AdapterView<*>?) {}
	}

	val paymentMethodDialogDelegate = object : PaymentMethodDialogFragment.Delegate {
		override fun onSelect(model: PaymentCard) {
			setSelectedPaymentMethod(model)
		}
	}

	/**
	 * The presenter is told first, then the selector is redrawn. Icons fall back to ic_card2. BLIK
	 * and GOOGLEPAY show a fixed name and an empty value, then return early. Any other card shows
	 * its name only when present, and always shows its number.
	 */
	private fun setSelectedPaymentMethod(paymentMethod: PaymentCard) {
		presenter.onPaymentMethodSelected(paymentMethod)

		val resId = getIconForPaymentMethod(paymentMethod.cardType, R.drawable.ic_card2)
		img_payment_method.setImageResource(resId)

		when (paymentMethod.cardType) {
			"BLIK" -> {
				lbl_payment_method_name.visibility = View.VISIBLE
				lbl_payment_method_name.setText(R.string.payment_methods_blik)
				lbl_payment_method_value.text = ""
				return
			}
			"GOOGLEPAY" -> {
				lbl_payment_method_name.visibility = View.VISIBLE
				lbl_payment_method_name.setText(R.string.payment_methods_google_pay)
				lbl_payment_method_value.text = ""
				return
			}
			else -> if (paymentMethod.cardName.isNullOrEmpty()) {
				lbl_payment_method_name.visibility = View.GONE
			} else {
				lbl_payment_method_name.visibility = View.VISIBLE
				lbl_payment_method_name.text = paymentMethod.cardName
			}
		}
		lbl_payment_method_value.text = paymentMethod.cardNumber
	}
}

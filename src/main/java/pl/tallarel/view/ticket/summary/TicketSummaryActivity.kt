/*
 * Shows a ticket order summary, runs a five-minute payment session countdown and starts payment by
 * card, BLIK or Google Pay. onCreate restores any pending card order, injects and attaches the
 * presenter, copies the intent extras into presenter fields, then builds the view and asks the
 * presenter to load data. The presenter answers through the TicketSummaryView methods, which fill
 * labels, select a payment method or open a payment flow. Card payments pass a PIN dialog and may
 * detour through a 3DS screen, and Google Pay returns through its own request code;
 * onActivityResult handles both results. The stopped and shouldShowSessionExpiredDialog flags hold
 * back an expiry that happens while the screen is hidden until onStart.
 */
package pl.tallarel.view.ticket.summary

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import pl.tallarel.Config
import pl.tallarel.R
import pl.tallarel.data_model.Auth3DSParams
import pl.tallarel.data_model.OrderData
import pl.tallarel.databinding.ActivityTicketSummaryBinding
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.presenter.payment.PaymentMethod
import pl.tallarel.presenter.ticket.TicketSummaryPresenter
import pl.tallarel.repository.server.response.orlen_pay.PaymentCard
import pl.tallarel.repository.server.response.orlen_pay.VehicleData
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionData
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionDetails
import pl.tallarel.repository.server.response.orlen_pay.payment.Waypoint
import pl.tallarel.util.PromoCountDownTimer
import pl.tallarel.util.provider.getIconForPaymentMethod
import pl.tallarel.view.authorization.BlikDialogFragment
import pl.tallarel.view.authorization.ConfirmDialogFragment
import pl.tallarel.view.dashboard.DashboardActivity
import pl.tallarel.view.delegate.BlikDialogFragmentDelegate
import pl.tallarel.view.delegate.ConfirmDialogFragmentDelegate
import pl.tallarel.view.dialog.BottomModalFragmentDialog
import pl.tallarel.view.dialog.PaymentMethodDialogFragment
import pl.tallarel.view.payment.Payment3DSAuthorizationActivity
import pl.tallarel.view.payment.PaymentProcessingActivity
import pl.przelewy24.p24lib.google_pay.GooglePayActivity
import pl.przelewy24.p24lib.google_pay.GooglePayParams
import pl.przelewy24.p24lib.google_pay.GooglePayTransactionRegistrar

class TicketSummaryActivity : AppCompatActivity(), TicketSummaryView, ConfirmDialogFragmentDelegate, BlikDialogFragmentDelegate {

    private lateinit var binding: ActivityTicketSummaryBinding

    /**
     * Order and method of a card payment awaiting 3DS. perform3DSAuthorization sets them and
     * onSaveInstanceState saves them, so onActivityResult can still forward them after the
     * activity is recreated.
     */
    private var orderData: OrderData? = null
    private var paymentMethod: PaymentMethod? = null

    /**
     * Request codes let onActivityResult tell a Google Pay result from a 3DS result.
     */
    private val GOOGLE_PAY_REQUEST_CODE = 29
    private val AUTH_3DS_REQUEST_CODE = 39

    private val COUNTER_UPDATE_INTERVAL_MILLIS = 1000L
    /**
     * Session length in seconds: 60 * 5 = 300. The timer gets 300 * 1000 = 300000 ms with one tick
     * every 1000 ms, and counterPosition counts down from 300, which formatElapsedTime shows as
     * 05:00.
     */
    private val counterMax = 60 * 5
    private var counterPosition = counterMax
    private var timer: PromoCountDownTimer? = null
    /**
     * True between onStop and onStart. The timer's finish callback reads it to decide whether to
     * show the expiry dialog now or defer it.
     */
    private var stopped = false
    private var shouldShowSessionExpiredDialog = false

    @Inject
    lateinit var presenter: TicketSummaryPresenter

    /**
     * Keys for the extras that onCreate reads from the launching intent.
     */
    companion object {
        val TRANSACTION = "transaction_key"
        val HIGHWAY = "highway_key"
        val VEHICLE = "vehicle_key"
        val DATE = "date_key"
        val START = "start_key"
        val END = "end_key"
        val AUTH_3DS_PARAMS = "auth_3ds_params_key"
        val AUTH_3DS_RESULT = "auth_3ds_result_key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTicketSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On a first launch savedInstanceState is null, so both fields stay null until
        // perform3DSAuthorization sets them.
        orderData = savedInstanceState?.getSerializable("order_data") as OrderData?
        paymentMethod = savedInstanceState?.getSerializable("payment_method") as PaymentMethod?

        injectDependency()

        val data = intent?.extras
        data?.let {
            // Each extra is cast to a non-null type. Only HIGHWAY has a fallback, "A2", used when
            // the key is absent.
            presenter.transactionData = data.getSerializable(TRANSACTION) as TicketPaymentTransactionData
            presenter.highway = data.getString(HIGHWAY, "A2")
            presenter.vehicle = data.getSerializable(VEHICLE) as VehicleData
            presenter.date = data.getSerializable(DATE) as Date
            presenter.originWaypoint = data.getSerializable(START) as Waypoint
            presenter.destinationWaypoint = data.getSerializable(END) as Waypoint
        }

        // setupView runs before loadData, so btnPay is already disabled and its listeners exist
        // before presenter callbacks can select a method.
        setupView()
        presenter.loadData()
    }

    override fun onStart() {
        super.onStart()
        stopped = false
        // The timer finished while the screen was stopped. Show the dialog now and force the
        // counter to zero, so it reads 00:00 with an empty progress ring.
        if (shouldShowSessionExpiredDialog) {
            showSessionExpiredDialog()
            this.counterPosition = 0
            binding.lblCounter.text = DateUtils.formatElapsedTime(this.counterPosition.toLong())
            binding.ctrCounter.setProgress(this.counterPosition)
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("order_data", orderData)
        outState.putSerializable("payment_method", paymentMethod)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer keeps its tick and finish callbacks from touching views after
        // destruction. Detaching keeps the presenter from calling back into a dead view.
        timer?.cancel()
        presenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_PAY_REQUEST_CODE) {
            onGooglePayResult(resultCode, data)
        } else if (requestCode == AUTH_3DS_REQUEST_CODE) {
            // perform3DSAuthorization stored orderData and paymentMethod, and onSaveInstanceState
            // keeps them if the activity is recreated meanwhile. The result code is not checked, so
            // every 3DS outcome continues to processing.
            val processingIntent = Intent(this, PaymentProcessingActivity::class.java)
            processingIntent.putExtra("order_data", orderData!!)
            processingIntent.putExtra("payment_method", paymentMethod!!)
            startActivity(processingIntent)
        }
    }

    /** Interface implementation from TicketSummaryView **/

    override fun showLoadingView(show: Boolean) {
        if (show) {
            binding.vwProgressBar.visibility = View.VISIBLE
        } else {
            binding.vwProgressBar.visibility = View.GONE
        }
    }

    /**
     * A null argument is ignored, so the pay button stays as it was. Otherwise the card becomes
     * the presenter's selection, is flagged selected, and gets its type's icon, falling back to
     * ic_card2.
     */
    override fun setSelectedPaymentMethod(selectedPaymentMethod: PaymentCard?) {
        if (selectedPaymentMethod != null) {
            presenter.selectedPaymentMethod = selectedPaymentMethod
            presenter.selectedPaymentMethod?.selected = true
            val icon = getIconForPaymentMethod(selectedPaymentMethod.cardType, R.drawable.ic_card2)
            binding.imgPaymentMethod.setImageResource(icon)
            // BLIK and GOOGLEPAY show a fixed label and an empty value. Any other type shows its
            // cardName, hiding the label when the name is null or empty, plus the card number.
            when (selectedPaymentMethod.cardType) {
                "BLIK" -> {
                    binding.lblPaymentMethod.visibility = View.VISIBLE
                    binding.lblPaymentMethod.setText(R.string.payment_methods_blik)
                    binding.lblPaymentMethodValue.text = ""
                }
                "GOOGLEPAY" -> {
                    binding.lblPaymentMethod.visibility = View.VISIBLE
                    binding.lblPaymentMethod.setText(R.string.payment_methods_google_pay)
                    binding.lblPaymentMethodValue.text = ""
                }
                else -> {
                    val cardName = selectedPaymentMethod.cardName
                    if (cardName.isNullOrEmpty()) {
                        binding.lblPaymentMethod.visibility = View.GONE
                    } else {
                        binding.lblPaymentMethod.visibility = View.VISIBLE
                        binding.lblPaymentMethod.text = cardName
                    }
                    binding.lblPaymentMethodValue.text = selectedPaymentMethod.cardNumber
                }
            }
            // This is the only place in this class that enables the pay button.
            binding.btnPay.isEnabled = true
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setTransactionDetails(data: TicketPaymentTransactionDetails.Data) {
        // Server dates use a twelve-digit year, month, day, hour and minute pattern. They are
        // shown as "dd MMMM yyyy, HH:mm" in the default locale.
        val dateFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault())
        val displayedDateFormat = SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault())
        binding.lblHighwayValue.text = data.hname
        // A waypoint name is shown only when its id matches the entry or exit id returned for the
        // transaction; otherwise the label is blank.
        binding.lblStartPointValue.text =  if (presenter.originWaypoint.id == data.hentryid) presenter.originWaypoint.name else ""
        binding.lblEndPointValue.text = if (presenter.destinationWaypoint.id == data.hexitid) presenter.destinationWaypoint.name else ""
        binding.lblRouteLengthValue.text = "${data.routelen}"
        val datefr = data.datefr
        if (datefr != null) {
            val startDate = dateFormat.parse(datefr)
            startDate?.let {
                binding.lblStartDateValue.text = displayedDateFormat.format(startDate)
                // The warning appears when the ticket start is already in the past. Nothing here
                // hides it again.
                if (startDate.before(Date())) {
                    binding.lblStartDateWarning.visibility = View.VISIBLE
                }
            }
        }
        val dateto = data.dateto
        if (dateto != null) {
            val endDate = dateFormat.parse(dateto)
            endDate?.let {
                binding.lblEndDateValue.text = displayedDateFormat.format(it)
            }
        }
        binding.lblVehicleLicensePalte.text = data.clplate
        // Vehicle category 1 gets the motorbike icon; every other category gets the car icon.
        if (data.vcatid == 1) {
            binding.imgVehicle.setImageResource(R.drawable.ic_motorbike)
        } else {
            binding.imgVehicle.setImageResource(R.drawable.ic_car2)
        }
        // The price is printed as it comes from the server, with the zł currency suffix.
        binding.lblTotal.text = "${data.price} zł"
    }

    /**
     * Asks for the payment PIN. The entered value comes back through
     * fragmentDidCompleteConfirmation.
     */
    override fun showConfirmViewForPaymentByCard() {
        ConfirmDialogFragment.newInstance("payment").apply {
            show(supportFragmentManager, tag)
        }
    }

    override fun close() {
        onBackPressed()
    }

    /**
     * Order and method are stored before the 3DS screen opens, because onActivityResult needs them
     * to continue once it returns.
     */
    override fun perform3DSAuthorization(orderData: OrderData, paymentMethod: PaymentMethod, timeout: Int, redirectUrl: String, redirectDoneUrl: String) {
        this.orderData = orderData
        this.paymentMethod = paymentMethod
        val intent = Intent(this, Payment3DSAuthorizationActivity::class.java).apply {
            putExtra("auth_3ds_params", Auth3DSParams(timeout, redirectUrl, redirectDoneUrl))
        }
        startActivityForResult(intent, AUTH_3DS_REQUEST_CODE)
    }

    override fun navigateForward(data: OrderData, paymentMethod: PaymentMethod) {
        val processingIntent = Intent(this, PaymentProcessingActivity::class.java)
        processingIntent.putExtra("order_data", data)
        processingIntent.putExtra("payment_method", paymentMethod)
        startActivity(processingIntent)
    }

    override fun showBlikInput() {
        BlikDialogFragment().apply {
            show(supportFragmentManager, tag)
        }
    }

    /**
     * Sandbox mode follows Config.SANDBOX_ENVIRONMENT. The amount and currency are passed to the
     * payment library unchanged.
     */
    override fun initGooglePay(merchantId: Int, amount: Int, currency: String) {
        val googlePayParams = GooglePayParams
            .create(merchantId, amount, currency)
            .setSandbox(Config.SANDBOX_ENVIRONMENT)

        // The library calls the registrar with a method reference id and a callback. Both are
        // forwarded to the presenter to register the transaction.
        startActivityForResult(
            GooglePayActivity.getStartIntent(
                this,
                googlePayParams,
                GooglePayTransactionRegistrar { methodRefId, callback: GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback ->
                    googlePayTransactionRegistrarCallback(methodRefId, callback)
                }), GOOGLE_PAY_REQUEST_CODE
        )
    }

    /**
     * Leaves for the dashboard, opened on the ticket tab of its bottom bar.
     */
    override fun closeScreen() {
        backToDashboard(DashboardActivity.TicketScreenBottomBar)
    }

    /** ConfirmDialogFragmentDelegate and BlikDialogFragmentDelegate interfaces **/

    override fun fragmentDidCompleteConfirmation(pin: String) {
        presenter.continuePaymentByCard(pin)
    }

    override fun fragmentWantToProceed(code: String) {
        presenter.onBlikCodeSet(code)
    }

    /** Private methods **/

    private fun injectDependency() {
        DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)
        presenter.attachViewToPresenter(this)
    }

    private fun setupView() {
        setupCounter()
        binding.btnBack.setOnClickListener { onBackPressed() }
        // Cancelling needs confirmation. Only "yes" calls rollbackPayment, while the other button
        // keeps the user on the summary.
        binding.btnCancel.setOnClickListener {
            showBottomDialog(
                supportFragmentManager,
                R.drawable.ic_ticket,
                R.string.ticket_cancel_message,
                R.string.button_yes,
                R.string.button_back_to_summary,
                object : BottomModalFragmentDialog.DialogButtonListener {
                    override fun onPositiveButtonClicked() {
                        presenter.rollbackPayment()
                    }

                    override fun onNegativeButtonClicked() {}
                },
                true
            )
        }
        // Pay stays disabled until setSelectedPaymentMethod receives a non-null method.
        binding.btnPay.isEnabled = false
        binding.btnPay.setOnClickListener {
            // Taps are passed to the presenter only when canClickButton allows it.
            if (canClickButton()) {
                presenter.pay()
            }
        }
        binding.vwPaymentMethod.setOnClickListener {
            PaymentMethodDialogFragment
                .newInstance(presenter.paymentMethods)
                .apply {
                    delegate = object: PaymentMethodDialogFragment.Delegate {
                        override fun onSelect(model: PaymentCard) {
                            // The chosen card is looked up in the presenter's list by the pair of
                            // cardId and cardType, so the presenter's own instance becomes
                            // selected. A choice with no match changes nothing.
                            val card = presenter.paymentMethods.firstOrNull {
                                it.cardId == model.cardId && it.cardType == model.cardType
                            }
                            if (card != null) {
                                // The old selection is cleared before the new one is flagged, so
                                // at most one of these two cards stays marked selected.
                                presenter.selectedPaymentMethod?.selected = false
                                setSelectedPaymentMethod(card)
                            }
                        }
                    }
                    show(supportFragmentManager, tag)
                }
        }
    }

    private fun setupCounter() {
        binding.ctrCounter.setMax(this.counterMax)
        binding.ctrCounter.setProgress(this.counterPosition)
        // The first callback runs when the 300 seconds run out, and the second runs on each
        // one-second tick.
        this.timer = PromoCountDownTimer(this.counterMax * 1000L, COUNTER_UPDATE_INTERVAL_MILLIS, this, {
            if (stopped) {
                shouldShowSessionExpiredDialog = true
            } else {
                showSessionExpiredDialog()
            }
        }, {
            // Each tick lowers the remaining seconds by one and redraws the label and progress
            // ring. For example, 300 becomes 299, shown as 04:59.
            this.counterPosition--
            binding.lblCounter.text = DateUtils.formatElapsedTime(this.counterPosition.toLong())
            binding.ctrCounter.setProgress(this.counterPosition)
        })
        this.timer?.start()
    }

    /**
     * The expiry dialog has a single OK button, which rolls the payment back.
     */
    private fun showSessionExpiredDialog() {
        showBottomDialog(
            supportFragmentManager,
            R.drawable.ic_ticket,
            R.string.ticket_session_expired_message,
            R.string.button_ok,
            null,
            object : BottomModalFragmentDialog.DialogButtonListener {
                override fun onPositiveButtonClicked() {
                    presenter.rollbackPayment()
                }

                override fun onNegativeButtonClicked() {}
            },
            false
        )
    }

    private fun googlePayTransactionRegistrarCallback(methodRefId: String, callback: GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback) {
        presenter.continueGooglePayPayment(methodRefId, callback)
    }

    private fun onGooglePayResult(resultCode: Int, data: Intent?) {
        // Without result data the method returns quietly, even when the user cancelled, so no
        // toast is shown.
        if (data == null) {
            return
        }

        when (resultCode) {
            RESULT_OK -> {
                val result = GooglePayActivity.parseResult(data)

                // An error shows a dialog whose title ends with the library's error code. The
                // completion check below runs separately, so a result that has both flags set gets
                // both handled.
                if (result.isError) {
                    showDialog(
                        this.getString(R.string.payment_google_pay_error_title) + " " + result.errorCode,
                        this.getString(R.string.payment_google_pay_error_msg),
                        this.getString(R.string.button_understand),
                        "",
                        {},
                        {}
                    )
                }

                // The presenter asks for the final payment status rather than trusting the library
                // result alone.
                if (result.isCompleted) {
                    presenter.checkGooglePayPaymentStatus()
                }
            }
            else -> {
                // Any result code other than RESULT_OK counts as a cancellation and is shown as a
                // toast.
                showToast(R.string.payment_google_pay_canceled)
            }
        }

    }

}

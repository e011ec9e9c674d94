/*
 * Shows the progress of an order's payment as a progress bar that moves in three steps as the
 * injected presenter reports status, and sends the user on to 3DS authorization, an error screen
 * or a confirmation screen. onCreate injects the presenters, attaches this activity as the view,
 * passes the order data from the intent to the presenter when it is present, then asks for the
 * payment status. The same status check runs again when the 3DS screen returns. Reaching the bar's
 * maximum fades in a completed view, and that fade's end fades in the success view. Each animator
 * is kept in a field so a newer one can cancel it and onDestroy can stop it.
 */
package pl.tallarel.view.payment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_payment_processing.*
import pl.tallarel.R
import pl.tallarel.data_model.Auth3DSParams
import pl.tallarel.data_model.CarWashOrderData
import pl.tallarel.data_model.FuelOrderData
import pl.tallarel.data_model.OrderData
import pl.tallarel.data_model.ProductOrderData
import pl.tallarel.data_model.TicketOrderData
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.enumeration.ProductType
import pl.tallarel.model.payment.PaymentProcessingView
import pl.tallarel.presenter.payment.PaymentMethod
import pl.tallarel.presenter.payment.PaymentProcessingPresenter
import pl.tallarel.presenter.ticket.TicketSummaryPresenter
import pl.tallarel.view.dashboard.DashboardActivity

class PaymentProcessingActivity : AppCompatActivity(), PaymentProcessingView {

    companion object {
        const val ORDER_DATA: String = "order_data"
        const val PAYMENT_METHOD: String = "payment_method"
    }

    @Inject
    lateinit var presenter: PaymentProcessingPresenter

    @Inject
    lateinit var ticketSummaryPresenter: TicketSummaryPresenter

    /**
     * Request code matched in onActivityResult to recognise the return from the 3DS authorization
     * screen.
     */
    private val AUTH_3DS_REQUEST_CODE: Int = 39
    /**
     * Only read by setupView as the bar's starting value.
     */
    private var PROGRESS: Int = 0
    private val PROGRESS_MAX: Int = 99
    /**
     * Three steps of 33 land exactly on PROGRESS_MAX (99), and that exact match is what starts the
     * completion animations, so both values must change together.
     */
    private val PROGRESS_STEP: Int = 33
    private val VIEW_ANIMATION_DURATION: Long = 500L
    private val PROGRESS_ANIMATION_DURATION: Long = 1000L
    private var progressAnimation: ObjectAnimator? = null
    private var completeAnimation: ObjectAnimator? = null
    private var successAnimation: ObjectAnimator? = null
    /**
     * Used when the intent carries no order data; it decides whether the BLIK message is shown and
     * hidden.
     */
    private var paymentMethod: PaymentMethod = PaymentMethod.PAYMENT_CARD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_processing)

        injectDependency()

        if (intent != null && intent.extras != null) {
            if (intent.hasExtra(ORDER_DATA)) {
                presenter.setOrderData(intent.extras!!.get(ORDER_DATA) as OrderData)
                // The payment method is read only when the order data extra is present.
                paymentMethod = intent.extras!!.get(PAYMENT_METHOD) as PaymentMethod
            }
        }

        // Must run after paymentMethod is set, because showBlikMessage reads it.
        setupView()
        presenter.checkPaymentStatus()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Listeners are removed before cancel, since cancelling an animator also fires
        // onAnimationEnd, which could otherwise start the next animation on a destroyed screen.
        progressAnimation?.removeAllListeners()
        progressAnimation?.cancel()
        completeAnimation?.removeAllListeners()
        completeAnimation?.cancel()
        // The success animation has no listener, so cancelling it is enough.
        successAnimation?.cancel()
        presenter.detachView()
    }

    /**
     * Back presses are ignored, so the user stays on this screen while the payment is processed.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code, including a cancelled 3DS screen, leads to a fresh status query; the
        // returned data is not read.
        if (requestCode == AUTH_3DS_REQUEST_CODE) {
            presenter.checkPaymentStatus()
        }
    }

    override fun perform3DSAuthorization(timeout: Int, resultUrl: String, resultDoneUrl: String) {

        Intent(this, Payment3DSAuthorizationActivity::class.java).apply {
            putExtra("auth_3ds_params", Auth3DSParams(timeout, resultUrl, resultDoneUrl))
            startActivityForResult(this, AUTH_3DS_REQUEST_CODE)
        }
    }

    override fun updateProgressStep1() {
        // Step one animates the bar from its current value to 33 over 6000 ms.
        updateProgress(PROGRESS_STEP * 1, PROGRESS_ANIMATION_DURATION * 6)
    }

    override fun updateProgressStep2() {
        hideBlikMessage()
        // Step two targets 66, again over 6000 ms.
        updateProgress(PROGRESS_STEP * 2, PROGRESS_ANIMATION_DURATION * 6)
    }

    override fun showError(message: String, productType: ProductType) {
        hideBlikMessage()
        // The error screen is started on top of this activity, which is not finished here.
        Intent(this, PaymentProcessingErrorActivity::class.java).apply {
            arrayOf(Pair("error_message", message), Pair("product_type", productType)).forEach {
                putExtra(it.first, it.second)
            }
        }.also {
            startActivity(it)
        }
    }

    override fun showSuccess() {
        hideBlikMessage()
        // Uses the default 1000 ms duration; the target 99 equals PROGRESS_MAX, so the end of this
        // animation starts showProcessingCompleted.
        updateProgress(PROGRESS_STEP * 3)
    }

    override fun showNextButton() {

        btn_success_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // If the presenter holds no order data, the click does nothing.
                presenter.orderData?.let {
                    navigateForward(it)
                }
            }
        })

        btn_success_close.visibility = View.VISIBLE
    }

    override fun navigateForward(data: OrderData) {

        // Any other OrderData subtype matches no branch, and nothing is started.
        when (data) {
            is FuelOrderData -> {
                Intent(this, FuelPaymentConfirmationActivity::class.java).apply {
                    arrayOf(
                        Pair("order_data", data)
                    ).forEach {
                        putExtra(it.first, it.second)
                    }
                }.also {
                    startActivity(it)
                }
            }
            is CarWashOrderData -> {
                Intent(this, CarWashPaymentConfirmationActivity::class.java).apply {
                    arrayOf(
                        Pair("order_data", data)
                    ).forEach {
                        putExtra(it.first, it.second)
                    }
                }.also {
                    startActivity(it)
                }
            }
            is ProductOrderData -> {
                // The product confirmation screen is started without any extras.
                Intent(this, ProductPaymentConfirmationActivity::class.java).also {
                    startActivity(it)
                }
            }
            is TicketOrderData -> {
                Intent(this, DashboardActivity::class.java).apply {
                    arrayOf(Pair(DashboardActivity.ExtraScreenBottomBar, DashboardActivity.TicketScreenBottomBar)).forEach {
                        // The cast selects the Serializable overload of putExtra.
                        putExtra(it.first, it.second as Serializable)
                    }
                }.also {
                    startActivity(it)
                }
            }
        }
    }

    override fun navigateBack() {
        Intent(this, DashboardActivity::class.java).apply {
            putExtra(DashboardActivity.ExtraScreenBottomBar, DashboardActivity.PayScreenBottomBar)
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing DashboardActivity
            // in the task, this one included.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }.also {
            startActivity(it)
        }
    }

    private fun injectDependency() {
        DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)

        // Attaching right after injection makes the presenter ready before onCreate calls it.
        presenter.attachViewToPresenter(this)
    }

    private fun setupView() {

        ctr_main_progress.max = PROGRESS_MAX
        ctr_main_progress.progress = PROGRESS

        showBlikMessage()
    }

    /**
     * Each call replaces the running animation and starts from the bar's displayed value. For
     * example, if step two arrives while the bar is at 20, it animates from 20 to 66 over 6000 ms.
     */
    private fun updateProgress(progress: Int, duration: Long = PROGRESS_ANIMATION_DURATION) {
        progressAnimation?.removeAllListeners()
        progressAnimation?.cancel()

        val animation: ObjectAnimator =
            ObjectAnimator.ofInt(ctr_main_progress, "progress", ctr_main_progress.progress, progress)
        animation.duration = duration

        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // This checks the bar's actual value rather than the target, so only an animation
                // that reaches 99 triggers completion.
                if (ctr_main_progress.progress == PROGRESS_MAX) {
                    showProcessingCompleted()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })

        animation.start()
        progressAnimation = animation
    }

    private fun showProcessingCompleted() {
        completeAnimation?.removeAllListeners()
        completeAnimation?.cancel()

        // Animates alpha from its current value to fully opaque; the end of this animation starts
        // the success fade.
        val animation: ObjectAnimator = ObjectAnimator.ofFloat(ctr_progress_complete, View.ALPHA, 1f)
        animation.interpolator = LinearInterpolator()
        animation.duration = VIEW_ANIMATION_DURATION
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                showSuccessAnimation()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })

        animation.start()
        completeAnimation = animation
    }

    private fun showSuccessAnimation() {
        // Only a previous success fade is cancelled here, because it has no listeners to remove.
        successAnimation?.cancel()

        val animation: ObjectAnimator = ObjectAnimator.ofFloat(vw_success, View.ALPHA, 1f)
        animation.interpolator = LinearInterpolator()
        animation.duration = VIEW_ANIMATION_DURATION

        animation.start()
        successAnimation = animation
    }

    private fun showBlikMessage() {
        // The message is shown only for the two BLIK methods.
        if (paymentMethod == PaymentMethod.BLIK || paymentMethod == PaymentMethod.BLIK_ONE_CLICK) {
            vw_blik.visibility = View.VISIBLE
        }
    }

    private fun hideBlikMessage() {
        // This uses the same BLIK check as showBlikMessage, so other methods never touch the view.
        if (paymentMethod == PaymentMethod.BLIK || paymentMethod == PaymentMethod.BLIK_ONE_CLICK) {
            vw_blik.visibility = View.GONE
        }
    }
}

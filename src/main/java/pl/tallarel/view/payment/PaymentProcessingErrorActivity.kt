/*
 * Shows a payment error screen. onCreate reads an optional message and product type from the
 * launching intent, and setupView wires the close button, fills the message label and starts one
 * AnimatorSet built from three animators. The product type is read only when the error extra is
 * present, so a product type sent alone is ignored. The set is kept in a field so that a later
 * setup and onDestroy can cancel it; two of its animators repeat forever, so it never ends by
 * itself.
 */
package pl.tallarel.view.payment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import pl.tallarel.R
import pl.tallarel.enumeration.ProductType
import pl.tallarel.model.BaseActivityView
import pl.tallarel.view.dashboard.DashboardActivity

class PaymentProcessingErrorActivity : AppCompatActivity(), BaseActivityView {

    companion object {
        const val ERROR_MESSAGE = "error_message"
        /**
         * Must hold a ProductType or nothing; the cast in onCreate throws if another Serializable
         * is stored under this key.
         */
        const val PRODUCT_TYPE = "product_type"
    }

    /**
     * Both durations are in milliseconds.
     */
    private val VIEW_ANIMATION_DURATION = 500L
    private val ERROR_ANIMATION_DURATION = 1000L

    /**
     * Nullable so that the safe-call cancel does nothing before setupView has built a set.
     */
    private var errorAnimation: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_processing_error)

        var error: String? = null
        var productType: ProductType? = null
        if (intent != null) {
            if (intent.extras != null) {
                if (intent.hasExtra(ERROR_MESSAGE)) {
                    error = intent.extras?.getString(ERROR_MESSAGE)
                    // Casting to the nullable type lets a missing key give null instead of
                    // throwing.
                    productType = intent.extras?.getSerializable(PRODUCT_TYPE) as ProductType?
                }
            }
        }

        setupView(error, productType)
    }

    /**
     * Back presses do nothing on this screen.
     */
    override fun onBackPressed() {
        // Do not allow to navigate back from this view
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling is needed because the icon animators repeat forever and would keep running on
        // the destroyed views.
        errorAnimation?.cancel()
    }

    private fun setupView(error: String?, productType: ProductType?) {

        findViewById<Button>(R.id.btn_close).setOnClickListener {
            // Only Ticket returns to the ticket tab; every other type, and a missing one, uses the
            // default call.
            if (productType != null) {
                when (productType) {
                    ProductType.Ticket -> {
                        backToDashboard(DashboardActivity.TicketScreenBottomBar)
                        return@setOnClickListener
                    }
                    else -> {
                    }
                }
            }
            backToDashboard()
        }

        // A null or empty message leaves the label's layout text in place.
        if (!error.isNullOrEmpty()) {
            findViewById<TextView>(R.id.lbl_error_message1).text = error
        }

        val infoErrorViewAnimation = getErrorViewAniamtion()
        val errorIconAnimator = getErrorIconAnimation()
        val errorIconBackgroundAnimator = getErrorIconBackgroundAnimation()

        // Cancels any earlier set so that two sets never drive the same views at once.
        errorAnimation?.cancel()
        errorAnimation = AnimatorSet()
        errorAnimation!!.playTogether(
            infoErrorViewAnimation,
            errorIconAnimator,
            errorIconBackgroundAnimator
        )
        errorAnimation!!.start()
    }

    private fun getErrorViewAniamtion(): ObjectAnimator {
        // Only an end value is given, so the animator starts from the view's current alpha;
        // vw_error fades in over 500 ms only if the layout starts it below 1.
        val alphaPvh = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f)
        val errorViewAnimator = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ConstraintLayout>(R.id.vw_error), alphaPvh
        )
        errorViewAnimator.duration = VIEW_ANIMATION_DURATION
        errorViewAnimator.interpolator = LinearInterpolator()

        return errorViewAnimator
    }

    private fun getErrorIconAnimation(): ObjectAnimator {
        // With REVERSE and INFINITE the icon grows to 1.2 over 1000 ms, shrinks back over the next
        // 1000 ms, and repeats.
        val xScaleIconPvh = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f)
        val yScaleIconPvh = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f)
        val errorIconAnimator = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.img_error_icon), xScaleIconPvh, yScaleIconPvh
        )
        errorIconAnimator.duration = ERROR_ANIMATION_DURATION
        errorIconAnimator.repeatCount = ObjectAnimator.INFINITE
        errorIconAnimator.repeatMode = ObjectAnimator.REVERSE
        errorIconAnimator.interpolator = DecelerateInterpolator()

        return errorIconAnimator
    }

    private fun getErrorIconBackgroundAnimation(): ObjectAnimator {
        val xScaleBackgroundPvh = PropertyValuesHolder.ofFloat(View.SCALE_X, 12f)
        val yScaleBackgroundPvh = PropertyValuesHolder.ofFloat(View.SCALE_Y, 12f)
        val alphaBackgroundPvh = PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
        val errorIconBackgroundAnimator = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.img_error_anim),
            xScaleBackgroundPvh,
            yScaleBackgroundPvh,
            alphaBackgroundPvh
        )
        // After a 1000 ms delay, each 2000 ms cycle grows the background to 12 times its size
        // while fading it to 0, and then RESTART snaps it back to its start values.
        errorIconBackgroundAnimator.startDelay = ERROR_ANIMATION_DURATION
        errorIconBackgroundAnimator.duration = 2 * ERROR_ANIMATION_DURATION
        errorIconBackgroundAnimator.repeatCount = ObjectAnimator.INFINITE
        errorIconBackgroundAnimator.repeatMode = ObjectAnimator.RESTART
        errorIconBackgroundAnimator.interpolator = DecelerateInterpolator()

        return errorIconBackgroundAnimator
    }
}

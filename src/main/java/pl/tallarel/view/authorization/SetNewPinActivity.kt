/*
 * Hosts the new-PIN screen for a ResetPin session passed in the intent, showing SetNewPinFragment
 * next to a countdown of the session's validity time. setupCounter starts a timer whose ticks step
 * counterPosition down and redraw the label and progress bar. When the session expires, the
 * expired dialog shows at once, or on the next onStart if the activity is stopped. userLoggedIn,
 * read in onCreate, decides whether back asks before clearing the session, and where forward
 * navigation and the dialog lead.
 */
package pl.tallarel.view.authorization

import android.os.Bundle
import android.text.format.DateUtils
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import java.io.Serializable

import pl.tallarel.R
import pl.tallarel.data_model.ResetPin
import pl.tallarel.databinding.ActivitySetNewPinBinding
import pl.tallarel.enumeration.Screen
import pl.tallarel.model.BaseActivityView
import pl.tallarel.util.PromoCountDownTimer
import pl.tallarel.view.dashboard.DashboardActivity
import pl.tallarel.view.delegate.AccountDataFragmentDelegate
import pl.tallarel.view.dialog.BottomModalFragmentDialog

class SetNewPinActivity : AppCompatActivity(), AccountDataFragmentDelegate, BaseActivityView {

    companion object {
        const val SESSION_DATA = "new_session"
        const val USER_CURRENTLY_LOGGED = "user_currently_logged"
    }

    private lateinit var binding: ActivitySetNewPinBinding

    private val COUNTER_UPDATE_INTERVAL_MILLIS: Long = 1000
    /**
     * Starting value only; setupCounter replaces it with the session's validity time in seconds.
     */
    private var counterPosition: Int = 300

    private var timer: PromoCountDownTimer? = null

    override var shouldRefreshData: Boolean = false

    /**
     * Set when expiry arrives while the activity is stopped, so the dialog is not opened over a
     * hidden screen; onStart reads it.
     */
    private var shouldShowSessionExpiredDialog = false
    private var stopped = false
    private var userLoggedIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySetNewPinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()

        intent?.extras?.let { bundle ->
            userLoggedIn = bundle.getBoolean(USER_CURRENTLY_LOGGED, false)

            // Without a ResetPin under SESSION_DATA, no fragment is shown and no timer starts.
            if (intent.hasExtra(SESSION_DATA)) {
                val session = intent.extras!!.get(SESSION_DATA) as Serializable

                if (session is ResetPin) {
                    setupCounter(session.validityTime)
                    showFragment(SetNewPinFragment.newInstance(session))
                }
            }
        }


    }

    override fun onStart() {
        super.onStart()
        stopped = false
        // Expiry came while stopped: show the dialog now and set the label and bar to zero to
        // match the expired state.
        if (shouldShowSessionExpiredDialog) {
            showSessionExpiredDialog()
            binding.lblCounter.text = DateUtils.formatElapsedTime(0)
            val counter = findViewById<ProgressBar>(R.id.ctr_counter)
            counterPosition = 0
            counter.progress = counterPosition
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled here so the timer callbacks stop touching views after the activity is gone.
        timer?.cancel()
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * The data is ignored; logged-in users go to backToDashboard with
     * DashboardActivity.MoreScreenBottomBar, others with no argument.
     */
    override fun fragmentWantToNavigateForward(fragment: Fragment, data: Serializable) {
        if (userLoggedIn) {
            backToDashboard(DashboardActivity.MoreScreenBottomBar)
        } else {
            backToDashboard()
        }
    }

    override fun fragmentWantToNavigateBack(fragment: Fragment, destinationScreen: Screen) {
        finish()
    }

    private fun setupView() {
        binding.btnBack.setOnClickListener { goBack() }
    }

    /**
     * Max and progress both start at validityTime, so the bar begins full. For example, 300 s
     * gives a 300000 ms timer with 1000 ms steps; one tick sets counterPosition to 299 and the
     * label to 04:59.
     */
    private fun setupCounter(validityTime: Int) {
        counterPosition = validityTime
        binding.ctrCounter.max = counterPosition
        binding.ctrCounter.progress = counterPosition
        timer = PromoCountDownTimer(
            validityTime.toLong() * 1000,
            COUNTER_UPDATE_INTERVAL_MILLIS,
            this,
            {
                // While stopped the dialog is deferred to onStart instead of being shown.
                if (stopped) {
                    shouldShowSessionExpiredDialog = true
                } else {
                    showSessionExpiredDialog()
                }
            }) {
            counterPosition -= 1
            binding.lblCounter.text = DateUtils.formatElapsedTime(counterPosition.toLong())
            val counter = findViewById<ProgressBar>(R.id.ctr_counter)
            counter.progress = counterPosition
        }
        timer?.start()
    }

    private fun showSessionExpiredDialog() {
        showBottomDialog(
            supportFragmentManager,
            R.drawable.ic_clock,
            R.string.ticket_session_expired_message,
            R.string.button_ok,
            null,
            object : BottomModalFragmentDialog.DialogButtonListener {
                override fun onPositiveButtonClicked() {
                    // Logged-in users have the fragment clear the session; others return to the
                    // dashboard.
                    if (userLoggedIn) {
                        clearSession()
                    } else {
                        backToDashboard()
                    }
                }

                override fun onNegativeButtonClicked() {
                }
            },
            false
        )
    }

    /**
     * The transaction is put on the back stack under the fragment's tag, and the second animation
     * pair plays when it is popped.
     */
    private fun showFragment(fragmentToOpen: Fragment) {
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_right, R.anim.slide_out_left,
            R.anim.slide_in_left, R.anim.slide_out_right
        ).replace(R.id.vw_fragment_container, fragmentToOpen).addToBackStack(fragmentToOpen.tag)
            .commit()
    }

    /**
     * Logged-in users must confirm before the session is cleared, and choosing No does nothing;
     * others simply finish.
     */
    private fun goBack() {
        if (userLoggedIn) {
            showDialog(
                "",
                getString(R.string.new_pin_cancel_message),
                getString(R.string.button_yes),
                getString(R.string.button_no),
                { clearSession() },
                {}
            )
        } else {
            finish()
        }
    }

    /**
     * Only the topmost fragment is asked, and only when it is a SetNewPinFragment.
     */
    private fun clearSession() {
        val manager = supportFragmentManager
        val fragments = manager.fragments
        val fragment = fragments.last()
        if (fragment is SetNewPinFragment) {
            fragment.clearSession()
        }
    }

    override fun fragmentDidDisableButton(disable: Boolean) {

    }
}

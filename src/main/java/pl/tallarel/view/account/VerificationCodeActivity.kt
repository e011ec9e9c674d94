/*
 * Hosts one verification-code step whose fragment does the work while this activity supplies the
 * buttons, progress overlay and navigation. onCreate reads the login flag and, when session data
 * is present, shows a VerificationCodeFragment built from it. The next button forwards to that
 * fragment's onNext, and the fragment reports back through the delegate methods. A ResetPin result
 * opens SetNewPinActivity with the same extras; any other result goes to backToDashboard.
 */
package pl.tallarel.view.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import pl.tallarel.R
import pl.tallarel.data_model.ResetPin
import pl.tallarel.model.BaseActivityView
import pl.tallarel.view.account.data.VerificationCodeFragment
import pl.tallarel.view.authorization.SetNewPinActivity
import pl.tallarel.view.delegate.AccountDataFragmentDelegate
import java.io.Serializable

class VerificationCodeActivity : AppCompatActivity(), AccountDataFragmentDelegate, BaseActivityView {
    override var shouldRefreshData: Boolean = false
    /**
     * Set from USER_CURRENTLY_LOGGED, defaulting to false when the extra is absent, and passed on
     * unchanged to SetNewPinActivity.
     */
    private var userLoggedIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification_code)
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // With no session extra no fragment is ever shown, so the button does nothing.
            if (supportFragmentManager.fragments.isEmpty()) return@setOnClickListener
            if (this.canClickButton())
                (supportFragmentManager.fragments.last() as VerificationCodeFragment).onNext()
        }
        intent?.extras?.let {
            userLoggedIn = it.getBoolean(USER_CURRENTLY_LOGGED, false)
            // Without SESSION_DATA the container stays empty.
            if (intent.hasExtra(SESSION_DATA)) {
                intent.extras!!.get(SESSION_DATA).let {
                    showFragment(VerificationCodeFragment.newInstance().apply {
                        setData(it as Serializable)
                    })
                }
            }
        }
    }

    companion object {
        const val SESSION_DATA = "new_session"
        const val USER_CURRENTLY_LOGGED = "user_currently_logged"
    }

    override fun fragmentWantToNavigateForward(fragment: Fragment, data: Serializable) {
        when (data) {
            is ResetPin -> {
                val intent = Intent(this, SetNewPinActivity::class.java)
                // Both extras are forwarded so the next screen receives the same session object
                // and login state.
                arrayOf(
                    SESSION_DATA to data,
                    USER_CURRENTLY_LOGGED to userLoggedIn
                ).forEach { intent.putExtra(it.first, it.second) }
                startActivity(intent)
                // Finishing removes this screen, so going back from the new-PIN screen skips it.
                finish()
            }
            else -> backToDashboard()
        }
    }

    override fun fragmentDidDisableButton(disable: Boolean) {
        // Nothing special
    }

    override fun fragmentWantToShowProgressBar() {
        findViewById<FrameLayout>(R.id.vw_progress_bar).visibility = View.VISIBLE
    }

    override fun fragmentWantToHideProgressBar() {
        findViewById<FrameLayout>(R.id.vw_progress_bar).visibility = View.GONE
    }

    override fun fragmentDidClickBackButton(fragment: Fragment) {
        onBackPressed()
    }

    /**
     * The second animation pair plays when the transaction is popped from the back stack.
     */
    private fun showFragment(fragmentToOpen: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right
            )
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .addToBackStack(fragmentToOpen.tag)
            .commit()
    }

    /**
     * super pops the entry added by showFragment, and finish then closes the activity rather than
     * leaving an empty container.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}

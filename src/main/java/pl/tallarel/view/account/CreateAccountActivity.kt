/*
 * Runs a four-step account-creation wizard (consents, login data, account data, SMS verification)
 * as fragments swapped into one container, then opens the payment methods screen. The activity's
 * Next and back buttons act on whichever fragment is last in the fragment manager. Each step
 * reports back through the delegate callbacks, handing over the NewAccount it filled in, which the
 * activity passes to the next step. On start, external account data with a non-blank email can be
 * offered in a dialog; if the user accepts, it is kept and copied into the registration on the
 * next forward step. Fingerprint results are passed on to the current fragment.
 */
package pl.tallarel.view.account

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import java.io.Serializable
import javax.inject.Inject
import pl.tallarel.AccountData
import pl.tallarel.ExternalAppInterfaceProvider
import pl.tallarel.R
import pl.tallarel.data_model.NewAccount
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.account.CreateAccountView
import pl.tallarel.presenter.account.CreateAccountPresenter
import pl.tallarel.view.account.data.AccountDataFragment
import pl.tallarel.view.account.data.ConsentsFragment
import pl.tallarel.view.account.data.LoginDataFragment
import pl.tallarel.view.account.data.VerificationCodeFragment
import pl.tallarel.view.delegate.AccountDataFragmentDelegate
import pl.tallarel.view.delegate.FingerprintAuthDelegate
import pl.tallarel.view.payment.PaymentMethodsActivity

class CreateAccountActivity : AppCompatActivity(), CreateAccountView, AccountDataFragmentDelegate, FingerprintAuthDelegate {

    /**
     * Assigned by the Dagger injection in onCreate; reading it before then throws, because it is
     * lateinit.
     */
    @Inject
    lateinit var presenter: CreateAccountPresenter
    /**
     * Each step is created once in onCreate and reused, so setData on an instance reaches the
     * fragment that replace later shows.
     */
    private lateinit var consentsFragment: ConsentsFragment
    private lateinit var loginDataFragment: LoginDataFragment
    private lateinit var accountDataFragment: AccountDataFragment
    private lateinit var verificationCodeFragment: VerificationCodeFragment

    /**
     * Stays null unless the user accepts the prefill dialog; while it is null, no prefill happens.
     */
    private var externalAccountData: AccountData? = null

    override var shouldRefreshData: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account)
        // Must run before the next line, which reads the injected presenter.
        DaggerActivityComponent.builder().activityModule(ActivityModule(this)).build().inject(this)
        presenter.attachViewToPresenter(this)

        consentsFragment = ConsentsFragment.newInstance(false)
        loginDataFragment = LoginDataFragment.newInstance(false)
        accountDataFragment = AccountDataFragment.newInstance(false)
        verificationCodeFragment = VerificationCodeFragment.newInstance()

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { onBackClick() }
        findViewById<Button>(R.id.btn_next).setOnClickListener { onNextClick() }

        // The dialog opens over the first step and the answer arrives later, so the prefill only
        // applies to forward steps taken after the user accepts.
        checkForExternalAccountDataForPrefill()

        // This first step goes on the back stack too, so the entry count is 1 while it shows,
        // which is what onBackClick checks before finishing.
        showFragment(consentsFragment)
    }

    override fun onBackPressed() {
        onBackClick()
    }

    override fun fragmentDidAppear(fragment: Fragment) {
        when (fragment) {
            is ConsentsFragment -> findViewById<TextView>(R.id.lbl_title).text = getString(R.string.account_permissions)
            is LoginDataFragment -> findViewById<TextView>(R.id.lbl_title).text = getString(R.string.account_basic_data)
            is AccountDataFragment -> findViewById<TextView>(R.id.lbl_title).text = getString(R.string.account_personal_data)
            is VerificationCodeFragment -> findViewById<TextView>(R.id.lbl_title).text = getString(R.string.account_sms_verification)
        }
    }

    override fun fragmentDidClickBackButton(fragment: Fragment) {
        onBackClick()
    }

    override fun fragmentDidDisableButton(disable: Boolean) {
        // Fragments pass true to block Next, so the flag is inverted.
        findViewById<Button>(R.id.btn_next).isEnabled = !disable
    }

    override fun fragmentWantToNavigateForward(fragment: Fragment, data: Serializable) {
        val fragments = supportFragmentManager.fragments
        // The last attached fragment is taken as the current step; last() throws if the list is
        // empty.
        val currentFragment = fragments.last()
        // Throws ClassCastException if a step hands over anything other than a NewAccount.
        val registration = data as NewAccount

        // Copies the external data at most once, because a registration that reports itself as
        // already prefilled is skipped.
        if (externalAccountData != null && !registration.prefilledWithVitayAccountData) {
            registration.prefillWithVitayAccountData(externalAccountData!!)
        }

        // For example, when LoginDataFragment finishes, AccountDataFragment receives the same
        // registration and is shown; when VerificationCodeFragment finishes, no branch matches, so
        // the result is null.
        val nextFragment: Fragment? = when (currentFragment) {
            is ConsentsFragment -> {
                loginDataFragment.setData(registration)
                loginDataFragment
            }
            is LoginDataFragment -> {
                accountDataFragment.setData(registration)
                accountDataFragment
            }
            is AccountDataFragment -> {
                verificationCodeFragment.setData(registration)
                verificationCodeFragment
            }
            else -> null
        }

        if (nextFragment != null) {
            showFragment(nextFragment)
        } else {
            // This activity is not finished here, so pressing back on the payment screen returns
            // to it.
            startActivity(Intent(this, PaymentMethodsActivity::class.java))
        }
    }

    override fun fragmentWantToShowProgressBar() {
        findViewById<FrameLayout>(R.id.vw_progress_bar).visibility = View.VISIBLE
    }

    override fun fragmentWantToHideProgressBar() {
        findViewById<FrameLayout>(R.id.vw_progress_bar).visibility = View.GONE
    }

    override fun continuAfterSuccess() {
        val fragments = supportFragmentManager.fragments
        val currentFragment = fragments.last()
        // Fragments that don't implement the delegate ignore the result.
        if (currentFragment is FingerprintAuthDelegate) {
            currentFragment.continuAfterSuccess()
        }
    }

    override fun continuAfterFailed() {
        val fragments = supportFragmentManager.fragments
        val currentFragment = fragments.last()
        if (currentFragment is FingerprintAuthDelegate) {
            currentFragment.continuAfterFailed()
        }
    }

    private fun onNextClick() {
        val fragments = supportFragmentManager.fragments
        val currentFragment = fragments.last()
        // Each fragment's onNext is expected to validate its input and call
        // fragmentWantToNavigateForward.
        when (currentFragment) {
            is ConsentsFragment -> currentFragment.onNext()
            is LoginDataFragment -> currentFragment.onNext()
            is AccountDataFragment -> currentFragment.onNext()
            is VerificationCodeFragment -> currentFragment.onNext()
        }
    }

    private fun onBackClick() {
        val fragmentManager = supportFragmentManager
        // A count of 1 means only the consents step is left, so the activity closes instead of
        // emptying the container. From AccountDataFragment the count is 3, and popping goes back
        // to LoginDataFragment.
        if (fragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            // The immediate pop updates the fragment list right away, so the next lookup of last()
            // sees the earlier step.
            fragmentManager.popBackStackImmediate()
        }
    }

    private fun showFragment(fragmentToOpen: Fragment) {
        // The second animation pair plays when an entry is popped, so the previous step slides
        // back in from the left.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right
            )
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .addToBackStack(fragmentToOpen.tag)
            .commit()
    }

    private fun checkForExternalAccountDataForPrefill() {
        // The !! assumes provide() is non-null whenever configured() is true.
        if (ExternalAppInterfaceProvider.configured()) {
            ExternalAppInterfaceProvider.provide()!!.accountData?.let {
                // Data with a null or blank email counts as absent, and no dialog is shown.
                val data = if (it.email.isNullOrBlank()) null else it
                data?.let { accountData ->
                    val builder = AlertDialog.Builder(this)

                    builder.setTitle(R.string.vitay_account_data_prefill_dialog_title)
                    // The six fields fill the format string, and the result is parsed as HTML.
                    builder.setMessage(
                        HtmlCompat.fromHtml(
                            getString(
                                R.string.vitay_account_data_prefill_dialog_message,
                                accountData.email,
                                accountData.firstName,
                                accountData.lastName,
                                accountData.street,
                                accountData.postcode,
                                accountData.city
                            ),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    )

                    // Only stores the data here; fragmentWantToNavigateForward does the copying
                    // into the registration.
                    builder.setPositiveButton(R.string.vitay_account_data_prefill_dialog_positive_button) { _, _ ->
                        externalAccountData = accountData
                    }
                    // Declining leaves externalAccountData null, so the registration keeps what
                    // the user types.
                    builder.setNegativeButton(R.string.vitay_account_data_prefill_dialog_negative_button) { _, _ -> /* no-op */ }

                    builder.show()
                }
            }
        }
    }
}

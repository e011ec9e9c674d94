/*
 * Collects or shows the e-mail, phone and PIN of an account. In wizard mode (standalone false) it
 * prefills from the NewAccount given through setData, validates input in onNext and passes the
 * filled object forward to the AccountDataFragmentDelegate. In standalone mode it hides the PIN
 * fields and locks e-mail and phone. It also shows a header with a change-PIN button and asks the
 * presenter for the stored data, which arrives in showLoginData.
 */
package pl.tallarel.view.account.data

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_login_data.*
import pl.tallarel.R
import pl.tallarel.data_model.NewAccount
import pl.tallarel.data_model.NewPin
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.enumeration.Screen
import pl.tallarel.model.account.LoginDataView
import pl.tallarel.presenter.account.LoginDataPresenter
import pl.tallarel.repository.server.response.orlen_pay.account.LoginData
import pl.tallarel.view.delegate.AccountDataFragmentDelegate
import pl.tallarel.util.extension.toast

class LoginDataFragment : Fragment(), LoginDataView {

    @Inject lateinit var presenter: LoginDataPresenter
    /**
     * Set only by newInstance; it decides every visibility and enabled choice in onViewCreated.
     */
    private var standalone = false
    private var registration = NewAccount()
    private val delegate get() = activity as AccountDataFragmentDelegate

    /**
     * Must run before onViewCreated for the fields to be prefilled from it; onNext later writes
     * into this same object.
     */
    fun setData(registration: NewAccount) {
        this.registration = registration
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login_data, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        val wizard = if (standalone) View.GONE else View.VISIBLE
        listOf(txt_pin, txt_pin_repeat, sw_fingerprint).forEach { it.visibility = wizard }
        vw_header.visibility = if (standalone) View.VISIBLE else View.GONE
        // The change-PIN button follows the header's visibility, so it appears only in standalone
        // mode.
        btn_change_pin.visibility = vw_header.visibility
        txt_email.isEnabled = !standalone
        txt_phone.isEnabled = !standalone
        btn_back.setOnClickListener { delegate.fragmentDidClickBackButton(this) }
        btn_change_pin.setOnClickListener {
            // Passes the phone currently in the field, which may differ from the one loaded from
            // the server.
            delegate.fragmentDidClickShowScreenButton(this, Screen.ChangePin, NewPin().apply { phone = txt_phone.text.toString() })
        }
        txt_email.setText(registration.email)
        txt_phone.setText(registration.phone)
        // The loaded values arrive in showLoginData and overwrite the prefill taken from
        // registration.
        if (standalone) presenter.loadLoginData()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showProgressBar(show: Boolean) {
        if (show) delegate.fragmentWantToShowProgressBar() else delegate.fragmentWantToHideProgressBar()
    }

    override fun showLoginData(loginData: LoginData) {
        txt_email.setText(loginData.email)
        txt_phone.setText(loginData.phone)
    }

    override fun onResume() {
        super.onResume()
        delegate.fragmentDidAppear(this)
    }

    fun onNext() {
        val email = txt_email.text.toString().trim()
        val phone = txt_phone.text.toString().trim()
        val pin = txt_pin.text.toString()
        // The checks run in order, and the first one that fails picks the message.
        val error = when {
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> R.string.account_email_error
            // Digits are counted anywhere in the text: 123-456-789 has nine and passes, while 12
            // 345 678 has eight and fails.
            phone.count { it.isDigit() } < 9 -> R.string.account_phone_error
            // The PIN must be exactly four digits and equal the repeat field: 1234 twice passes,
            // while 123 twice or 1234 with 4321 fails.
            !pin.matches(Regex("\\d{4}")) || pin != txt_pin_repeat.text.toString() -> R.string.account_pin_error
            else -> null
        }
        if (error != null) {
            requireContext().toast(error)
            return
        }
        registration.email = email
        registration.phone = phone
        registration.pin = pin
        registration.biometricConfigured = sw_fingerprint.isChecked
        // Only reached when all checks pass; the registration is changed in place before it is
        // handed on.
        delegate.fragmentWantToNavigateForward(this, registration)
    }

    companion object {
        fun newInstance(standalone: Boolean) = LoginDataFragment().apply { this.standalone = standalone }
    }
}

/*
 * Validates email and phone for a PIN reminder, then requests a reset. The response, completed
 * with both fields, goes to the code screen. Errors appear only after the first send attempt; from
 * then on each edit revalidates its own field.
 */
package pl.tallarel.presenter.authorization

import android.util.Patterns
import javax.inject.Inject
import pl.tallarel.R
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.NewSession
import pl.tallarel.model.BaseView
import pl.tallarel.model.authorization.RemindPinView
import pl.tallarel.repository.server.enqueue

class RemindPinPresenter @Inject constructor() {

    private var view: RemindPinView? = null
    private var email = ""
    private var phone = ""
    /**
     * Set on the first send. Until then, setEmail and setPhone store values without showing
     * errors.
     */
    private var checked = false

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as RemindPinView
    }

    fun detachView() {
        view = null
    }

    fun setEmail(email: String) {
        this.email = email.trim()
        if (checked) checkEmail()
    }

    fun setPhone(phone: String) {
        this.phone = phone.trim()
        if (checked) checkPhone()
    }

    fun onBackButtonClicked() {
        view?.closeView()
    }

    fun onSendButtonClicked() {
        checked = true
        // Email is checked into a variable first so that both checks run and both errors show,
        // even when the phone check fails.
        val emailValid = checkEmail()
        if (!checkPhone() || !emailValid) return
        val session = NewSession().also {
            it.email = email
            it.phone = phone
        }
        // The response is completed with the entered email and phone before navigation.
        TallaRelLibrary.orlenPayApi.resetPin(session).enqueue { resetPin ->
            resetPin.email = email
            resetPin.phone = phone
            view?.navigateToVerificationCode(resetPin)
        }
    }

    /** Shows or, once fixed, clears the field's error. */
    private fun checkEmail() = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        .also { view?.showEmailError(if (it) null else R.string.account_email_error) }

    /**
     * Only digits are counted, so spaces and signs are ignored: 123 456 789 has nine digits and
     * passes.
     */
    private fun checkPhone() = (phone.count { it.isDigit() } >= 9)
        .also { view?.showPhoneError(if (it) null else R.string.account_phone_error) }
}

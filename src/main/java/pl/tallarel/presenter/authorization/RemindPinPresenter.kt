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

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as RemindPinView
    }

    fun detachView() {
        view = null
    }

    fun setEmail(email: String) {
        this.email = email.trim()
    }

    fun setPhone(phone: String) {
        this.phone = phone.trim()
    }

    fun onBackButtonClicked() {
        view?.closeView()
    }

    fun onSendButtonClicked() {
        val emailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        val phoneValid = phone.count { it.isDigit() } >= 9
        view?.showEmailError(if (emailValid) null else R.string.account_email_error)
        view?.showPhoneError(if (phoneValid) null else R.string.account_phone_error)
        if (!emailValid || !phoneValid) return
        val session = NewSession().also {
            it.email = email
            it.phone = phone
        }
        TallaRelLibrary.orlenPayApi.resetPin(session).enqueue { resetPin ->
            resetPin.email = email
            resetPin.phone = phone
            view?.navigateToVerificationCode(resetPin)
        }
    }
}

/*
 * Validates the login fields locally, then opens a new session and hands it, carrying the server's
 * uoid, to the verification screen.
 */
package pl.tallarel.presenter.authorization

import javax.inject.Inject
import pl.tallarel.R
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.NewSession
import pl.tallarel.model.BaseView
import pl.tallarel.model.authorization.LoginView
import pl.tallarel.repository.server.enqueue

class LoginPresenter @Inject constructor() {

    private var view: LoginView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as LoginView
    }

    fun detachView() {
        view = null
    }

    /** session/new; its process id goes with the data to the SMS code screen. */
    fun login(email: String, phone: String, pin: String) {
        // Any blank field stops here with a toast, and no request is sent.
        if (email.isBlank() || phone.isBlank() || pin.isBlank()) {
            view?.showToast(R.string.login_fill_fields)
            return
        }
        // Email and phone are trimmed, but the PIN is sent exactly as typed.
        val session = NewSession().also {
            it.email = email.trim()
            it.phone = phone.trim()
            it.pin = pin
        }
        view?.showProgressBar(true)
        TallaRelLibrary.orlenPayApi.newSession(session).enqueue({ view?.showProgressBar(false) }) {
            view?.showProgressBar(false)
            // The uoid is stored on the same session object that the code screen receives.
            session.uoid = it.uoid
            view?.navigateToVerificationCode(session)
        }
    }
}

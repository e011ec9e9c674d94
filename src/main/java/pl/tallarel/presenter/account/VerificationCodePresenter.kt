/*
 * Drives the SMS code step for several flows, chosen by the runtime type of the data it is given:
 * sign-up registration, PIN reset, PIN change and session confirmation. startProcess writes the
 * server's uoid into the passed NewAccount object itself, so any holder of that reference sees it
 * afterwards.
 */
package pl.tallarel.presenter.account

import java.io.Serializable
import javax.inject.Inject
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.NewAccount
import pl.tallarel.data_model.NewPin
import pl.tallarel.data_model.NewSession
import pl.tallarel.data_model.ResetPin
import pl.tallarel.model.BaseView
import pl.tallarel.model.account.VerificationCodeView
import pl.tallarel.repository.SessionRepository
import pl.tallarel.repository.server.ServerRequests
import pl.tallarel.repository.server.enqueue

class VerificationCodePresenter @Inject constructor() {

    private var view: VerificationCodeView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as VerificationCodeView
    }

    fun detachView() {
        view = null
    }

    /** account/register for a new account each time the step opens (its data may have changed); the server then sends the SMS code. */
    fun startProcess(data: Serializable?) {
        // Any other data type has nothing to register, so nothing happens.
        if (data !is NewAccount) return
        view?.showProgressBar(true)
        TallaRelLibrary.orlenPayApi.register(ServerRequests.newAccount(data)).enqueue({ view?.showProgressBar(false) }) {
            view?.showProgressBar(false)
            // This mutates the caller's object instead of returning a value.
            data.uoid = it.uoid
        }
    }

    fun confirm(data: Serializable?, code: String) {
        // Branches are tried in order and the first matching type wins; null or data of any other
        // type does nothing.
        when (data) {
            is ResetPin -> {
                // No request is made here; the code only travels forward inside the reset data.
                data.code = code
                view?.navigateForward(data)
            }
            is NewPin -> {
                data.code = code
                view?.showProgressBar(true)
                TallaRelLibrary.orlenPayApi.confirmPinChange(data).enqueue({ view?.showProgressBar(false) }) {
                    view?.showProgressBar(false)
                    // A confirmed PIN change returns to the login data screen rather than moving
                    // forward.
                    view?.navigateBackToLoginData()
                }
            }
            is NewSession -> {
                data.code = code
                view?.showProgressBar(true)
                TallaRelLibrary.orlenPayApi.confirmSession(data).enqueue({ view?.showProgressBar(false) }) { key ->
                    view?.showProgressBar(false)
                    // The returned esesk becomes the stored seskey, and for a new account the
                    // biometric choice is saved as well. Both happen before navigation, so the
                    // next screen sees the updated session.
                    SessionRepository.update {
                        it.seskey = key.esesk
                        if (data is NewAccount) it.biometric = data.biometricConfigured
                    }
                    view?.navigateForward(data)
                }
            }
        }
    }
}

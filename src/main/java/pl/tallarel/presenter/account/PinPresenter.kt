/*
 * Sends one of three PIN requests through a shared helper that toggles progress. On success the
 * helper moves the screen forward with a Serializable built from either the response or the
 * request.
 */
package pl.tallarel.presenter.account

import java.io.Serializable
import javax.inject.Inject
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.NewPin
import pl.tallarel.data_model.NewSession
import pl.tallarel.data_model.ResetPin
import pl.tallarel.model.BaseView
import pl.tallarel.model.account.PinView
import pl.tallarel.repository.server.enqueue
import pl.tallarel.repository.server.response.TallaRelApiResponse
import retrofit2.Call

/** PIN change and reset for ChangePinFragment and SetNewPinFragment. */
class PinPresenter @Inject constructor() {

    private var view: PinView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as PinView
    }

    fun detachView() {
        view = null
    }

    /**
     * The server's uoid is copied into the request object, and that object is passed on to the
     * next step.
     */
    fun changePin(newPin: NewPin) = send(TallaRelLibrary.orlenPayApi.changePin(newPin)) { newPin.apply { uoid = it.uoid } }

    /** A logged-in user's reset: the server knows the account by the session. */
    fun resetPin(phone: String) = send(TallaRelLibrary.orlenPayApi.resetPin(NewSession().also { it.phone = phone })) { it }

    /**
     * The request itself is passed on, because the response adds nothing to it.
     */
    fun setNewPin(resetPin: ResetPin) = send(TallaRelLibrary.orlenPayApi.setNewPin(resetPin)) { resetPin }

    /**
     * next maps the response to what navigateForward receives; on failure only progress is hidden.
     */
    private fun <T> send(call: Call<TallaRelApiResponse<T>>, next: (T) -> Serializable) {
        view?.showProgressBar(true)
        call.enqueue({ view?.showProgressBar(false) }) {
            view?.showProgressBar(false)
            view?.navigateForward(next(it))
        }
    }
}

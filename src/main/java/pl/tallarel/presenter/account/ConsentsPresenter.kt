/*
 * Loads consents from one of two endpoints and saves the user's approvals. It toggles the screen's
 * progress around each request and passes results only through the nullable view.
 */
package pl.tallarel.presenter.account

import javax.inject.Inject
import pl.tallarel.TallaRelLibrary
import pl.tallarel.model.BaseView
import pl.tallarel.model.account.ConsentsView
import pl.tallarel.repository.server.ServerRequests
import pl.tallarel.repository.server.enqueue
import pl.tallarel.repository.server.response.orlen_pay.Approval
import pl.tallarel.repository.server.response.orlen_pay.Consent

class ConsentsPresenter @Inject constructor() {

    private var view: ConsentsView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as ConsentsView
    }

    fun detachView() {
        view = null
    }

    /** The user's consents when logged in (standalone), else the server's consents for sign-up. */
    fun loadConsents(standalone: Boolean) {
        view?.showProgressBar(true)
        // Both endpoints share this handler; it only hides progress, so a failed load shows no
        // consents.
        val onError: (Any?) -> Unit = { view?.showProgressBar(false) }
        // A null data list is shown as an empty list.
        val onSuccess: (List<Consent>?) -> Unit = {
            view?.showProgressBar(false)
            view?.showConsents(it.orEmpty())
        }
        if (standalone) {
            TallaRelLibrary.orlenPayApi.userConsents().enqueue(onError) { onSuccess(it.data) }
        } else {
            TallaRelLibrary.orlenPayApi.consents().enqueue(onError) { onSuccess(it.data) }
        }
    }

    fun saveConsents(approvals: List<Approval>) {
        view?.showProgressBar(true)
        // On success the view hides progress and receives consentsSaved; on failure it only hides
        // progress.
        TallaRelLibrary.orlenPayApi.saveConsents(ServerRequests.approvals(approvals)).enqueue({ view?.showProgressBar(false) }) {
            view?.showProgressBar(false)
            view?.consentsSaved()
        }
    }
}

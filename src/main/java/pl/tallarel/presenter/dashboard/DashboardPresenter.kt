/*
 * On each attach by a logged-in user, fetches the user's consents and opens the update screen when
 * a required one is outdated.
 */
package pl.tallarel.presenter.dashboard

import javax.inject.Inject
import pl.tallarel.TallaRelLibrary
import pl.tallarel.model.BaseView
import pl.tallarel.model.dashboard.DashboardView
import pl.tallarel.repository.SessionRepository
import pl.tallarel.repository.server.enqueue

class DashboardPresenter @Inject constructor() {

    private var view: DashboardView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as DashboardView
        // Every attach sends a new request, and logged-out users skip it entirely.
        if (isUserLoggedIn()) checkConsents()
    }

    fun detachView() {
        view = null
    }

    fun isUserLoggedIn(): Boolean = SessionRepository.isUserLoggedIn()

    /** Opens the consent update when a required consent's accepted version is older than the current one. */
    private fun checkConsents() = TallaRelLibrary.orlenPayApi.userConsents().enqueue {
        // A non-numeric accepted version falls back to the current version and never counts as
        // outdated. For example, accepted "2" against version 3 triggers the update, but a
        // non-numeric accepted value does not.
        if (it.data.orEmpty().any { c -> c.isRequired && (c.acceptedConsentVersion.toIntOrNull() ?: c.version) < c.version }) {
            view?.showUpdateConsents()
        }
    }
}

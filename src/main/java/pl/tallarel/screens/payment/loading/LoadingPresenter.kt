/*
 * Routes the loading screen. isUserLoggedIn sends the attached view to the scanner or the
 * dashboard by session state. Attaching a view that isn't a LoadingView throws on the cast, and
 * after detachView nothing is called.
 */
package pl.tallarel.screens.payment.loading

import javax.inject.Inject
import pl.tallarel.model.BaseView
import pl.tallarel.repository.SessionRepository

class LoadingPresenter @Inject constructor() {

    private var view: LoadingView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as LoadingView
    }

    fun detachView() {
        view = null
    }

    /** Logged in: the pay tab; otherwise the dashboard's start tab. */
    fun isUserLoggedIn() {
        if (SessionRepository.isUserLoggedIn()) view?.navigateToScanner() else view?.navigateToDashboard()
    }
}

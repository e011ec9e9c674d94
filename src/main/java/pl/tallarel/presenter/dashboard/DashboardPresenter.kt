package pl.tallarel.presenter.dashboard

import javax.inject.Inject
import pl.tallarel.model.BaseView
import pl.tallarel.model.dashboard.DashboardView
import pl.tallarel.repository.SessionRepository

class DashboardPresenter @Inject constructor() {

    private var view: DashboardView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as DashboardView
    }

    fun detachView() {
        view = null
    }

    fun isUserLoggedIn(): Boolean = SessionRepository.isUserLoggedIn()
}

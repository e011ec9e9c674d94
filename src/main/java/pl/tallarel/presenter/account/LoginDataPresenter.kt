/*
 * Fetches the login data on each loadLoginData call and shows it. Progress is hidden on failure as
 * well as on success.
 */
package pl.tallarel.presenter.account

import javax.inject.Inject
import pl.tallarel.TallaRelLibrary
import pl.tallarel.model.BaseView
import pl.tallarel.model.account.LoginDataView
import pl.tallarel.repository.server.enqueue

class LoginDataPresenter @Inject constructor() {

    private var view: LoginDataView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as LoginDataView
    }

    fun detachView() {
        view = null
    }

    fun loadLoginData() {
        view?.showProgressBar(true)
        // The failure lambda only hides progress, so nothing is shown when the request fails.
        TallaRelLibrary.orlenPayApi.loginData().enqueue({ view?.showProgressBar(false) }) {
            view?.showProgressBar(false)
            view?.showLoginData(it)
        }
    }
}

/*
 * Screen contract for LoginDataPresenter: a progress indicator and the loaded login data.
 */
package pl.tallarel.model.account

import pl.tallarel.model.BaseView
import pl.tallarel.repository.server.response.orlen_pay.account.LoginData

interface LoginDataView : BaseView {

    fun showProgressBar(show: Boolean)

    fun showLoginData(loginData: LoginData)
}

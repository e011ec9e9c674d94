/*
 * LoginPresenter's screen: progress while session/new runs, then the SMS code step with the
 * session.
 */
package pl.tallarel.model.authorization

import pl.tallarel.data_model.NewSession
import pl.tallarel.model.BaseActivityView

interface LoginView : BaseActivityView {
    fun showProgressBar(show: Boolean)
    fun navigateToVerificationCode(newSession: NewSession)
}

/*
 * VerificationCodePresenter's screen: progress, moving forward with step data, or returning to
 * login data after a PIN change.
 */
package pl.tallarel.model.account

import java.io.Serializable
import pl.tallarel.model.BaseView

interface VerificationCodeView : BaseView {

    fun showProgressBar(show: Boolean)

    fun navigateForward(data: Serializable)

    fun navigateBackToLoginData()
}

/*
 * RemindPinPresenter's screen: field errors arrive as string resource ids and null clears them,
 * plus closing and continuing to code verification.
 */
package pl.tallarel.model.authorization

import pl.tallarel.data_model.ResetPin
import pl.tallarel.model.BaseActivityView

interface RemindPinView : BaseActivityView {

    fun showEmailError(error: Int?)

    fun showPhoneError(error: Int?)

    fun closeView()

    fun navigateToVerificationCode(newSession: ResetPin)
}

/*
 * PinPresenter's screen: it toggles progress and moves on with the next step's data.
 */
package pl.tallarel.model.account

import java.io.Serializable
import pl.tallarel.model.BaseView

interface PinView : BaseView {

    fun showProgressBar(show: Boolean)

    fun navigateForward(data: Serializable)
}

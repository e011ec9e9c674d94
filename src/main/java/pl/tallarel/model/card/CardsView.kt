/*
 * CardsPresenter calls navigateForward once its chain of card saves runs out.
 */
package pl.tallarel.model.card

import pl.tallarel.model.BaseActivityView

interface CardsView : BaseActivityView {
    fun navigateForward()
}

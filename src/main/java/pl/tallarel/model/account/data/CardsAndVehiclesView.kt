/*
 * Only a loading toggle, because CardsAndVehiclesPresenter hands its results to per-call callbacks
 * instead.
 */
package pl.tallarel.model.account.data

import pl.tallarel.model.BaseView

interface CardsAndVehiclesView : BaseView {
    fun showLoading(show: Boolean)
}

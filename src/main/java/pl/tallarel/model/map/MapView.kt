/*
 * MapPresenter's screen: progress, the station list, or an error when loading fails or returns
 * nothing.
 */
package pl.tallarel.model.map

import pl.tallarel.data_model.GasStation
import pl.tallarel.model.BaseView

interface MapView : BaseView {
    fun showProgressBar(show: Boolean)
    fun showStations(stations: List<GasStation>)
    fun showError()
}

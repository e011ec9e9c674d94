/*
 * Loads gas stations from the stations API and shows them, or shows an error.
 */
package pl.tallarel.presenter.map

import javax.inject.Inject
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.GasStation
import pl.tallarel.model.BaseView
import pl.tallarel.model.map.MapView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MapPresenter @Inject constructor() {

    private var view: MapView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as MapView
    }

    fun detachView() {
        view = null
    }

    fun loadStations() {
        view?.showProgressBar(true)
        TallaRelLibrary.stationsApi.stations().enqueue(object : Callback<List<GasStation>> {
            override fun onResponse(call: Call<List<GasStation>>, response: Response<List<GasStation>>) {
                view?.showProgressBar(false)
                // Retrofit gives a null body for unsuccessful HTTP responses, and these are shown
                // as errors, like network failures.
                val stations = response.body()
                if (stations != null) view?.showStations(stations) else view?.showError()
            }

            override fun onFailure(call: Call<List<GasStation>>, t: Throwable) {
                view?.showProgressBar(false)
                view?.showError()
            }
        })
    }
}

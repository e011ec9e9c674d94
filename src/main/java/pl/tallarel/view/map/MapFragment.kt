/*
 * Shows gas stations on a map held in a child map fragment, plus a text panel for the tapped
 * marker. Once the view exists, it injects and attaches the presenter, adds the map fragment and
 * asks for the map asynchronously. Only when onMapReady delivers the map does it ask the presenter
 * for stations, which come back through showStations. Each marker carries its stations as data,
 * and onMarkerClick reads them back to fill lbl_station and to keep at most one highlighted
 * single-station marker.
 */
package pl.tallarel.view.map

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.Marker
import com.androidmapsextensions.MarkerOptions
import com.androidmapsextensions.OnMapReadyCallback
import com.androidmapsextensions.SupportMapFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_map.*
import pl.tallarel.R
import pl.tallarel.data_model.GasStation
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.map.MapView
import pl.tallarel.presenter.map.MapPresenter
import pl.tallarel.util.extension.toast
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate
import pl.tallarel.view.map.util.MarkerProvider

class MapFragment : Fragment(), MapView, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    @Inject lateinit var presenter: MapPresenter

    private var delegate: DashboardFragmentHostDelegate? = null
    private var map: GoogleMap? = null
    private var selectedMarker: Marker? = null
    private lateinit var markerProvider: MarkerProvider

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the delegate leaves this null, so progress and appearance
        // calls do nothing.
        delegate = context as? DashboardFragmentHostDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DaggerActivityComponent.builder()
            .activityModule(ActivityModule(requireActivity()))
            .build()
            .inject(this)
        presenter.attachViewToPresenter(this)
        markerProvider = MarkerProvider(requireContext())
        val mapFragment = SupportMapFragment()
        // commitNow attaches the map fragment synchronously, before the map is requested from it.
        childFragmentManager.beginTransaction().replace(R.id.vw_map_container, mapFragment).commitNow()
        mapFragment.getExtendedMapAsync(this)
    }

    override fun onResume() {
        super.onResume()
        delegate?.fragmentDidAppear(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        // With the map cleared, a late showStations from the presenter returns early instead of
        // drawing on a destroyed view.
        map = null
        super.onDestroyView()
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        map.setOnMarkerClickListener(this)
        map.uiSettings.isMapToolbarEnabled = false
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(51.76, 19.46), 5.1F))
        // Loading starts here, not in onViewCreated, so stations never arrive before a map exists.
        presenter.loadStations()
    }

    override fun showProgressBar(show: Boolean) {
        if (show) delegate?.fragmentWantToShowProgressBar() else delegate?.fragmentWantToHideProgressBar()
    }

    /** One marker per spot: the default icon for one station, a counter for several. */
    override fun showStations(stations: List<GasStation>) {
        val map = map ?: return
        map.clear()
        // clear() also removed the highlighted marker, so the stale reference is dropped.
        selectedMarker = null
        // Grouping uses the exact latitude/longitude pair; e.g. three stations at one point give
        // one counter marker whose data holds all three.
        stations.groupBy { it.latitude to it.longitude }.values.forEach { group ->
            val icon = if (group.size == 1) markerProvider.getDefaultMarker() else markerProvider.getMarkerWithCounter(group.size)
            map.addMarker(MarkerOptions().position(group[0].getPosition()).data(group).icon(icon))
        }
    }

    override fun showError() {
        context?.toast(R.string.network_error)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        val stations = (marker.data as List<*>).filterIsInstance<GasStation>()
        // Restores the previous highlight; a counter marker is never stored here, so it keeps its
        // counter icon.
        selectedMarker?.setIcon(markerProvider.getDefaultMarker())
        selectedMarker = null
        if (stations.size == 1) {
            marker.setIcon(markerProvider.getMarkerForSelectedGasStation())
            selectedMarker = marker
        }
        lbl_station.text = stations.joinToString("\n\n") {
            val address = "${it.streetAddress.orEmpty()} ${it.streetNumber}, ${it.postalCode} ${it.city}"
            getString(R.string.map_station, it.stationNumber, address)
        }
        lbl_station.visibility = View.VISIBLE
        // Returning true marks the click as handled, so the map's default marker-click behaviour
        // does not run.
        return true
    }
}

/*
 * The route is computed lazily from the arguments: the entry and exit nodes are looked up in
 * WaypointList, the highway's ordered waypoints are chosen from the entry's highway, and the
 * stretch between them is cut out in travel order. The view lists one WaypointCellView per
 * waypoint, then attaches a map fragment synchronously and requests the map. onMapReady draws
 * markers and a red polyline over the same points and fits the camera to them. An unknown entry or
 * exit gives an empty route, leaving both the list and the map empty.
 */
package pl.tallarel.view.history.ticket

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.MarkerOptions
import com.androidmapsextensions.OnMapReadyCallback
import com.androidmapsextensions.PolylineOptions
import com.androidmapsextensions.SupportMapFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_route_preview.*
import pl.tallarel.R
import pl.tallarel.repository.server.response.orlen_pay.payment.ETicketDetails
import pl.tallarel.repository.server.response.orlen_pay.payment.Waypoint
import pl.tallarel.repository.server.response.orlen_pay.payment.WaypointList
import pl.tallarel.util.provider.BoundsProvider
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate
import pl.tallarel.view.delegate.FragmentHostDelegate
import pl.tallarel.view.ticket.route.WaypointCellView

/** The route of an e-ticket (ETicketDetails) from its entry to its exit, on the map and as a list. */
class RoutePreviewFragment : Fragment(), OnMapReadyCallback {

    private val route: List<Waypoint> by lazy {
        val ticket = arguments?.getSerializable(ROUTE_DATA) as? ETicketDetails
        val entry = ticket?.entryNodeId?.let { WaypointList.find(it) }
        val exit = ticket?.exitNodeId?.let { WaypointList.find(it) }
        if (entry == null || exit == null) return@lazy emptyList()
        // Any highway value other than "A2" is treated as A4.
        val highway = if (entry.highway == "A2") WaypointList.A2 else WaypointList.A4
        val from = highway.indexOf(entry)
        val to = highway.indexOf(exit)
        // The end of subList is exclusive, hence the +1; a reverse trip is cut in ascending order
        // and then reversed, so from index 5 to 2 it takes indices 2 to 5 and yields them as 5, 4,
        // 3, 2.
        if (from <= to) highway.subList(from, to + 1) else highway.subList(to, from + 1).reversed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_route_preview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_back.setOnClickListener { (activity as? FragmentHostDelegate)?.fragmentDidClickBackButton(this) }
        route.forEachIndexed { index, waypoint ->
            vw_route_container.addView(WaypointCellView(requireContext()).apply {
                setLabel(waypoint.name)
                // The first cell is marked as start, the last as end, and the rest as selected;
                // with a single waypoint, index 0 matches first, so that cell is marked only as
                // start.
                when (index) {
                    0 -> markAsFirstSelection(false)
                    route.size - 1 -> markAsLastSelection()
                    else -> select(true)
                }
            })
        }
        val mapFragment = SupportMapFragment()
        // commitNow attaches the map fragment immediately, before the async map request on the
        // next line.
        childFragmentManager.beginTransaction().replace(R.id.vw_map_container, mapFragment).commitNow()
        mapFragment.getExtendedMapAsync(this)
    }

    override fun onResume() {
        super.onResume()
        (activity as? DashboardFragmentHostDelegate)?.fragmentDidAppear(this)
    }

    override fun onMapReady(map: GoogleMap?) {
        // Nothing is drawn for a null map or an empty route.
        if (map == null || route.isEmpty()) return
        val points = route.map { LatLng(it.latitude, it.longitude) }
        val polyline = PolylineOptions().color(Color.RED).width(16F)
        // Markers and polyline use the same points list so they line up; each marker's data
        // carries its waypoint id.
        route.forEachIndexed { index, waypoint ->
            map.addMarker(MarkerOptions().position(points[index]).title(waypoint.name).data(waypoint.id))
            polyline.add(points[index])
        }
        map.addPolyline(polyline)
        // Fits every point in view with 144 pixels of padding from the map edges.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(BoundsProvider.getLatLngBounds(points), 144))
    }

    companion object {
        private const val ROUTE_DATA = "route_data"

        fun newInstance(data: Serializable) = RoutePreviewFragment().apply {
            arguments = Bundle().apply { putSerializable(ROUTE_DATA, data) }
        }
    }
}

/*
 * Lets the user pick an origin and a destination along one highway's waypoints, by tapping markers
 * on a map or cells in a scrolling list, then passes the choice on to a summary screen. onCreate
 * reads the transaction, highway, vehicle and date extras and picks the waypoint list. It then
 * builds the list and requests the map asynchronously; onMapReady draws the markers and the route
 * line. Every selection goes through selectWaypoint, which sets the origin first and then the
 * destination, updating markers, cells and labels together. The shared reversed flag keeps the
 * list reading from origin to destination, and changeDirection and onResetClick rewrite that
 * state. The presenter supplies location updates and the closest-waypoint lookup, and reports back
 * through selectWaypoint(Waypoint).
 */
package pl.tallarel.view.ticket.route

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.Marker
import com.androidmapsextensions.MarkerOptions
import com.androidmapsextensions.OnMapReadyCallback
import com.androidmapsextensions.PolylineOptions
import com.androidmapsextensions.SupportMapFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions

import java.util.Date

import javax.inject.Inject

import pl.tallarel.R
import pl.tallarel.databinding.ActivityTicketRouteBinding
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.presenter.ticket.TicketRoutePresenter
import pl.tallarel.repository.server.response.orlen_pay.VehicleData
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionData
import pl.tallarel.repository.server.response.orlen_pay.payment.Waypoint
import pl.tallarel.repository.server.response.orlen_pay.payment.WaypointList
import pl.tallarel.util.provider.BoundsProvider
import pl.tallarel.view.ticket.summary.TicketSummaryActivity

/**
 * Serves as the presenter's TicketRouteView, as the map-ready callback and as the map's marker
 * click listener, so both map and presenter events end up in the same selection methods.
 */
class TicketRouteActivity : AppCompatActivity(), TicketRouteView, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private val A2_WAYPOINTS = WaypointList.A2
    private val A4_WAYPOINTS = WaypointList.A4

    /**
     * Intent extra keys read in onCreate; the launching intent must carry the transaction, vehicle
     * and date extras, because they are cast to non-null types.
     */
    companion object {
        val TRANSACTION = "transaction_key"
        val HIGHWAY = "highway_key"
        val VEHICLE = "vehicle_key"
        val DATE = "date_key"
    }

    private lateinit var binding: ActivityTicketRouteBinding

    @Inject
    lateinit var presenter: TicketRoutePresenter
    /**
     * These four values are not changed here; onNextClick forwards them unchanged to the summary
     * screen.
     */
    private lateinit var transactionData: TicketPaymentTransactionData
    private lateinit var selectedHighway: String
    private lateinit var selectedVehicle: VehicleData
    private lateinit var selectedDate: Date
    private var map: GoogleMap? = null

    /**
     * Assigned only for the codes "A2" and "A4" in onCreate; it stays in its original order, and
     * reversal is applied only when the list is built.
     */
    private lateinit var waypointsForSelectedHighway: List<Waypoint>
    /**
     * The origin is always chosen before the destination; both are null again after a reset.
     */
    var originWaypoint: Waypoint? = null
    var destinationWaypoint: Waypoint? = null
    /**
     * When true, the list shows the highway's waypoints from last to first, so that the origin
     * comes before the destination.
     */
    var reversed: Boolean = false

    /**
     * Keyed by waypoint id; mutableMapOf keeps insertion order, so iterating it follows the
     * on-screen list order, which setDestinationWaypointOnList relies on.
     */
    private val cells = mutableMapOf<Int, WaypointCellView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTicketRouteBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // Injection happens before the permission check, because onPermissionObtained calls the
        // presenter.
        injectDependency()

        intent?.extras?.let { extras ->
            transactionData = extras.getSerializable(TicketRouteActivity.TRANSACTION) as TicketPaymentTransactionData
            // A missing highway extra falls back to "A2".
            selectedHighway = extras.getString(TicketRouteActivity.HIGHWAY, "A2")
            selectedVehicle = extras.getSerializable(TicketRouteActivity.VEHICLE) as VehicleData
            selectedDate = extras.getSerializable(TicketRouteActivity.DATE) as Date
        }

        when (selectedHighway) {
            "A2" -> waypointsForSelectedHighway = A2_WAYPOINTS
            "A4" -> waypointsForSelectedHighway = A4_WAYPOINTS
        }

        // Builds the list now; markers are drawn only later, once the map arrives in onMapReady.
        setupView()

        // If the permission is already granted, location updates start at once; otherwise request
        // code 4567 routes the user's answer to onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 4567)
        } else {
            this.onPermissionObtained()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            4567 -> {
                // An empty result array neither starts updates nor shows the error toast.
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        onPermissionObtained()
                    } else {
                        showToast(getString(R.string.missing_permission_error))
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this view so the presenter stops calling back into a destroyed activity.
        presenter.detachView()
    }

    override fun onMapReady(map: GoogleMap?) {
        this.map = map
        // A null map is still stored, and nothing is drawn.
        if (map == null) {
            return
        }

        map.setOnMarkerClickListener(this)
        // The bottom padding of 100 pixels moves the map's controls and its centre up by that
        // amount.
        map.setPadding(0, 0, 0, 100)
        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isTiltGesturesEnabled = false
        map.uiSettings.isRotateGesturesEnabled = false
        // The style hides the icons and text labels of business points of interest.
        map.setMapStyle(MapStyleOptions("[\n  {\n    \"featureType\": \"poi.business\",\n    \"elementType\": \"labels.icon\",\n    \"stylers\": [\n      {\n        \"visibility\": \"off\"\n      }\n    ]\n  },\n  {\n    \"featureType\": \"poi.business\",\n    \"elementType\": \"labels.text\",\n    \"stylers\": [\n      {\n        \"visibility\": \"off\"\n      }\n    ]\n  }\n]"))
        // Sets a fixed starting view; setupWaypointsOnMap then animates to the highway's bounds.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(51.76, 19.46), 5.1F))

        setupWaypointsOnMap()
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // The marker's data is the waypoint id stored in setupWaypointsOnMap. Returning false
        // keeps the map's default handling of the click, which centres on the marker and opens its
        // info window.
        val waypointId = marker.data as Int
        selectWaypoint(waypointId)
        return false
    }

    /**
     * Called by the presenter, for example with the result of findClosestWaypoint.
     */
    override fun selectWaypoint(waypoint: Waypoint) {
        selectWaypoint(waypoint.id)
    }

    /**
     * DI
     */

    private fun injectDependency() {
        DaggerActivityComponent.builder()
                .activityModule(ActivityModule(this))
                .build()
                .inject(this)

        presenter.attachViewToPresenter(this)
    }

    private fun onPermissionObtained() {
        presenter.startLocationUpdate()
    }

    /**
     * --- VIEW ---
     */

    private fun setupView() {

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // The map tab starts selected. The map is hidden with INVISIBLE rather than GONE, so it
        // keeps its layout space while the list is shown.
        binding.btnMap.isSelected = true
        binding.btnMap.setOnClickListener {
            binding.vwMap.visibility = View.VISIBLE
            binding.vwList.visibility = View.GONE
            binding.btnMap.isSelected = true
            binding.btnList.isSelected = false
        }
        binding.btnList.setOnClickListener {
            binding.vwMap.visibility = View.INVISIBLE
            binding.vwList.visibility = View.VISIBLE
            binding.btnMap.isSelected = false
            binding.btnList.isSelected = true
        }
        // The list's Next button stays disabled until setDestinationWaypointOnList runs;
        // onResetClick disables it again.
        binding.btnListNext.isEnabled = false

        binding.btnReset.setOnClickListener {
            onResetClick()
        }

        binding.btnMapChangeDirection.setOnClickListener {
            changeDirection()
        }
        binding.btnListChangeDirection.setOnClickListener {
            changeDirection()
        }

        binding.btnListNext.setOnClickListener {
            onNextClick()
        }
        binding.btnMapNext.setOnClickListener {
            onNextClick()
        }

        binding.btnMapSelectClosest.setOnClickListener {
            selectClosestWaypoint()
        }
        binding.btnListSelectClosest.setOnClickListener {
            selectClosestWaypoint()
        }

        setupMapView()
        setupWaypointsOnList()
    }

    /**
     * Requests a map only when none is stored yet; getExtendedMapAsync later calls onMapReady on
     * this activity.
     */
    private fun setupMapView() {
        map?.let {
            return
        } ?: run {
            val mapFragment = supportFragmentManager.findFragmentById(R.id.vw_map) as SupportMapFragment
            mapFragment.getExtendedMapAsync(this)
        }
    }

    /**
     * Rebuilds every cell from scratch, which drops any selection styling. Each cell's view id is
     * its waypoint id, so the click listener can recover the waypoint. For example, with [a, b, c]
     * and reversed set, c becomes the first cell and a the last.
     */
    private fun setupWaypointsOnList() {
        cells.clear()
        binding.vwRouteContainer.removeAllViews()
        val waypoints = if (reversed) {
            waypointsForSelectedHighway.reversed()
        } else {
            waypointsForSelectedHighway
        }
        waypoints.forEachIndexed { index, waypoint ->
            val pointView = WaypointCellView(this).also { cell ->
                cell.id = waypoint.id
                cell.setLabel(waypoint.name)
                cell.setOnClickListener(onWaypointCellClickListener)
                // The first cell gets the start styling. In a one-item list that cell gets only
                // the start styling, never the end styling.
                if (index == 0) {
                    cell.setAsFirsCell()
                } else if (index == waypoints.size - 1) {
                    cell.setAsLastCell()
                }
            }
            cells[waypoint.id] = pointView
            binding.vwRouteContainer.addView(pointView)
        }
        binding.lblRouteStartPoint.text = waypoints.first().name
        binding.lblRouteEndPoint.text = waypoints.last().name
    }

    /**
     * Always draws the waypoints in their original order, whatever reversed says. map.clear
     * removes earlier markers and the highlighted segment, so this also serves for a reset.
     */
    private fun setupWaypointsOnMap() {

        binding.btnMapSelectClosest.visibility = View.GONE
        binding.vwSelectFirstTip.visibility = View.GONE
        binding.vwSelectLastTip.visibility = View.GONE
        binding.vwRouteBottom.visibility = View.GONE

        map?.let { map ->
            map.clear()

            val polylineOptions = PolylineOptions().color(Color.RED).width(4F)
            // Builds one icon and shares it among all markers.
            val icon = bitmapDescriptorFromVector(this, R.drawable.ic_point)
            val boundsArray = mutableListOf<LatLng>()
            waypointsForSelectedHighway.forEach {
                val point = LatLng(it.latitude, it.longitude)
                val markerOptions = MarkerOptions().also { option ->
                    option.anchor(0.5F, 0.5F)
                    option.position(point)
                    option.data(it.id)
                    option.icon(icon)
                    option.title(it.name)
                }
                map.addMarker(markerOptions)
                polylineOptions.add(point)
                boundsArray.add(point)
            }
            map.addPolyline(polylineOptions)
            // Fits the camera to every waypoint of the highway.
            this.animateCamera(BoundsProvider.getLatLngBounds(boundsArray))
        }
        // These hints are shown again even when no map is available yet.
        binding.vwSelectFirstTip.visibility = View.VISIBLE
        binding.btnMapSelectClosest.visibility = View.VISIBLE
    }

    /**
     * The first call sets the origin. A second call with a different id sets the destination. A
     * repeat of the origin's id, and any call once both are set, does nothing until a reset.
     */
    private fun selectWaypoint(waypointId: Int) {
        if (originWaypoint == null) {
            setWaypointAsOrigin(waypointId)
            return
        }

        if (destinationWaypoint == null) {
            if (originWaypoint != null && originWaypoint!!.id != waypointId) {
                setWaypointAsDestination(waypointId)
            }
        }
    }

    private fun setWaypointAsOrigin(waypointId: Int) {

        val index = waypointsForSelectedHighway.indexOfFirst { it.id == waypointId }

        // An id that is not on this highway leaves the state unchanged.
        if (index < 0) {
            return
        }

        originWaypoint = waypointsForSelectedHighway[index]

        setOriginWaypointOnMap()
        setOriginWaypointOnList()

        binding.btnMapSelectClosest.visibility = View.GONE
        binding.btnListSelectClosest.visibility = View.GONE

        showMessage(getString(R.string.ticket_origin_waypoint_selected))
    }

    private fun setWaypointAsDestination(waypointId: Int) {

        // True when the destination comes before the origin in the original order; for example,
        // origin at index 5 and destination at index 2 gives true.
        fun getDirection(): Boolean {
            val first = waypointsForSelectedHighway.indexOfFirst { it.id == originWaypoint?.id }
            val second = waypointsForSelectedHighway.indexOfFirst { it.id == waypointId }

            return first > second
        }

        val index = waypointsForSelectedHighway.indexOfFirst { it.id == waypointId }

        if (index < 0) {
            return
        }

        destinationWaypoint = waypointsForSelectedHighway[index]

        setDestinationWaypointOnMap()

        // The list must run from origin to destination, so flip it when the selection goes against it
        if ((getDirection() && !reversed) || (!getDirection() && reversed)) {
            // Rebuilding the list clears the cell styling, so both ends have to be marked again
            // afterwards.
            reversed = !reversed
            binding.lblStartPointMsg2.text = originWaypoint?.name
            binding.lblLastPointMsg2.text = destinationWaypoint?.name
            setupWaypointsOnList()
            setOriginWaypointOnList()
            setDestinationWaypointOnList()
        } else {
            setDestinationWaypointOnList()
        }

        showMessage(getString(R.string.ticket_destination_waypoint_selected))
    }

    private fun setOriginWaypointOnMap() {
        // Finds the marker whose data equals the origin's id by scanning every marker, then
        // switches its icon to the selected one and opens its title.
        originWaypoint?.let { waypoint ->
            val marker = map?.let { map ->
                map.markers?.let { markers ->
                    markers.firstOrNull { marker ->
                        (marker.data as Int?) == waypoint.id
                    }
                }
            }
            marker?.let {
                marker.setIcon(bitmapDescriptorFromVector(this, R.drawable.ic_point_selected))
                marker.showInfoWindow()
            }
            binding.lblStartPointMsg2.text = waypoint.name
            binding.vwSelectFirstTip.visibility = View.GONE
            binding.vwSelectLastTip.visibility = View.VISIBLE
        }
    }

    /**
     * Marks the origin's cell and scrolls so that the cell's top position sits at the top of the
     * scroll view.
     */
    private fun setOriginWaypointOnList() {
        originWaypoint?.let { waypoint ->
            cells.forEach { (waypointId, cell) ->
                if (waypointId == waypoint.id) {
                    cell.markAsFirstSelection(true)
                    cells[waypoint.id]?.let {
                        binding.vwScrollView.scrollTo(0, it.y.toInt())
                    }
                }
            }
        }
    }

    /**
     * Highlights the destination marker the same way, hides the map tips and shows the route
     * summary at the bottom.
     */
    private fun setDestinationWaypointOnMap() {
        destinationWaypoint?.let { waypoint ->
            val marker = map?.let { map ->
                map.markers?.let { markers ->
                    markers.firstOrNull { marker ->
                        (marker.data as Int?) == waypoint.id
                    }
                }
            }
            marker?.let {
                marker.setIcon(bitmapDescriptorFromVector(this, R.drawable.ic_point_selected))
                marker.showInfoWindow()
            }
            binding.lblLastPointMsg2.text = waypoint.name
            binding.vwSelectLastTip.visibility = View.GONE
            binding.btnMapSelectClosest.visibility = View.GONE
            binding.vwRouteBottom.visibility = View.VISIBLE

            // Walks the original order and toggles isBetween at each endpoint, so both ends and
            // everything between them are added, whichever end comes first. For ids [1, 2, 3, 4]
            // with origin 3 and destination 1, it adds 1, 2 and 3 and skips 4.
            originWaypoint?.let { originWaypoint ->
                val polyline = PolylineOptions().color(Color.RED).width(16F)
                var isBetween = false
                waypointsForSelectedHighway.forEach {
                    if (it.id == originWaypoint.id || it.id == waypoint.id) {
                        polyline.add(LatLng(it.latitude, it.longitude))
                        isBetween = !isBetween
                    } else {
                        if (isBetween) {
                            polyline.add(LatLng(it.latitude, it.longitude))
                        }
                    }
                }
                map?.addPolyline(polyline)
            }

        }
    }

    /**
     * Walks the cells in display order. Because reversal puts the origin first, the first endpoint
     * met is styled as the start and the second as the end. Cells between them are selected, and
     * cells outside the range are deselected.
     */
    private fun setDestinationWaypointOnList() {
        originWaypoint?.let { origin ->
            destinationWaypoint?.let { destination ->
                var isBetween = false
                cells.forEach { (waypointId, cell) ->
                    if (waypointId != origin.id && waypointId != destination.id) {
                        cell.select(isBetween)
                    } else {
                        if (isBetween) {
                            cell.markAsLastSelection()
                        } else {
                            cell.markAsFirstSelection(false)
                        }
                        isBetween = !isBetween
                    }
                }
            }
        }
        // Runs even when either end is null, because it sits outside both null checks.
        binding.btnListNext.isEnabled = true
    }

    private fun onNextClick() {
        // Does nothing unless both ends are chosen; all six values travel as intent extras under
        // the summary screen's keys.
        originWaypoint?.let { origin ->
            destinationWaypoint?.let { destination ->
                listOf(
                        TicketSummaryActivity.TRANSACTION to transactionData,
                        TicketSummaryActivity.HIGHWAY to selectedHighway,
                        TicketSummaryActivity.VEHICLE to selectedVehicle,
                        TicketSummaryActivity.DATE to selectedDate,
                        TicketSummaryActivity.START to origin,
                        TicketSummaryActivity.END to destination
                ).also { args ->
                    val intent = Intent(this, TicketSummaryActivity::class.java)
                    args.forEach { arg ->
                        intent.putExtra(arg.first, arg.second)
                    }
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Swapping the ends and flipping reversed together keeps the list reading from the new origin.
     * The map is left as it is, since the same span stays highlighted.
     */
    private fun changeDirection() {
        originWaypoint?.let { origin ->
            destinationWaypoint?.let { destination ->

                reversed = !reversed

                originWaypoint = destination
                destinationWaypoint = origin

                binding.lblStartPointMsg2.text = originWaypoint?.name
                binding.lblLastPointMsg2.text = destinationWaypoint?.name
                setupWaypointsOnList()
                setOriginWaypointOnList()
                setDestinationWaypointOnList()
            }
        }
    }

    /**
     * Clears both ends and redraws the map. Cells are deselected but not rebuilt, so the list
     * keeps its current order and reversed keeps its value.
     */
    private fun onResetClick() {
        originWaypoint = null
        destinationWaypoint = null
        binding.btnListNext.isEnabled = false
        binding.btnMapSelectClosest.visibility = View.VISIBLE
        binding.btnListSelectClosest.visibility = View.VISIBLE
        map?.clear()
        setupWaypointsOnMap()
        cells.forEach { (_, cell) ->
            cell.select(false)
        }
    }

    /**
     * UTILS
     */

    private fun animateCamera(bounds: LatLngBounds) {
        // If the first call throws, a second attempt is made with 0 padding; a second failure is
        // ignored and the camera keeps its starting view.
        try {
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 144)
            map?.animateCamera(cameraUpdate)
        } catch (e: Exception) {
            // Retry without padding
            try {
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0)
                map?.animateCamera(cameraUpdate)
            } catch (e: Exception) {
                // no-op
            }
        }
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB bitmap for use as a marker icon;
     * returns null when the drawable cannot be loaded.
     */
    private fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor? {
        return ContextCompat.getDrawable(context, vectorResId)?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    private fun showMessage(msg: String) {
        // Shows the message in the custom view_toast layout, at the top centre of the screen, for
        // the long duration.
        val toast = Toast(this)
        toast.duration = Toast.LENGTH_LONG
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.view_toast, null)
        val textView = layout?.findViewById<TextView>(R.id.messageTextView)
        textView?.text = msg
        toast.view = layout
        toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP, 0, 0)
        toast.show()
    }

    /**
     * Uses the clicked view's id, which setupWaypointsOnList set to the waypoint id.
     */
    private val onWaypointCellClickListener = View.OnClickListener {
        selectWaypoint(it.id)
    }

    private fun selectClosestWaypoint() {
        // Without a known location, only an error toast is shown.
        if (presenter.currentLocation == null) {
            showToast(R.string.ticket_no_localization_error)
            return
        }

        // Asks the presenter only while no origin is set; the answer comes back through
        // selectWaypoint(Waypoint) and becomes the origin.
        if (originWaypoint == null) {
            presenter.findClosestWaypoint(waypointsForSelectedHighway)
        }
    }
}

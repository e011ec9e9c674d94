/*
 * Tracks the device's GPS position so that the route screen can preselect the waypoint nearest to
 * the user. startLocationUpdate seeds currentLocation from the last known fix and registers this
 * class as a listener, which keeps the field current. findClosestWaypoint compares straight-line
 * distances from that position, and detachView unregisters the listener.
 */
package pl.tallarel.presenter.ticket

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import javax.inject.Inject
import pl.tallarel.model.BaseView
import pl.tallarel.repository.server.response.orlen_pay.payment.Waypoint
import pl.tallarel.view.ticket.route.TicketRouteView

class TicketRoutePresenter @Inject constructor(context: Context) : LocationListener {

    private var view: TicketRouteView? = null
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Null until a fix is known; findClosestWaypoint does nothing while it is null.
     */
    var currentLocation: Location? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as TicketRouteView
    }

    fun detachView() {
        locationManager.removeUpdates(this)
        view = null
    }

    /**
     * The lint permission check is suppressed, so callers must already hold location permission,
     * or the LocationManager calls throw SecurityException.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdate() {
        // Only the GPS provider is used. On a device without it the method returns, and no
        // location is ever set.
        val provider = if (locationManager.allProviders.contains(LocationManager.GPS_PROVIDER)) LocationManager.GPS_PROVIDER else return
        currentLocation = locationManager.getLastKnownLocation(provider)
        // Asks for updates at most every 5000 ms, and only after the device moves 10 metres.
        locationManager.requestLocationUpdates(provider, 5000L, 10F, this)
    }

    override fun onLocationChanged(location: Location) {
        currentLocation = location
    }

    fun findClosestWaypoint(waypoints: List<Waypoint>) {
        val location = currentLocation ?: return
        // A one-element buffer that distanceBetween fills with the distance in metres, reused for
        // every waypoint.
        val distance = FloatArray(1)
        // An empty waypoint list gives null, so no waypoint is selected.
        waypoints.minByOrNull {
            Location.distanceBetween(location.latitude, location.longitude, it.latitude, it.longitude, distance)
            distance[0]
        }?.let { view?.selectWaypoint(it) }
    }
}

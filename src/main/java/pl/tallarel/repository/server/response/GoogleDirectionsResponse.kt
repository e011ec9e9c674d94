/*
 * Holds a parsed Directions reply: a status string plus routes, each with its bounds and its
 * overview polyline string, still encoded.
 */
package pl.tallarel.repository.server.response

import com.google.android.gms.maps.model.LatLng

class GoogleDirectionsResponse(
        val status: Status,
        val routes: List<Route>) {


    class Status(val status: String) : pl.tallarel.repository.server.response.Status {

        companion object {

            const val POSITIVE_STATUS = "OK"
        }

        /**
         * The match is exact and case-sensitive, so "ok" or "ZERO_RESULTS" count as not positive.
         */
        fun isPositive(): Boolean {
            return status == POSITIVE_STATUS
        }
    }

    class Route(val bounds: Bounds,
                val polylinePoints: String)

    class Bounds(val northeast: LatLng,
                 val southwest: LatLng)
}

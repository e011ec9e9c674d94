package pl.tallarel.util.provider

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

object BoundsProvider {
    /** The smallest bounds holding every point; the list must not be empty. */
    fun getLatLngBounds(points: List<LatLng>): LatLngBounds = LatLngBounds(
        LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
        LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
    )
}

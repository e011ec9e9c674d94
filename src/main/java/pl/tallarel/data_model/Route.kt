/*
 * An immutable route result holding the path points, the gas stations along it and its map bounds.
 */
package pl.tallarel.data_model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class Route(
    val points: List<LatLng>,
    val gasStations: List<GasStation>,
    val bounds: LatLngBounds
)

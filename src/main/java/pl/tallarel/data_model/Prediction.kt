/*
 * A place suggestion stored in Realm under its placeId, with its coordinates kept as two nullable
 * doubles that the latLng getter combines back into a LatLng.
 */
package pl.tallarel.data_model

import com.google.android.gms.maps.model.LatLng
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class Prediction() : RealmObject() {
    @PrimaryKey
    var placeId: String = ""
        private set
    var primaryText: String = ""
        private set
    var secondaryText: String = ""
        private set
    var latitude: Double? = null
        private set
    var longitude: Double? = null
        private set

    // Not persisted; the getter is always built from the stored coordinates.
    @Ignore
    var latLng: LatLng? = null
        get() {
            // Copying the mutable properties into locals lets Kotlin smart-cast them to non-null
            // Double for the LatLng constructor.
            val latitude = this.latitude
            val longitude = this.longitude
            return if (latitude != null && longitude != null) {
                LatLng(latitude, longitude)
            } else null
        }

    constructor(primaryText: String, secondaryText: String, placeId: String, latLng: LatLng?) : this() {
        this.primaryText = primaryText
        this.secondaryText = secondaryText
        this.placeId = placeId
        // A null latLng leaves both coordinates null, so the latLng getter later returns null as
        // well.
        if (latLng != null) {
            latitude = latLng.latitude
            longitude = latLng.longitude
        }
    }
}

/*
 * Describes a fuel station parsed from JSON. @SerializedName maps each capitalised key to a
 * property, and getPosition turns the stored coordinates into a map point.
 */
package pl.tallarel.data_model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class GasStation : Serializable {
    /**
     * Id is both the JSON key and the Realm primary key, so it must be unique among stored
     * stations.
     */
    @SerializedName("Id")
    @PrimaryKey
    var id: Long = 0

    @SerializedName("StreetAddress")
    var streetAddress: String? = null

    /**
     * Non-null defaults such as empty strings apply only when a key is missing; Gson sets fields
     * by reflection, so an explicit JSON null can still reach them.
     */
    @SerializedName("City")
    var city: String = ""

    @SerializedName("Latitude")
    var latitude: Double = 0.0

    @SerializedName("Longitude")
    var longitude: Double = 0.0

    @SerializedName("Phone")
    var phone: String = ""

    @SerializedName("Fax")
    var fax: String = ""

    @SerializedName("OpeningHours")
    var openingHours: String? = null

    @SerializedName("Services")
    var services: List<GasStationService>? = null

    @SerializedName("Tags")
    var tags: List<String>? = null

    @SerializedName("StationNumber")
    var stationNumber: Int = 0

    @SerializedName("BrandName")
    var brandName: String = ""

    @SerializedName("BrandTypeId")
    var brandTypeId: Long = 0

    @SerializedName("BrandImage")
    var brandImage: String? = null

    @SerializedName("Country")
    var country: String = ""

    @SerializedName("Mobile")
    var mobile: String = ""

    @SerializedName("PostalCode")
    var postalCode: String = ""

    @SerializedName("StreetNumber")
    var streetNumber: String = ""

    /**
     * Builds a new LatLng on each call; unset coordinates give 0.0, 0.0 rather than null.
     */
    fun getPosition(): LatLng = LatLng(latitude, longitude)
}

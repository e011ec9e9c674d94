/*
 * Converts a Directions bounds JSON object into a Bounds with two LatLng corners. It reads lat and
 * lng from the nested northeast and southwest objects. A missing corner or coordinate key throws
 * instead of giving a default.
 */
package pl.tallarel.repository.server.response

import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BoundsDeserializer : JsonDeserializer<GoogleDirectionsResponse.Bounds> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): GoogleDirectionsResponse.Bounds {
        val jsonObject = json.asJsonObject

        // Numeric strings such as "52.1" also pass, because asDouble parses string primitives.
        val northeastJsonObject = jsonObject.getAsJsonObject("northeast")
        val northeastLat = northeastJsonObject.get("lat").asDouble
        val northeastLng = northeastJsonObject.get("lng").asDouble
        val northeast = LatLng(northeastLat, northeastLng)

        val southwestJsonObject = jsonObject.getAsJsonObject("southwest")
        val southwestLat = southwestJsonObject.get("lat").asDouble
        val southwestLng = southwestJsonObject.get("lng").asDouble
        val southwest = LatLng(southwestLat, southwestLng)

        return GoogleDirectionsResponse.Bounds(northeast, southwest)
    }
}

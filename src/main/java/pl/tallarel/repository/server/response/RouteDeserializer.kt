/*
 * Reads one Directions route. Bounds are delegated to Gson's adapter for Bounds, and the polyline
 * is taken from overview_polyline.points as the raw encoded string, without decoding it into
 * points.
 */
package pl.tallarel.repository.server.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class RouteDeserializer : JsonDeserializer<GoogleDirectionsResponse.Route> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): GoogleDirectionsResponse.Route {
        val jsonObject = json.asJsonObject

        val bounds = context.deserialize<GoogleDirectionsResponse.Bounds>(jsonObject.get("bounds"), GoogleDirectionsResponse.Bounds::class.java)

        // A missing overview_polyline object throws rather than giving an empty route.
        val polylinePointsString = jsonObject.getAsJsonObject("overview_polyline").get("points").asString

        return GoogleDirectionsResponse.Route(bounds, polylinePointsString)
    }
}

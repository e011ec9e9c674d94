/*
 * Builds a GoogleDirectionsResponse from the top-level JSON. It wraps the raw status string and
 * hands each routes element back to Gson as a Route, so routes are parsed by whatever adapter is
 * registered for that class.
 */
package pl.tallarel.repository.server.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class GoogleDirectionsResponseDeserializer : JsonDeserializer<GoogleDirectionsResponse> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): GoogleDirectionsResponse {
        val jsonObject = json.asJsonObject

        val statusString = jsonObject.get("status").asString

        val routes = mutableListOf<GoogleDirectionsResponse.Route>()
        // A missing routes array throws, while an empty one gives an empty list.
        jsonObject.getAsJsonArray("routes").forEach {
            routes.add(context.deserialize(it, GoogleDirectionsResponse.Route::class.java))
        }

        val status = GoogleDirectionsResponse.Status(statusString)

        return GoogleDirectionsResponse(status, routes)
    }
}

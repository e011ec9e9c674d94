package pl.tallarel.repository.server.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TallaRelApiResponseDeserializer<T: Any>(val resultClass: Class<in T>) : JsonDeserializer<TallaRelApiResponse<T>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TallaRelApiResponse<T> {
        val status = context.deserialize<TallaRelResponseStatus>(json, TallaRelResponseStatus::class.java)

        val response = TallaRelApiResponse<T>(status)

        if (status.isPositive()) {
            // The same JSON is parsed twice because the status fields and the payload share one
            // flat object. resultClass is therefore read from the whole body.
            response.result = context.deserialize(json, resultClass)
        }

        return response
    }
}

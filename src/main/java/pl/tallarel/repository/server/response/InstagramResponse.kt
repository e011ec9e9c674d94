/*
 * Mutable model that Gson fills by reflection from a paged media reply. meta holds the code and
 * error fields, pagination the cursors for the next page, and data the items with their image
 * variants. Absent keys leave fields null or 0.
 */
package pl.tallarel.repository.server.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InstagramResponse {

    var meta: Status? = null
    var pagination: Pagination? = null

    var data: List<Data>? = null

    class Status : pl.tallarel.repository.server.response.Status {

        var code: Int = 0
        @SerializedName("error_message")
        var errorMessage: String? = null
        @SerializedName("error_type")
        var errorType: String? = null
    }

    class Pagination {

        @SerializedName("next_url")
        var nextUrl: String? = null
        @SerializedName("next_max_id")
        var nextMaxId: String? = null

    }

    class Data {

        var id: String? = null
        /**
         * The JSON key images maps onto mainImage, while Image's snake_case fields match their
         * keys as written.
         */
        @SerializedName("images")
        var mainImage: Image? = null

    }

    class Image : Serializable {

        var low_resolution: ImageData? = null
        var thumbnail: ImageData? = null
        var standard_resolution: ImageData? = null
    }

    class ImageData : Serializable {

        var width: Int = 0
        var height: Int = 0
        var url: String? = null
    }
}

package pl.tallarel.repository.server.response.orlen_pay.register

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills the read-only code by reflection from errcode.
 */
class ClientIdCode: Serializable {
    /**
     * ECUID - registered client - pk
     */
    var ecuid: String = ""

    /**
     * Error code, -1 until set by the response
     */
    @SerializedName("errcode")
    val code: Int = -1
}

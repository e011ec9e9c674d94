/*
 * A session response that also reads a validity time from the JSON field prtime.
 */
package pl.tallarel.data_model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ResetPin : NewSession(), Serializable {
    @SerializedName("prtime")
    var validityTime = 0
}

/*
 * Vehicle from a list, adding a selection flag and a card identifier to the shared VehicleData
 * fields.
 */
package pl.tallarel.repository.server.response.orlen_pay

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Vehicle : VehicleData(), Serializable {
    /**
     * Unannotated, so Gson reads it from a key named selected; it is false until set.
     */
    var selected: Boolean = false

    @SerializedName("ecardid")
    var ecardid: String = ""

}

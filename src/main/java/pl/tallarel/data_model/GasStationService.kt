/*
 * Serializable record of an id and a name, read from the JSON keys Id and Name.
 */
package pl.tallarel.data_model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GasStationService : Serializable {
    @SerializedName("Id")
    var id: Long = 0

    @SerializedName("Name")
    var name: String = ""
}

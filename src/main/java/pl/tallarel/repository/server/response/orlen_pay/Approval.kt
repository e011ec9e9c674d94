/*
 * Holds one consent entry's identifier and whether it is accepted. apacc falls back to false only
 * when the object is built in Kotlin without that argument.
 */
package pl.tallarel.repository.server.response.orlen_pay

import com.google.gson.annotations.SerializedName

class Approval(
    @SerializedName("apid")
    var apid : String,
    @SerializedName("apacc")
    var apacc: Boolean = false
)

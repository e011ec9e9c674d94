/*
 * License text with its version, both kept as strings.
 */
package pl.tallarel.repository.server.response.orlen_pay.account

import com.google.gson.annotations.SerializedName

class Licenses {
    @SerializedName("txt")
    val data: String = ""

    @SerializedName("txtver")
    val version: String = ""
}

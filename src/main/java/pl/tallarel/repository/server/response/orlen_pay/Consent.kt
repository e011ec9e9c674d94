/*
 * Base model for one consent read from JSON keys apver, apid, aptxt and apobl. It is Serializable
 * so it can be passed as a whole.
 */
package pl.tallarel.repository.server.response.orlen_pay

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class Consent: Serializable {
    /**
     * Gson writes the backing field by reflection, so private set limits only Kotlin callers, not
     * deserialization.
     */
    @SerializedName("apver")
    var version: Int = 0
        private set

    @SerializedName("apid")
    val id: String = ""

    @SerializedName("aptxt")
    val text: String = ""

    /**
     * The class has a no-arg constructor, so a missing apobl key leaves this true.
     */
    @SerializedName("apobl")
    val isRequired: Boolean = true
}

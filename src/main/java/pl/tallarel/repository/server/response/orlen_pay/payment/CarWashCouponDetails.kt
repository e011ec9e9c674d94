/*
 * Reads the same JSON keys as CarWashCoupon, but @SerializedName maps them onto readable property
 * names. Each string starts as empty until it is filled.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CarWashCouponDetails : Serializable {

    @SerializedName("cpntext")
    val description: String = ""

    @SerializedName("cpncode")
    val code: String = ""

    @SerializedName("cpnexpdate")
    val date: String = ""

}

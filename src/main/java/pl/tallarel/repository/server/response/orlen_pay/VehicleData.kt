/*
 * Open base holding card type, optional vehicle details and plate, inherited by Vehicle.
 */
package pl.tallarel.repository.server.response.orlen_pay

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import pl.tallarel.repository.server.response.orlen_pay.payment.DiscountCardType

open class VehicleData : Serializable {

    /**
     * Both nested values are nullable and stay null when their keys are missing.
     */
    @SerializedName("cardtype")
    var cardtype: DiscountCardType? = null

    @SerializedName("vehicle")
    var vehicle: VehicleDetails? = null

    /**
     * Defaults to an empty string, not null, when clplate is absent.
     */
    @SerializedName("clplate")
    var clplate: String = ""
}

/*
 * Serializable detail block of a non-bank card, nesting an optional VehicleDetails.
 */
package pl.tallarel.repository.server.response.orlen_pay

import java.io.Serializable

class NonBankCardDetails: Serializable {
    /**
     * VehicleDetails is Serializable too, so serialising this object does not fail on this field.
     */
    var vehicle: VehicleDetails? = null
    var cardcat: String = ""
    var cardtype: String = ""
    var cardnum: String = ""
    var clplate: String = ""
}

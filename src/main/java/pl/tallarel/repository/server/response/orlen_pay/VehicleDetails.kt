/*
 * Vehicle attributes read from keys named like the properties.
 */
package pl.tallarel.repository.server.response.orlen_pay

import java.io.Serializable

class VehicleDetails : Serializable {

    var ebeligible: Boolean = false
    var vcatid: Int = 0
    var vcountry: String = ""
}

/*
 * Holder for a vehicle country; its id is a String, unlike the Int id of VehicleCategory.
 */
package pl.tallarel.repository.server.response.orlen_pay.account

class VehicleCountry(
    val id: String,
    val name: String,
    val dateFrom: String,
    val dateTo: String
)

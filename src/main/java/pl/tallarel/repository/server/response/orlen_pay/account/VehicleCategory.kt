/*
 * Plain holder for a vehicle category with its validity range as strings.
 */
package pl.tallarel.repository.server.response.orlen_pay.account

class VehicleCategory(
    val id: Int,
    val name: String,
    val dateFrom: String,
    val dateTo: String
)

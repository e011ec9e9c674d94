/*
 * Wraps the vehicles array; an absent key leaves an empty list.
 */
package pl.tallarel.repository.server.response.orlen_pay

class VehicleList {
    val vehicles: List<Vehicle> = emptyList()
}

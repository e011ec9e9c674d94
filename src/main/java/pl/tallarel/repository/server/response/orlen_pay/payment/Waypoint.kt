/*
 * Serializable record of one highway point: id, name, highway, coordinates and two date strings.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import java.io.Serializable

class Waypoint(
    val id: Int,
    val name: String,
    val highway: String,
    val latitude: Double,
    val longitude: Double,
    val dateFrom: String,
    val dateTo: String,
) : Serializable

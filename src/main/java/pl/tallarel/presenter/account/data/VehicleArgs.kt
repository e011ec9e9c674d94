/*
 * Serializable bundle of a vehicle list together with a single vehicle.
 */
package pl.tallarel.presenter.account.data

import java.io.Serializable

import pl.tallarel.repository.server.response.orlen_pay.Vehicle

class VehicleArgs(val vehicleList: List<Vehicle>, val vehicle: Vehicle) : Serializable

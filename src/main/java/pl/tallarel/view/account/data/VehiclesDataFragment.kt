/*
 * Lists vehicles by plate and opens the vehicle screen for the tapped one.
 */
package pl.tallarel.view.account.data

import pl.tallarel.R
import pl.tallarel.enumeration.Screen
import pl.tallarel.presenter.account.data.VehicleArgs
import pl.tallarel.repository.server.response.orlen_pay.Vehicle

class VehiclesDataFragment : DataListFragment(R.string.vehicles_title) {

    /**
     * Kept so a tapped position indexes the same list that was shown.
     */
    private var vehicles: List<Vehicle> = emptyList()

    override fun load() = presenter.loadVehicles {
        vehicles = it
        showItems(it.map { vehicle -> vehicle.clplate })
    }

    override fun onItemClicked(position: Int) {
        // VehicleArgs receives the whole list plus the selected vehicle.
        host.fragmentDidClickShowScreenButton(this, Screen.Vehicle, VehicleArgs(vehicles, vehicles[position]))
    }

    companion object {
        fun newInstance() = VehiclesDataFragment()
    }
}

/*
 * Builds a single-choice list from the vehicles in the arguments, followed by the extra option,
 * which is always the last item. The vehicle whose plate equals the passed selected plate is
 * pre-checked. A tap hands that Vehicle to the delegate and closes the dialog.
 */
package pl.tallarel.view.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import pl.tallarel.R
import pl.tallarel.repository.server.response.orlen_pay.Vehicle

/**
 * The user's vehicles plus an "add vehicle" option, whose Vehicle carries the option's title as plate.
 */
class VehiclesDialogFragment : DialogFragment() {

    interface Delegate {
        fun onSelect(model: Vehicle)
    }

    var delegate: Delegate? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("UNCHECKED_CAST")
        val vehicles = requireArguments().getSerializable(VEHICLES) as ArrayList<Vehicle>
        val selected = requireArguments().getString(SELECTED)
        val option = Vehicle().apply { clplate = getString(R.string.vehicles_dialog_option_title) }
        val items = vehicles + option
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.vehicles_dialog_title)
            .setSingleChoiceItems(items.map { it.clplate }.toTypedArray(), vehicles.indexOfFirst { it.clplate == selected }) { _, which ->
                delegate?.onSelect(items[which])
                dismiss()
            }
            .create()
    }

    companion object {
        private const val VEHICLES = "vehicles"
        private const val SELECTED = "selected"

        fun newInstance(selectedVehicle: Vehicle?, vehicleList: List<Vehicle>) = VehiclesDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(VEHICLES, ArrayList(vehicleList))
                // Only the plate is stored, so the selection is matched by plate, not by object
                // identity.
                putString(SELECTED, selectedVehicle?.clplate)
            }
        }
    }
}

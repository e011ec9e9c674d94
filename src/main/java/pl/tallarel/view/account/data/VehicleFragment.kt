/*
 * Edits one vehicle passed in as serialized VehicleArgs. The plate is shown, two spinners offer
 * the category and country lists, and the ids in the vehicle's details preselect them. On save the
 * selected positions are mapped back to ids and written into the vehicle's details, which are
 * created if absent, then sent to the presenter. On success the host is told to refresh its data
 * and navigate back, so the vehicle list reloads on resume.
 */
package pl.tallarel.view.account.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.fragment.app.Fragment

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_vehicle.*

import javax.inject.Inject

import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.account.data.CardsAndVehiclesView
import pl.tallarel.presenter.account.data.CardsAndVehiclesPresenter
import pl.tallarel.presenter.account.data.VehicleArgs
import pl.tallarel.repository.server.response.orlen_pay.VehicleDetails
import pl.tallarel.repository.server.response.orlen_pay.account.VehicleCategoryList
import pl.tallarel.repository.server.response.orlen_pay.account.VehicleCountryList
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate
import pl.tallarel.view.delegate.FragmentHostDelegate

class VehicleFragment : Fragment(), CardsAndVehiclesView {

    @Inject
    lateinit var presenter: CardsAndVehiclesPresenter

    private val host get() = activity as FragmentHostDelegate
    /**
     * Read from the arguments on every access. newInstance accepts any Serializable, but the
     * stored value must be a VehicleArgs or this cast throws.
     */
    private val args get() = requireArguments().getSerializable(ARGS) as VehicleArgs

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vehicle, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        lbl_header.setText(R.string.vehicles_vehicle)
        btn_header_back.setOnClickListener { host.fragmentDidClickBackButton(this) }
        val vehicle = args.vehicle
        lbl_license_plate.text = vehicle.clplate
        // The spinners are filled from the same lists that onSaveClicked uses to map positions
        // back to ids, so a position means the list entry at that index.
        fill(spn_category, VehicleCategoryList.data.map { it.name })
        fill(spn_country, VehicleCountryList.data.map { it.name })
        vehicle.vehicle?.let { details ->
            spn_category.setSelection(maxOf(0, VehicleCategoryList.data.indexOfFirst { it.id == details.vcatid }))
            spn_country.setSelection(maxOf(0, VehicleCountryList.data.indexOfFirst { it.id == details.vcountry }))
        }
        btn_save.setOnClickListener { onSaveClicked() }
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showLoading(show: Boolean) {
        if (show) host.fragmentWantToShowProgressBar() else host.fragmentWantToHideProgressBar()
    }

    override fun onResume() {
        super.onResume()
        (host as? DashboardFragmentHostDelegate)?.fragmentDidAppear(this)
    }

    private fun fill(spinner: Spinner, items: List<String>) {
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, items)
    }

    private fun onSaveClicked() {
        val vehicle = args.vehicle
        // Existing details are kept, and only vcatid and vcountry are overwritten; a vehicle
        // without details gets a new VehicleDetails.
        vehicle.vehicle = (vehicle.vehicle ?: VehicleDetails()).apply {
            vcatid = VehicleCategoryList.data[spn_category.selectedItemPosition].id
            vcountry = VehicleCountryList.data[spn_country.selectedItemPosition].id
        }
        presenter.saveVehicle(vehicle) {
            // Set before going back, so the list's onResume sees it and reloads.
            host.shouldRefreshData = true
            host.fragmentDidClickBackButton(this)
        }
    }

    companion object {
        private const val ARGS = "vehicle_args"

        fun newInstance(args: Serializable) = VehicleFragment().apply {
            arguments = Bundle().apply { putSerializable(ARGS, args) }
        }
    }
}

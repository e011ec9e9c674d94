/*
 * Shows a screen where the user picks a highway ("A2" or "A4"), a start time and a vehicle, then
 * sends these with the presenter's transaction data to the route screen. Dagger injects the
 * presenter in onCreate and attaches this activity as its view. The presenter loads data on every
 * resume and is detached on destroy. Each click handler sets boolean flags or the presenter's
 * selectedVehicle, then calls updateNextButtonState, so Next is enabled only once all three
 * choices are made.
 */
package pl.tallarel.view.ticket.details

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import pl.tallarel.R
import pl.tallarel.databinding.ActivityTicketDetailsBinding
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.presenter.account.data.VehicleArgs
import pl.tallarel.presenter.ticket.TicketDetailsPresenter
import pl.tallarel.repository.server.response.orlen_pay.Vehicle
import pl.tallarel.view.account.VehiclesActivity
import pl.tallarel.view.dialog.DateTimePickerFragmentDialog
import pl.tallarel.view.dialog.VehiclesDialogFragment
import pl.tallarel.view.ticket.route.TicketRouteActivity

class TicketDetailsActivity : AppCompatActivity(), TicketDetailsView {

    private lateinit var binding: ActivityTicketDetailsBinding

    @Inject
    lateinit var presenter: TicketDetailsPresenter

    private var a2Selected = false
    private var a4Selected = false

    private var nowSelected = false
    private var planSelected = false

    /**
     * Used only when the Plan option is active. It is replaced by whatever date the picker
     * returns.
     */
    private var selectedDate = Date()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTicketDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Injection must come before setupView, because the click handlers read presenter fields.
        injectDependency()
        setupView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first one, so data is reloaded after returning
        // from the vehicles screen.
        presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    private fun injectDependency() {
        DaggerActivityComponent.builder().activityModule(ActivityModule(this)).build().inject(this)
        presenter.attachViewToPresenter(this)
    }

    private fun setupView() {
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.lblCurrentDate.text = HtmlCompat.fromHtml(
            getString(R.string.ticket_current_date_message),
            HtmlCompat.FROM_HTML_MODE_COMPACT)

        // Starts disabled. Only updateNextButtonState turns it on.
        binding.btnNext.isEnabled = false
        binding.btnNext.setOnClickListener {
            val vehicle = presenter.selectedVehicle
            if (vehicle != null) {
                val transaction = presenter.transactionData
                // Next can be enabled while the presenter has no transaction data yet. In that
                // case the tap does nothing.
                if (transaction != null) {
                    // No highway being selected cannot happen here, because Next requires one. So
                    // when a2Selected is false, the choice was A4.
                    val highway = if (a2Selected) "A2" else "A4"
                    // For Now, the time is taken at the moment Next is tapped, not when Now was
                    // tapped.
                    val date = if (nowSelected) Date() else selectedDate

                    val intent = Intent(this, TicketRouteActivity::class.java)
                    intent.putExtra(TicketRouteActivity.TRANSACTION, transaction)
                    // The cast makes Kotlin use the Serializable overload of putExtra instead of
                    // the String one. The route screen therefore receives it as a Serializable
                    // extra.
                    intent.putExtra(TicketRouteActivity.HIGHWAY, highway as Serializable)
                    intent.putExtra(TicketRouteActivity.VEHICLE, vehicle)
                    intent.putExtra(TicketRouteActivity.DATE, date)
                    startActivity(intent)
                }
            }
        }

        binding.vwA2.setOnClickListener {
            binding.vwA2.isSelected = true
            binding.vwA4.isSelected = false
            a2Selected = true
            a4Selected = false
            updateNextButtonState()
        }

        binding.vwA4.setOnClickListener {
            binding.vwA2.isSelected = false
            binding.vwA4.isSelected = true
            a2Selected = false
            a4Selected = true
            updateNextButtonState()
        }

        binding.btnNow.setOnClickListener {
            binding.btnNow.isSelected = true
            binding.btnPlan.isSelected = false
            nowSelected = true
            planSelected = false
            updateSelectedDateLabel()
            updateNextButtonState()
        }

        binding.btnPlan.setOnClickListener {
            binding.btnNow.isSelected = false
            binding.btnPlan.isSelected = true
            nowSelected = false

            // Plan counts as chosen only once the picker returns a date, so Next waits for one.
            updateNextButtonState()
            // planSelected becomes true only in the picker's callback. Closing the picker without
            // choosing leaves it as it was.
            showDateTimePicker()
        }

        binding.vwVehicle.setOnClickListener {
            val fragment = VehiclesDialogFragment.newInstance(
                presenter.selectedVehicle,
                presenter.vehicleList
            )
            fragment.delegate = object : VehiclesDialogFragment.Delegate {
                override fun onSelect(model: Vehicle) {
                    // The dialog's choice is matched to the presenter's list by clplate alone. The
                    // first vehicle with that plate wins.
                    val existing = presenter.vehicleList.firstOrNull {
                        it.clplate == model.clplate
                    }
                    if (existing == null) {
                        // The extra dialog option opens the vehicles screen
                        if (model.clplate == getString(R.string.vehicles_dialog_option_title)) {
                            startActivity(Intent(this@TicketDetailsActivity, VehiclesActivity::class.java))
                        }

                        // Any other choice that is not in the list is ignored.
                        return
                    }

                    // A vehicle with no details, or with ebeligible set to false, cannot be
                    // selected. Instead, the vehicles screen opens with the whole list and that
                    // entry.
                    if (existing.vehicle == null || existing.vehicle?.ebeligible == false) {
                        val args = VehicleArgs(presenter.vehicleList, existing)
                        val intent = Intent(this@TicketDetailsActivity, VehiclesActivity::class.java)
                        intent.putExtra(VehiclesActivity.VEHICLE_DATA, args)
                        startActivity(intent)
                        return
                    }

                    // A null ebeligible on a non-null vehicle falls through all branches, so
                    // nothing happens.
                    if (existing.vehicle?.ebeligible == true) {
                        presenter.selectedVehicle = existing
                        setSelectedLicensePlate(existing)
                    }
                }
            }
            fragment.show(supportFragmentManager, fragment.tag)
        }
    }

    private fun showDateTimePicker() {
        val dialog = DateTimePickerFragmentDialog.newInstance()
        dialog.delegate = object : DateTimePickerFragmentDialog.Delegate {
            override fun onDateTimeSelect(date: Date) {
                selectedDate = date
                planSelected = true
                // The warning only informs the user. A past date still counts as planned and does
                // not block Next.
                if (date.before(Date())) {
                    binding.lblPastDateWarning.visibility = View.VISIBLE
                } else {
                    binding.lblPastDateWarning.visibility = View.GONE
                }
                updateSelectedDateLabel()
                updateNextButtonState()
            }
        }
        dialog.show(supportFragmentManager, dialog.tag)
    }

    private fun updateSelectedDateLabel() {
        // These flags control which label is shown. If both are false, the labels stay as they are
        // and only the scroll happens.
        if (nowSelected) {
            binding.lblCurrentDate.visibility = View.VISIBLE
            binding.vwSelectedDateTime.visibility = View.GONE
        }

        if (planSelected) {
            binding.lblCurrentDate.visibility = View.GONE
            binding.vwSelectedDateTime.visibility = View.VISIBLE

            val format = SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault())
            binding.lblSelectedDateAndTime.text = format.format(selectedDate)

        }

        // The scroll is posted so that it runs after layout. That way the label that just became
        // visible is included when scrolling to the bottom.
        binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_DOWN) }
    }

    private fun updateNextButtonState() {
        // All choices are required. For example, choosing A4 and Now with no vehicle keeps Next
        // disabled until a vehicle is set.
        binding.btnNext.isEnabled =
            (a2Selected || a4Selected) &&
            (nowSelected || planSelected) &&
            presenter.selectedVehicle != null
    }

    /**
     * Called from the vehicle dialog and, as part of the view interface, possibly by the
     * presenter. Null clears the plate and shows the car icon.
     */
    override fun setSelectedLicensePlate(vehicle: Vehicle?) {
        if (vehicle == null) {
            binding.lblVehicleLicensePalte.text = ""
            binding.imgVehicle.setImageResource(R.drawable.ic_car2)
        } else {
            binding.lblVehicleLicensePalte.text = vehicle.clplate
            // A vcatid of 1 shows the motorbike icon. Any other value, or missing details, shows
            // the car icon.
            if (vehicle.vehicle?.vcatid == 1) {
                binding.imgVehicle.setImageResource(R.drawable.ic_motorbike)
            } else {
                binding.imgVehicle.setImageResource(R.drawable.ic_car2)
            }
        }
        // Selecting or clearing a vehicle changes whether Next can be enabled, so the button state
        // is checked again.
        updateNextButtonState()
    }

    override fun showLoadingView(show: Boolean) {
        if (show) {
            binding.vwProgressBar.visibility = View.VISIBLE
        } else {
            binding.vwProgressBar.visibility = View.GONE
        }
    }

    override fun close() {
        // Closing behaves the same as the back button.
        onBackPressed()
    }

}

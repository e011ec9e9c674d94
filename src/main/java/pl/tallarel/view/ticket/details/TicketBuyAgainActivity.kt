/*
 * Shows a previously bought e-ticket so the user can buy the same highway route again, and gathers
 * the vehicle, the direction and the travel time before opening the summary screen. The ticket
 * comes in through the intent, and its entry and exit node ids are resolved to waypoints for the
 * route labels. The presenter is attached during onCreate, reloads its data on every resume and
 * reports back through setSelectedLicensePlate. Click handlers set local flags for vehicle,
 * direction and time, and updateNextButtonState enables Next only when a time mode and an eligible
 * plate are both set. Next reads the presenter's transaction data and selected vehicle and sends
 * everything as Serializable extras.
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
import pl.tallarel.databinding.ActivityTicketBuyAgainBinding
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.presenter.account.data.VehicleArgs
import pl.tallarel.presenter.ticket.TicketDetailsPresenter
import pl.tallarel.repository.server.response.orlen_pay.Vehicle
import pl.tallarel.repository.server.response.orlen_pay.payment.ETicketDetails
import pl.tallarel.repository.server.response.orlen_pay.payment.Waypoint
import pl.tallarel.repository.server.response.orlen_pay.payment.WaypointList
import pl.tallarel.util.extension.toast
import pl.tallarel.view.account.VehiclesActivity
import pl.tallarel.view.dialog.DateTimePickerFragmentDialog
import pl.tallarel.view.dialog.VehiclesDialogFragment
import pl.tallarel.view.history.ticket.RoutePreviewActivity
import pl.tallarel.view.ticket.summary.TicketSummaryActivity

class TicketBuyAgainActivity : AppCompatActivity(), TicketDetailsView {

    @Inject
    lateinit var presenter: TicketDetailsPresenter

    /**
     * Read from the TICKET_DETAILS extra in onCreate, which must happen before setupView reads its
     * fields.
     */
    private lateinit var ticket: ETicketDetails

    /**
     * True only after the date picker reports a date; Now clears it, but tapping Plan again keeps
     * an earlier picked date counted until a new one arrives.
     */
    private var planSelected: Boolean = false
    private var nowSelected: Boolean = false
    /**
     * Starts at creation time but is only used for the summary when planSelected is true.
     */
    private var selectedDate: Date = Date()

    /**
     * Both ends stay null when the ticket lacks the node id or WaypointList.find gives nothing,
     * and Next then shows the missing-data toast.
     */
    private var originWaypoint: Waypoint? = null
    private var destinationWaypoint: Waypoint? = null

    /**
     * Set by vehicle selection or by the presenter's callback; with a time mode it gates the Next
     * button.
     */
    private var carPlateSelected: Boolean = false
    private lateinit var binding: ActivityTicketBuyAgainBinding

    /**
     * The waypoint fields are never swapped; only the labels swap, and this flag tells Next to
     * pass the ends reversed.
     */
    private var directionChanged: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTicketBuyAgainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent != null) {
            val extras: Bundle? = intent.extras
            if (extras != null) {
                ticket = extras.getSerializable(TICKET_DETAILS) as ETicketDetails
            }
        }
        // The view must be attached before onResume calls loadData, so presenter callbacks reach
        // this activity.
        injectDependency()
        setupView()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from VehiclesActivity reloads the presenter's
        // vehicles.
        presenter.loadData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    private fun injectDependency() {
        DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .build().inject(this)

        presenter.attachViewToPresenter(this)
    }

    private fun setupView() {
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.lblCurrentDate.text = HtmlCompat.fromHtml(
            getString(R.string.ticket_current_date_message),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        // Stays disabled until updateNextButtonState finds both a time mode and an eligible plate.
        binding.btnNext.isEnabled = false
        binding.btnNext.setOnClickListener {
            val transactionData = presenter.transactionData
            val highwayName = ticket.highwayName

            // The route ends are swapped when the direction has been reversed
            val originWaypoint = if (directionChanged) {
                destinationWaypoint
            } else {
                originWaypoint
            }

            val destinationWaypoint = if (directionChanged) {
                this@TicketBuyAgainActivity.originWaypoint
            } else {
                destinationWaypoint
            }

            if (transactionData != null && !highwayName.isNullOrEmpty() && originWaypoint != null && destinationWaypoint != null) {
                val selectedVehicle = presenter.selectedVehicle
                // With Now the time is taken when Next is tapped, not when Now was pressed;
                // neither flag gives null and the details toast.
                val date = when {
                    nowSelected -> Date()
                    planSelected -> selectedDate
                    else -> null
                }

                if (selectedVehicle != null && date != null) {
                    // All six values must be Serializable, and the loop puts each one under the
                    // summary screen's keys.
                    val pairs = arrayOf<Pair<String, Serializable>>(
                        TicketSummaryActivity.TRANSACTION to transactionData,
                        TicketSummaryActivity.HIGHWAY to highwayName,
                        TicketSummaryActivity.VEHICLE to selectedVehicle,
                        TicketSummaryActivity.DATE to date,
                        TicketSummaryActivity.START to originWaypoint,
                        TicketSummaryActivity.END to destinationWaypoint
                    )
                    val intent = Intent(this, TicketSummaryActivity::class.java)
                    for (pair in pairs) {
                        intent.putExtra(pair.first, pair.second)
                    }
                    startActivity(intent)
                } else {
                    toast(R.string.ticket_missing_transaction_details_error)
                }
            } else {
                toast(R.string.ticket_missing_transaction_data_error)
            }
        }


        binding.lblHighwayValue.text = ticket.highwayName

        // The start name goes to both the route label and the second message label, and the swap
        // button keeps the two in step.
        ticket.entryNodeId?.let {
            originWaypoint = WaypointList.find(it)
            binding.lblStartPointValue.text = originWaypoint?.name
            binding.lblStartPointMsg2.text = originWaypoint?.name
        }
        ticket.exitNodeId?.let {
            destinationWaypoint = WaypointList.find(it)
            binding.lblEndPointValue.text = destinationWaypoint?.name
            binding.lblLastPointMsg2.text = destinationWaypoint?.name
        }

        binding.lblRouteLengthValue.text = ticket.routeLength

        // Tapping twice puts the labels back and resets directionChanged, so an even number of
        // taps sends the original order.
        binding.btnChangeDirectionRoute.setOnClickListener {
            val textStart = binding.lblStartPointValue.text
            val textEnd = binding.lblEndPointValue.text

            binding.lblStartPointValue.text = textEnd
            binding.lblStartPointMsg2.text = textEnd

            binding.lblEndPointValue.text = textStart
            binding.lblLastPointMsg2.text = textStart
            directionChanged = !directionChanged

        }

        binding.vwVehicle.setOnClickListener {
            val dialog = VehiclesDialogFragment.newInstance(
                    presenter.selectedVehicle,
                    presenter.vehicleList
            )
            // The tapped model is matched to the presenter's list by plate, and the first match
            // wins, which leads to one of four outcomes.
            dialog.delegate = object : VehiclesDialogFragment.Delegate {
                override fun onSelect(model: Vehicle) {
                    val selectedVehicle =
                            presenter.vehicleList.find { it.clplate == model.clplate }

                    // A plate not in the list only does anything when it equals the dialog's
                    // option title, which opens VehiclesActivity with no extras.
                    if (selectedVehicle == null) {
                        if (model.clplate == getString(R.string.vehicles_dialog_option_title)) {
                            startActivity(Intent(this@TicketBuyAgainActivity, VehiclesActivity::class.java))
                        }
                    } else if (selectedVehicle.vehicle == null) {
                        carPlateSelected = false
                        val pairs = arrayOf<Pair<String, Serializable>>(
                                VehiclesActivity.VEHICLE_DATA to
                                        VehicleArgs(
                                                presenter.vehicleList,
                                                selectedVehicle
                                        )
                        )
                        val intent = Intent(this@TicketBuyAgainActivity, VehiclesActivity::class.java)
                        for (pair in pairs) {
                            intent.putExtra(pair.first, pair.second)
                        }
                        startActivity(intent)
                    } else if (selectedVehicle.vehicle?.ebeligible == true) {
                        carPlateSelected = true
                        presenter.selectedVehicle = selectedVehicle

                        binding.lblVehicleLicensePalte.text = selectedVehicle.clplate
                        // Vehicle category 1 is shown with the motorbike icon
                        if (selectedVehicle.vehicle?.vcatid == 1) {
                            binding.imgVehicle.setImageResource(R.drawable.ic_motorbike)
                        } else {
                            binding.imgVehicle.setImageResource(R.drawable.ic_car2)
                        }
                        updateNextButtonState()
                    } else {
                        // A vehicle that is present but not eligible is also sent to
                        // VehiclesActivity with its data instead of being selected.
                        carPlateSelected = false
                        val pairs = arrayOf<Pair<String, Serializable>>(
                                VehiclesActivity.VEHICLE_DATA to
                                        VehicleArgs(
                                                presenter.vehicleList,
                                                selectedVehicle
                                        )
                        )
                        val intent = Intent(this@TicketBuyAgainActivity, VehiclesActivity::class.java)
                        for (pair in pairs) {
                            intent.putExtra(pair.first, pair.second)
                        }
                        startActivity(intent)
                    }
                }
            }
            dialog.show(supportFragmentManager, dialog.tag)
        }

        binding.vwRoutePreview.setOnClickListener {
            val pairs = arrayOf<Pair<String, Serializable>>(
                    RoutePreviewActivity.ROUTE_DATA to ticket
            )
            val intent = Intent(this, RoutePreviewActivity::class.java)
            for (pair in pairs) {
                intent.putExtra(pair.first, pair.second)
            }
            startActivity(intent)
        }

        binding.btnNow.setOnClickListener {
            binding.btnNow.isSelected = true
            binding.btnPlan.isSelected = false

            nowSelected = true
            planSelected = false

            // Shows the current-date label and hides the picked-date block, then scrolls down.
            updateSelectedDateLabel()
            updateNextButtonState()
        }
        binding.btnPlan.setOnClickListener {
            binding.btnNow.isSelected = false
            binding.btnPlan.isSelected = true

            nowSelected = false
            // Plan counts as chosen only once the picker reports a date, so Next waits for one.
            updateNextButtonState()
            showDateTimePicker()
        }
    }

    /**
     * The picker is shown on each Plan tap, and its callback is what sets planSelected and stores
     * the date.
     */
    private fun showDateTimePicker() {
        val dateTimePickerFragmentDialog =
                DateTimePickerFragmentDialog.newInstance()
        dateTimePickerFragmentDialog.delegate = object :
                DateTimePickerFragmentDialog.Delegate {
            override fun onDateTimeSelect(date: Date) {
                selectedDate = date
                planSelected = true
                // The date is compared with the time of selection; a past date only shows the
                // warning and still counts as a plan.
                if (date.before(Date())) {
                    binding.lblPastDateWarning.visibility = View.VISIBLE
                } else {
                    binding.lblPastDateWarning.visibility = View.GONE
                }
                updateSelectedDateLabel()
                updateNextButtonState()
            }
        }

        dateTimePickerFragmentDialog.show(
                supportFragmentManager,
                dateTimePickerFragmentDialog.tag
        )
    }

    /**
     * The two blocks are switched by the flags; when neither is set only the scroll runs.
     */
    private fun updateSelectedDateLabel() {
        if (nowSelected) {
            binding.lblCurrentDate.visibility = View.VISIBLE
            binding.vwSelectedDateTime.visibility = View.GONE
        }
        if (planSelected) {
            binding.lblCurrentDate.visibility = View.GONE
            binding.vwSelectedDateTime.visibility = View.VISIBLE
            // Gives the day, the full month name in the device locale, the year and the time on a
            // 24-hour clock.
            val formatter = SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault())
            binding.lblSelectedDateAndTime.text =
                    formatter.format(selectedDate)
        }
        // Posted so the scroll runs after the visibility changes above are laid out and reaches
        // the newly shown block.
        binding.scrollView.post {
            binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Example: Now tapped with no eligible plate gives true && false, so Next stays disabled until
     * a vehicle is chosen.
     */
    fun updateNextButtonState() {
        binding.btnNext.isEnabled = (nowSelected || planSelected) && carPlateSelected
    }

    override fun showLoadingView(show: Boolean) {
        if (show) binding.vwProgressBar.visibility = View.VISIBLE
        else binding.vwProgressBar.visibility = View.GONE
    }

    override fun setSelectedLicensePlate(vehicle: Vehicle?) {
        // Only a vehicle whose plate equals the ticket's own plate is shown as chosen; eligibility
        // is not checked here.
        if (vehicle != null && vehicle.clplate == ticket.licensePlate) {
            carPlateSelected = true
            binding.lblVehicleLicensePalte.text = vehicle.clplate
            if (vehicle.vehicle?.vcatid == 1)
                binding.imgVehicle.setImageResource(R.drawable.ic_motorbike)
            else
                binding.imgVehicle.setImageResource(R.drawable.ic_car2)
            updateNextButtonState()
        } else {
            // Any other vehicle or null clears the plate label, shows the car icon and disables
            // Next.
            carPlateSelected = false
            binding.lblVehicleLicensePalte.text = ""
            binding.imgVehicle.setImageResource(R.drawable.ic_car2)
            updateNextButtonState()
        }
    }

    /**
     * Lets the presenter end the screen through the same path as the back button.
     */
    override fun close() {
        onBackPressed()
    }

    companion object {
        /**
         * Extra key that callers use for the ticket and onCreate reads back.
         */
        val TICKET_DETAILS = "ticket_details_key"
    }
}

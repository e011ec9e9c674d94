/*
 * Loads the data for the ticket purchase screen. ticket/open returns the transaction and the
 * user's vehicles, which are kept in public fields for the view, and one eligible vehicle is
 * preselected by its plate. In buy-again mode the plate comes from the ETicketDetails in the
 * launching intent; otherwise the previous selection is kept, or the session's last used plate is
 * taken.
 */
package pl.tallarel.presenter.ticket

import android.app.Activity
import javax.inject.Inject
import pl.tallarel.TallaRelLibrary
import pl.tallarel.model.BaseView
import pl.tallarel.repository.SessionRepository
import pl.tallarel.repository.server.enqueue
import pl.tallarel.repository.server.response.orlen_pay.Vehicle
import pl.tallarel.repository.server.response.orlen_pay.payment.ETicketDetails
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionData
import pl.tallarel.view.ticket.details.TicketBuyAgainActivity
import pl.tallarel.view.ticket.details.TicketDetailsView

/**
 * The activity is used only to read the launching intent's extras in buy-again mode.
 */
class TicketDetailsPresenter @Inject constructor(private val activity: Activity) {

    private var view: TicketDetailsView? = null

    var transactionData: TicketPaymentTransactionData? = null
    /**
     * Empty until ticket/open answers, and stays empty when the answer has no vehicleList.
     */
    var vehicleList: List<Vehicle> = emptyList()
    var selectedVehicle: Vehicle? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as TicketDetailsView
    }

    fun detachView() {
        view = null
    }

    /** ticket/open; in buy-again mode the ticket's plate is preselected, otherwise the current or last used one. */
    fun loadData(buyAgain: Boolean = false) {
        view?.showLoadingView(true)
        TallaRelLibrary.orlenPayApi.openTicket().enqueue({ view?.showLoadingView(false) }) { data ->
            view?.showLoadingView(false)
            transactionData = data
            vehicleList = data.vehicleList ?: emptyList()
            val plate = if (buyAgain) {
                (activity.intent.getSerializableExtra(TicketBuyAgainActivity.TICKET_DETAILS) as? ETicketDetails)?.licensePlate
            } else {
                // A vehicle chosen before a reload takes priority over the stored last used plate.
                selectedVehicle?.clplate ?: SessionRepository.getSession().lastUsedLicensePlate
            }
            // Only vehicles with ebeligible set to true can be preselected. When no vehicle
            // matches the plate, the selection becomes null and the view receives null.
            selectedVehicle = vehicleList.firstOrNull { it.clplate == plate && it.vehicle?.ebeligible == true }
            view?.setSelectedLicensePlate(selectedVehicle)
        }
    }
}

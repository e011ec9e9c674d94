/*
 * Calls the ticket details presenter makes on its screen: show the chosen vehicle or none, toggle
 * loading, and close.
 */
package pl.tallarel.view.ticket.details

import pl.tallarel.model.BaseActivityView
import pl.tallarel.repository.server.response.orlen_pay.Vehicle

interface TicketDetailsView : BaseActivityView {
    fun setSelectedLicensePlate(vehicle: Vehicle?)
    fun showLoadingView(show: Boolean)
    fun close()
}

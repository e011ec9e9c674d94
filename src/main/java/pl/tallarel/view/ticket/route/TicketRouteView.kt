/*
 * Lets the route presenter select a waypoint on the route screen.
 */
package pl.tallarel.view.ticket.route

import pl.tallarel.model.BaseActivityView
import pl.tallarel.repository.server.response.orlen_pay.payment.Waypoint

interface TicketRouteView : BaseActivityView {
    fun selectWaypoint(waypoint: Waypoint)
}

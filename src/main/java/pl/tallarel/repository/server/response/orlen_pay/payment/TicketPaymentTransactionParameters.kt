/*
 * Holds the parameters for a ticket payment; as a data class it gets value equality and copy.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import java.io.Serializable

data class TicketPaymentTransactionParameters(
    var startdate: String,
    var hname: String,
    var hentryid: Int,
    var hexitid: Int,
    var vcatid: Int,
    var vcountry: String,
    var clplate: String) : Serializable

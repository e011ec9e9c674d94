/*
 * Order data for a ticket, with the product type fixed to Ticket and both the station number and
 * the cash number set to zero.
 */
package pl.tallarel.data_model

import pl.tallarel.enumeration.ProductType
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionData
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionDetails

class TicketOrderData : OrderData(ProductType.Ticket, 0, 0) {
    /**
     * Both transaction fields start as null and are assigned separately.
     */
    var transactionData: TicketPaymentTransactionData? = null
    var transactionDetails: TicketPaymentTransactionDetails.Data? = null
}

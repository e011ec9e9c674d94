/*
 * Calls the ticket summary presenter makes on its screen. They cover loading, the chosen payment
 * card and the transaction details, then each payment path: card confirmation,
 * perform3DSAuthorization with a timeout and redirect URLs, showBlikInput, and initGooglePay with
 * merchant id, amount and currency. Forward navigation and closing complete the set.
 */
package pl.tallarel.view.ticket.summary

import pl.tallarel.data_model.OrderData
import pl.tallarel.model.BaseActivityView
import pl.tallarel.presenter.payment.PaymentMethod
import pl.tallarel.repository.server.response.orlen_pay.PaymentCard
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionDetails

interface TicketSummaryView : BaseActivityView {
    fun showLoadingView(show: Boolean)
    fun setSelectedPaymentMethod(selectedPaymentMethod: PaymentCard?)
    fun setTransactionDetails(data: TicketPaymentTransactionDetails.Data)
    fun showConfirmViewForPaymentByCard()
    fun close()
    fun perform3DSAuthorization(
        orderData: OrderData,
        paymentMethod: PaymentMethod,
        timeout: Int,
        redirectUrl: String,
        redirectDoneUrl: String
    )
    fun navigateForward(data: OrderData, paymentMethod: PaymentMethod)
    fun showBlikInput()
    fun initGooglePay(merchantId: Int, amount: Int, currency: String)
    fun closeScreen()
}

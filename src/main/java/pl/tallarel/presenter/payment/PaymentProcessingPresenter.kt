/*
 * Waits for the server's verdict on a payment already sent. After setOrderData and then
 * checkPaymentStatus, it asks transaction/status again and again through a main-looper Handler for
 * as long as the answer's errcode stays in the pending range. Each answer is sorted by ordered
 * thresholds: success stores the result on the shared order, pending schedules the next request, a
 * retryable reject sends transaction/pay again, and anything else shows an error. The view and the
 * Handler are shared by every callback, and detachView both drops the view and cancels any queued
 * request, which ends the chain.
 */
package pl.tallarel.presenter.payment

import android.os.Handler
import android.os.Looper
import javax.inject.Inject
import pl.tallarel.R
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.OrderData
import pl.tallarel.data_model.TicketOrderData
import pl.tallarel.model.BaseView
import pl.tallarel.model.payment.PaymentProcessingView
import pl.tallarel.repository.server.ServerRequests
import pl.tallarel.repository.server.response.PaymentStatusResponse
import pl.tallarel.repository.server.response.TallaRelResponseStatus
import pl.tallarel.data_model.Paymethod
import pl.tallarel.repository.server.enqueue
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentProcessingPresenter @Inject constructor() {

    /**
     * The wait in milliseconds between status requests while the payment is pending, so 2000L is
     * two seconds.
     */
    private val POLL_DELAY = 2000L

    private var view: PaymentProcessingView? = null
    private var data: OrderData? = null
    /**
     * Bound to the main looper, so delayed polls and their view updates run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read-only access to the order given to setOrderData; it is null before that call.
     */
    val orderData: OrderData?
        get() = data

    fun attachViewToPresenter(view: BaseView) {
        // Throws ClassCastException if the view does not implement PaymentProcessingView.
        this.view = view as PaymentProcessingView
    }

    fun detachView() {
        view = null
        // The null token removes every queued poll. A request already in flight still answers, but
        // its callback stops at the null view.
        handler.removeCallbacksAndMessages(null)
    }

    fun setOrderData(orderData: OrderData) {
        data = orderData
    }

    /**
     * Step 1, then transaction/status until it is no longer pending: success stores the result, rejected-with-retry
     * pays again with the token (3DS), anything else is an error.
     */
    fun checkPaymentStatus() {
        // Without an order there is no transaction to ask about, so the view is not updated and
        // nothing is sent.
        if (data == null) return
        view?.updateProgressStep1()
        poll()
    }

    private fun poll() {
        // Each poll reads data again, so calling setOrderData between polls changes which order is
        // checked.
        val order = data ?: return
        // The id comes from orderBaseData first, then from a ticket order's transactionData. With
        // neither, an empty transid is sent.
        val transid = order.orderBaseData?.transactionId ?: (order as? TicketOrderData)?.transactionData?.transactionId ?: ""
        TallaRelLibrary.orlenPayApi.transactionStatus(ServerRequests.of("transid" to transid))
            .enqueue(object : Callback<PaymentStatusResponse> {
                override fun onResponse(call: Call<PaymentStatusResponse>, response: Response<PaymentStatusResponse>) {
                    // An answer that arrives after detachView is dropped, and because no further
                    // poll is posted, the polling chain ends here.
                    val view = view ?: return
                    // A missing body is treated like a network failure and shows the generic
                    // network error.
                    val result = response.body() ?: return onFailure(call, Exception())
                    val token = result.retryToken
                    // The branches are tested in order, so each threshold catches only codes above
                    // the one before it. For example, a code above STATUS_OK_MAX but not above
                    // STATUS_PENDING_MAX polls again.
                    when {
                        result.errcode <= TallaRelResponseStatus.STATUS_OK_MAX -> {
                            // The result is stored on the order object itself, which is the same
                            // instance the caller passed to setOrderData.
                            order.orderResult = result
                            view.showSuccess()
                            view.showNextButton()
                        }
                        result.errcode <= TallaRelResponseStatus.STATUS_PENDING_MAX -> {
                            view.updateProgressStep2()
                            // Each pending answer queues exactly one next poll, so a single chain
                            // never runs two requests at once.
                            handler.postDelayed({ poll() }, POLL_DELAY)
                        }
                        // A reject is retried only when the server sent a retryToken and the order
                        // holds paymentDetails; otherwise the code falls through to the error
                        // branch.
                        result.errcode <= TallaRelResponseStatus.STATUS_REJECT_MAX && token != null && order.paymentDetails != null -> payAgain(order, token)
                        else -> view.showError(result.errdesc, order.productType)
                    }
                }

                override fun onFailure(call: Call<PaymentStatusResponse>, t: Throwable) {
                    // With no response body there is no server text to show, so the localized
                    // network_error string is used instead.
                    view?.showError(TallaRelLibrary.application.getString(R.string.network_error), order.productType)
                }
            })
    }

    /** Pays again with the retry token; the answer leads to 3DS. */
    private fun payAgain(order: OrderData, token: String) {
        // The !! relies on the non-null check made in onResponse. An empty Paymethod is sent
        // together with the retry token.
        val request = ServerRequests.payment(order.paymentDetails!!, Paymethod()).apply { addProperty("retryToken", token) }
        // On failure the server's status message is shown, or an empty string when there is none.
        TallaRelLibrary.orlenPayApi.pay(request).enqueue({ view?.showError(it?.status?.message ?: "", order.productType) }) {
            // Missing values default to a timeout of 300 and to empty URLs.
            view?.perform3DSAuthorization(it.timeout ?: 300, it.redirectUrl ?: "", it.redirectDoneUrl ?: "")
        }
    }
}

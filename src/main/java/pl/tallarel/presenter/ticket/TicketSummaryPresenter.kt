/*
 * Runs the ticket summary and payment step. The screen first fills transactionData and the
 * lateinit route fields, then loadData lists the payment options, preselects one in the view and
 * fetches the price through ticket/details. pay branches on the chosen option's cardType: BLIK
 * first asks for a code, a card first asks for PIN confirmation, and Google Pay pays at once.
 * Every path ends in the private pay, which sends transaction/pay and then starts Google Pay, 3DS
 * or the next screen. A single TicketOrderData collects the transaction, its details and the
 * payment data and is handed to later screens, while rollbackPayment cancels the transaction.
 */
package pl.tallarel.presenter.ticket

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.CardPaymentData
import pl.tallarel.data_model.Paymethod
import pl.tallarel.data_model.TicketOrderData
import pl.tallarel.model.BaseView
import pl.tallarel.presenter.payment.PaymentMethod
import pl.tallarel.presenter.payment.Paymethods
import pl.tallarel.repository.SessionRepository
import pl.tallarel.repository.server.ServerRequests
import pl.tallarel.repository.server.enqueue
import pl.tallarel.repository.server.response.orlen_pay.PaymentCard
import pl.tallarel.repository.server.response.orlen_pay.VehicleData
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionData
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionParameters
import pl.tallarel.repository.server.response.orlen_pay.payment.Waypoint
import pl.tallarel.view.ticket.summary.TicketSummaryView
import pl.przelewy24.p24lib.google_pay.GooglePayTransactionRegistrar

class TicketSummaryPresenter @Inject constructor() {

    private var view: TicketSummaryView? = null
    /**
     * Created once per presenter; this same instance is passed to the view for 3DS and for
     * navigation.
     */
    private val orderData = TicketOrderData()
    private val api get() = TallaRelLibrary.orlenPayApi

    /**
     * Must be set before loadData, pay, continueGooglePayPayment or rollbackPayment, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var transactionData: TicketPaymentTransactionData
    /**
     * Sent as the highway value in the ticket/details parameters.
     */
    var highway = "A2"
    lateinit var vehicle: VehicleData
    lateinit var date: Date
    lateinit var originWaypoint: Waypoint
    lateinit var destinationWaypoint: Waypoint

    var paymentMethods: List<PaymentCard> = emptyList()
    /**
     * Read by pay and its follow-up steps. loadData only tells the view which method to select and
     * does not set this field.
     */
    var selectedPaymentMethod: PaymentCard? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as TicketSummaryView
    }

    fun detachView() {
        view = null
    }

    /** The transaction's payment methods, and ticket/details (price) for the chosen route. */
    fun loadData() {
        orderData.transactionData = transactionData
        val methods = Paymethods.offered(transactionData.paymentCardList, transactionData.availablePaymentMethods)
        paymentMethods = methods
        val lastUsed = SessionRepository.getSession().lastUsedPaymentMethod
        // Prefers the method whose encryptedCardId matches the saved one, then the first method
        // offered, or null when the list is empty.
        view?.setSelectedPaymentMethod(methods.firstOrNull { it.encryptedCardId == lastUsed } ?: methods.firstOrNull())

        // The date is formatted as yyyyMMddHHmm. A missing vehicle category falls back to 0 and a
        // missing country to an empty string.
        val parameters = TicketPaymentTransactionParameters(SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(date),
            highway, originWaypoint.id, destinationWaypoint.id, vehicle.vehicle?.vcatid ?: 0, vehicle.vehicle?.vcountry ?: "",
            vehicle.clplate)
        view?.showLoadingView(true)
        val request = ServerRequests.ticketDetails(parameters, transactionData.transactionId)
        api.ticketDetails(request).enqueue({ view?.showLoadingView(false) }) {
            view?.showLoadingView(false)
            // Stored even when null, in which case the Google Pay amount later falls back to 0.
            orderData.transactionDetails = it.ebdata
            it.ebdata?.let { data -> view?.setTransactionDetails(data) }
        }
    }

    fun pay() {
        when (selectedPaymentMethod?.cardType) {
            // With no method selected, nothing happens.
            null -> return
            "BLIK" -> view?.showBlikInput()
            "GOOGLEPAY" -> pay(PaymentMethod.GOOGLE_PAY, Paymethods.googlePay())
            else -> view?.showConfirmViewForPaymentByCard()
        }
    }

    fun continuePaymentByCard(pin: String) {
        val card = selectedPaymentMethod ?: return
        // The PIN goes both into the card paymethod and into the CardPaymentData built in the
        // private pay.
        pay(PaymentMethod.PAYMENT_CARD, Paymethods.card(card, pin), pin)
    }

    fun onBlikCodeSet(code: String) {
        pay(PaymentMethod.BLIK, Paymethods.blik(code))
    }

    private fun pay(method: PaymentMethod, paymethod: Paymethod, pin: String = "") {
        val card = selectedPaymentMethod
        // When no method is selected, the card id and number fall back to empty strings.
        val payment = CardPaymentData(true, transactionData.transactionId, vehicle.clplate, null, null, null, null,
            card?.cardId ?: "", card?.cardNumber ?: "", pin)
        view?.showLoadingView(true)
        api.pay(ServerRequests.payment(payment, paymethod)).enqueue({ view?.showLoadingView(false) }) { token ->
            view?.showLoadingView(false)
            // paymentDetails is stored only after the server accepts the pay request.
            orderData.paymentDetails = payment
            // Remembers the plate and the method for the next purchase; a null card saves an empty
            // method id.
            SessionRepository.update { it.lastUsedLicensePlate = vehicle.clplate; it.lastUsedPaymentMethod = card?.encryptedCardId ?: "" }
            val redirectUrl = token.redirectUrl
            when {
                // Google Pay takes precedence over any redirect. The amount is the price in
                // grosze, so a price of 12.34 moved two places right gives 1234, and a merchantid
                // that is not numeric becomes 0.
                method == PaymentMethod.GOOGLE_PAY -> view?.initGooglePay(
                    transactionData.availablePaymentMethods?.googlePayData?.merchantid?.toIntOrNull() ?: 0,
                    orderData.transactionDetails?.price?.movePointRight(2)?.toInt() ?: 0, "PLN")
                // A non-empty redirect URL means 3DS authorization is needed, with a timeout of
                // 300 when the server sends none.
                !redirectUrl.isNullOrEmpty() ->
                    view?.perform3DSAuthorization(orderData, method, token.timeout ?: 300, redirectUrl, token.redirectDoneUrl ?: "")
                else -> view?.navigateForward(orderData, method)
            }
        }
    }

    /**
     * Registers the Google Pay method reference against this ticket's transaction; the callback
     * receives either success or cancel.
     */
    fun continueGooglePayPayment(methodRefId: String, callback: GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback) =
        Paymethods.registerGooglePay(transactionData.transactionId, methodRefId, callback)

    fun checkGooglePayPaymentStatus() {
        // Sends no request; it passes the order with GOOGLE_PAY on as it stands.
        view?.navigateForward(orderData, PaymentMethod.GOOGLE_PAY)
    }

    fun rollbackPayment() {
        view?.showLoadingView(true)
        // The screen closes whether the rollback succeeds or fails.
        api.rollback(ServerRequests.of("transid" to transactionData.transactionId)).enqueue({ view?.closeScreen() }) { view?.closeScreen() }
    }
}

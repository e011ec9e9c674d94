/*
 * Runs the payment details step. It opens a transaction if the order has none, loads the
 * transaction details, renders vehicles, payment methods and discount cards, keeps both discount
 * choices and the total in step, and sends the payment. State lives in the presenter between
 * calls: the order, the selected vehicle and method, and the two discount flags that pay reads.
 * After a successful payment the choices are remembered in SessionRepository and preselected by
 * the next renderDetails.
 */
package pl.tallarel.presenter.payment

import javax.inject.Inject
import kotlin.math.roundToInt
import pl.tallarel.R
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.CardPaymentData
import pl.tallarel.data_model.Dscard
import pl.tallarel.data_model.Dsinfo
import pl.tallarel.data_model.Paymethod
import pl.tallarel.data_model.CarWashOrderData
import pl.tallarel.data_model.FuelOrderData
import pl.tallarel.data_model.OrderData
import pl.tallarel.data_model.ProductOrderData
import pl.tallarel.model.BaseView
import pl.tallarel.model.payment.PaymentDetailsView
import pl.tallarel.repository.SessionRepository
import pl.tallarel.repository.server.ServerRequests
import pl.tallarel.repository.server.enqueue
import pl.tallarel.repository.server.response.orlen_pay.PaymentCard
import pl.tallarel.repository.server.response.orlen_pay.Vehicle
import pl.tallarel.repository.server.response.orlen_pay.payment.DiscountCardType
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionDiscountCard
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionOrderDetails
import pl.przelewy24.p24lib.google_pay.GooglePayTransactionRegistrar

class PaymentDetailsPresenter @Inject constructor() {

    val OWP_DISCOUNT = "(BT)"

    private var view: PaymentDetailsView? = null
    private var orderData: OrderData? = null
    private var vehicles: List<Vehicle> = emptyList()
    private var selectedVehicle: Vehicle? = null
    private var selectedMethod: PaymentCard? = null
    private var bigFamily = false
    private var biznesTank = false

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as PaymentDetailsView
    }

    fun detachView() {
        view = null
    }

    private val api get() = TallaRelLibrary.orlenPayApi
    /**
     * Empty until the order has base data; rollbackPayment uses this to skip the server.
     */
    private val transid get() = orderData?.orderBaseData?.transactionId ?: ""

    /**
     * Renders what is known at once, then takes one of three paths depending on what the order
     * already holds.
     */
    fun setData(data: OrderData) {
        orderData = data
        renderOrder()
        val details = data.orderDetails
        when {
            data.orderBaseData == null -> {
                view?.showLoadingView(true)
                // Opens a fuel transaction ("F") for gasStationNumber and distributorOrCashNumber,
                // then loads details. Loading stays shown across both requests, because the
                // success lambda hands over to loadDetails.
                api.openTransaction(
                    ServerRequests.of("siteno" to data.gasStationNumber, "posno" to data.distributorOrCashNumber, "prodtype" to "F")
                )
                    .enqueue({ view?.showLoadingView(false) }) { data.orderBaseData = it; loadDetails() }
            }
            details == null -> loadDetails()
            else -> renderDetails(details)
        }
    }

    private fun loadDetails() {
        val data = orderData ?: return
        // The product id comes from the car wash selection or the product order; for any other
        // order type it stays null.
        val prodid = (data as? CarWashOrderData)?.selectedProduct?.id ?: (data as? ProductOrderData)?.product?.id
        view?.showLoadingView(true)
        api.transactionDetails(ServerRequests.of("transid" to transid, "prodid" to prodid)).enqueue({ view?.showLoadingView(false) }) {
            view?.showLoadingView(false)
            data.orderDetails = it
            // The order is rendered again so that station data from a transaction opened meanwhile
            // appears.
            renderOrder()
            renderDetails(it)
        }
    }

    private fun renderOrder() {
        when (val data = orderData) {
            is FuelOrderData -> view?.renderFuelOrderData(data)
            is CarWashOrderData -> view?.renderCarWashOrderData(data)
            is ProductOrderData -> view?.renderProductOrderData(data)
        }
        orderData?.orderBaseData?.let { view?.renderGasStationData(it) }
    }

    private fun renderDetails(details: PaymentTransactionOrderDetails) {
        val session = SessionRepository.getSession()
        // A null vehicle list becomes empty, and onLicensePlateSelected indexes into this field.
        vehicles = details.vehicleList ?: emptyList()
        // A plate that isn't among the vehicles (or none remembered with at most one vehicle) would select position -1.
        val plate = session.lastUsedLicensePlate.takeIf { p -> p.isEmpty() && vehicles.size > 1 || vehicles.any { it.clplate == p } }
        view?.renderVehicleList(vehicles, plate ?: SessionRepository.NONE_LICENSE_PLATE)
        val methods = Paymethods.offered(details.paymentCardList, details.availablePaymentMethods)
        // Preselects the remembered method by encrypted card id, or nothing when no offered method
        // matches.
        view?.renderPaymentMethodList(methods, methods.firstOrNull { it.encryptedCardId == session.lastUsedPaymentMethod })
        val kdr = discountCard(DiscountCardType.KDR)
        kdr?.let { view?.showBigFamily() }
        val bt = discountCard(DiscountCardType.BT)
        view?.showBiznesTank(bt != null)
        view?.setBiznesTankType(bt?.cardNumber)
        // The label shows when either discount card is offered for this transaction.
        view?.showDiscountLabel(bt != null || kdr != null)
        // Remembered discount choices are restored only when the matching card is offered.
        view?.checkBigFamily(session.shouldSelectBigFamilyDiscount && kdr != null)
        view?.checkBiznesTank(session.shouldSelectBiznesTankDiscount && bt != null)
        updateTotal()
    }

    /**
     * Reads the stored details, so it returns null until details have loaded.
     */
    private fun discountCard(type: DiscountCardType): PaymentTransactionDiscountCard? =
        orderData?.orderDetails?.discountCardList?.firstOrNull { it.cardType == type }

    /** The ticked discount's card (Big Family before Biznes Tank), if any. */
    private fun selectedDiscount() =
        if (bigFamily) discountCard(DiscountCardType.KDR) else if (biznesTank) discountCard(DiscountCardType.BT) else null

    /** The amount to pay: after the ticked discount, else the order's value. */
    private fun total() = selectedDiscount()?.valueAfterDiscount ?: orderData?.orderDetails?.orderValue?.value

    /**
     * Before details load, both the discount and the order value are null, and the total shows as
     * empty.
     */
    private fun updateTotal() {
        view?.showDiscountSumUpLabel(selectedDiscount() != null)
        view?.updateTotalPrice(total() ?: "")
    }

    fun onBigFamilyCheckedChange(checked: Boolean) {
        bigFamily = checked
        // Ticking one discount asks the view to untick the other. selectedDiscount uses one card
        // at most, preferring Big Family while both flags are set.
        if (checked && biznesTank) view?.checkBiznesTank(false)
        updateTotal()
    }

    fun onBiznesTankCheckedChange(checked: Boolean) {
        biznesTank = checked
        if (checked && bigFamily) view?.checkBigFamily(false)
        updateTotal()
    }

    fun onLicensePlateSelected(position: Int) {
        // Out-of-range positions such as -1 give no vehicle, which counts as not Biznes Tank.
        selectedVehicle = vehicles.getOrNull(position)
        // Biznes Tank is usable only with a vehicle whose cardtype is BT; otherwise it is disabled
        // and unticked.
        view?.disableBiznesTank(selectedVehicle?.cardtype != DiscountCardType.BT)
        if (selectedVehicle?.cardtype != DiscountCardType.BT && biznesTank) view?.checkBiznesTank(false)
        // The message shows when a BT card is offered but the chosen vehicle cannot use it.
        view?.showDiscountMessage(selectedVehicle?.cardtype != DiscountCardType.BT && discountCard(DiscountCardType.BT) != null)
    }

    fun onPaymentMethodSelected(paymentMethod: PaymentCard) {
        selectedMethod = paymentMethod
    }

    fun onPayClicked() {
        // Dispatches on the selected method's cardType. No selection asks for one, BLIK asks for a
        // code, Google Pay pays at once, and any other card first asks for PIN confirmation.
        when (selectedMethod?.cardType) {
            null -> view?.showToast(R.string.payment_select_method)
            "BLIK" -> view?.showBlikInput()
            "GOOGLEPAY" -> pay(PaymentMethod.GOOGLE_PAY, Paymethods.googlePay())
            else -> view?.showConfirmViewForPaymentByCard()
        }
    }

    /**
     * Called after PIN confirmation; without a selected method, nothing happens.
     */
    fun continuePaymentByCard(pin: String) {
        val card = selectedMethod ?: return
        pay(PaymentMethod.PAYMENT_CARD, Paymethods.card(card, pin), pin)
    }

    fun onBlikCodeSet(code: String) {
        pay(PaymentMethod.BLIK, Paymethods.blik(code))
    }

    /**
     * pin defaults to empty for methods that take none.
     */
    private fun pay(method: PaymentMethod, paymethod: Paymethod, pin: String = "") {
        val data = orderData ?: return
        val card = selectedMethod
        // With no selected vehicle, SessionRepository.NONE_LICENSE_PLATE is sent.
        val plate = selectedVehicle?.clplate ?: SessionRepository.NONE_LICENSE_PLATE
        // Discount info is built only when a ticked discount's card is offered. The card type's
        // name fills both dstype and the nested cardtype, and a missing type gives an empty
        // string.
        val dsinfo = selectedDiscount()?.let { d ->
            Dsinfo().apply {
                dstype = d.cardType?.name ?: ""
                dscard = Dscard().apply { cardtype = dstype; cardnum = d.cardNumber }
                valueafterdiscount = d.valueAfterDiscount
            }
        }
        // Captured before the request, so the Google Pay amount uses the total as it was when
        // paying.
        val total = total()
        // The discount index is 0 for Big Family, 1 for Biznes Tank and 2 for none; Big Family
        // wins when both are set.
        val payment = CardPaymentData(false, transid, plate, dsinfo, bigFamily, biznesTank, if (bigFamily) 0 else if (biznesTank) 1 else 2,
            card?.cardId ?: "", card?.cardNumber ?: "", pin)
        view?.showLoadingView(true)
        api.pay(ServerRequests.payment(payment, paymethod)).enqueue({ view?.showLoadingView(false) }) { token ->
            view?.showLoadingView(false)
            // The payment data is attached to the order only after the server accepts it.
            data.paymentDetails = payment
            // The plate, method and discount ticks are remembered so the next renderDetails
            // preselects them.
            SessionRepository.update {
                it.lastUsedLicensePlate = plate
                it.lastUsedPaymentMethod = card?.encryptedCardId ?: ""
                it.shouldSelectBigFamilyDiscount = bigFamily
                it.shouldSelectBiznesTankDiscount = biznesTank
            }
            val redirectUrl = token.redirectUrl
            // Google Pay is checked first, so its flow ignores any redirect. A non-empty redirect
            // URL means 3DS; otherwise the payment goes straight on.
            when {
                // A missing or non-numeric merchant id is sent as 0. The total is converted to
                // hundredths: "12,34" becomes 12.34, then 1234, and an unparsable total sends 0.
                method == PaymentMethod.GOOGLE_PAY -> view?.initGooglePay(
                    data.orderDetails?.availablePaymentMethods?.googlePayData?.merchantid?.toIntOrNull() ?: 0,
                    total?.replace(',', '.')?.toDoubleOrNull()?.times(100)?.roundToInt() ?: 0,
                    "PLN")
                // When the token has no timeout, it defaults to 300, and a missing done URL
                // becomes empty.
                !redirectUrl.isNullOrEmpty() ->
                    view?.perform3DSAuthorization(data, method, token.timeout ?: 300, redirectUrl, token.redirectDoneUrl ?: "")
                else -> view?.navigateForward(data, method)
            }
        }
    }

    /**
     * Delegates to Paymethods with the current transid and the given method reference.
     */
    fun continueGooglePayPayment(methodRefId: String, callback: GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback) =
        Paymethods.registerGooglePay(transid, methodRefId, callback)

    /**
     * Moves forward with the order and GOOGLE_PAY; without order data, nothing happens.
     */
    fun checkGooglePayPaymentStatus() {
        orderData?.let { view?.navigateForward(it, PaymentMethod.GOOGLE_PAY) }
    }

    fun onCancelClicked() {
        rollbackPayment()
    }

    /**
     * Without a transaction there is nothing to roll back, so the screen just closes. Otherwise it
     * navigates back whether the rollback succeeds or fails.
     */
    fun rollbackPayment() {
        if (transid.isEmpty()) {
            view?.closeScreen()
        } else {
            view?.showLoadingView(true)
            api.rollback(ServerRequests.of("transid" to transid)).enqueue({ view?.navigateBack() }) { view?.navigateBack() }
        }
    }
}

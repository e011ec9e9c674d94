/*
 * Screen contract that PaymentDetailsPresenter drives through checkout. It renders the order,
 * station, vehicles and payment methods, toggles the two discount choices and updates the total.
 * It then hands off to BLIK input, card PIN confirmation, Google Pay, 3DS authorization or the
 * next step.
 */
package pl.tallarel.model.payment

import pl.tallarel.data_model.CarWashOrderData
import pl.tallarel.data_model.FuelOrderData
import pl.tallarel.data_model.OrderData
import pl.tallarel.data_model.ProductOrderData
import pl.tallarel.model.BaseActivityView
import pl.tallarel.presenter.payment.PaymentMethod
import pl.tallarel.repository.server.response.orlen_pay.PaymentCard
import pl.tallarel.repository.server.response.orlen_pay.Vehicle
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionOrderBaseData

interface PaymentDetailsView : BaseActivityView {
    fun closeScreen()
    fun navigateBack()
    fun showConfirmViewForPaymentByCard()
    fun renderGasStationData(data: PaymentTransactionOrderBaseData)
    /**
     * lastUsedLincensePlate is a known vehicle's plate, an empty string when several vehicles
     * exist, or SessionRepository.NONE_LICENSE_PLATE.
     */
    fun renderVehicleList(data: List<Vehicle>, lastUsedLincensePlate: String)
    /**
     * lastUsedPaymentMethod is null when no offered method matches the remembered encrypted card
     * id.
     */
    fun renderPaymentMethodList(data: List<PaymentCard>, lastUsedPaymentMethod: PaymentCard?)
    fun showBigFamily()
    fun showBiznesTank(show: Boolean)
    fun showDiscountLabel(show: Boolean)
    fun renderFuelOrderData(data: FuelOrderData)
    fun renderCarWashOrderData(data: CarWashOrderData)
    fun renderProductOrderData(data: ProductOrderData)
    fun updateTotalPrice(totalPrice: String)
    fun checkBigFamily(check: Boolean)
    fun checkBiznesTank(check: Boolean)
    fun navigateForward(data: OrderData, paymentMethod: PaymentMethod)
    fun perform3DSAuthorization(orderData: OrderData, paymentMethod: PaymentMethod, timeout: Int, resultUrl: String, resultDoneUrl: String)
    /**
     * amount is in hundredths of the currency unit, so a total of 12,34 arrives as 1234.
     */
    fun initGooglePay(merchantId: Int, amount: Int, currency: String)
    fun showBlikInput()
    fun showLoadingView(show: Boolean)
    fun setBiznesTankType(type: String?)
    fun disableBigFamily(disable: Boolean)
    fun disableBiznesTank(disable: Boolean)
    fun showDiscountSumUpLabel(show: Boolean)
    fun showDiscountMessage(show: Boolean)
}

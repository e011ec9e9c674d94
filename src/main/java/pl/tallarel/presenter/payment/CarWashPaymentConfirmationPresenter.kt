/*
 * Shows a finished car wash payment's station and coupon from order data set beforehand. setData
 * must come before loadData, or nothing is shown.
 */
package pl.tallarel.presenter.payment

import javax.inject.Inject
import pl.tallarel.data_model.CarWashOrderData
import pl.tallarel.data_model.OrderData
import pl.tallarel.model.BaseView
import pl.tallarel.model.payment.CarWashPaymentConfirmationView

class CarWashPaymentConfirmationPresenter @Inject constructor() {

    private var view: CarWashPaymentConfirmationView? = null
    private var orderData: OrderData? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as CarWashPaymentConfirmationView
    }

    fun detachView() {
        view = null
    }

    fun setData(data: OrderData) {
        orderData = data
    }

    fun loadData() {
        val data = orderData ?: return
        // Station details need orderBaseData, and a missing coupon stops the method after them.
        data.orderBaseData?.let { view?.showStationDetails(data.gasStationNumber, it.street, it.city) }
        val coupon = data.orderResult?.cwcoupon ?: return
        // Codes shorter than four characters show no coupon. The selected program's name is
        // preferred over the coupon text.
        if (coupon.cpncode.length >= 4) {
            view?.showCoupon(coupon.cpncode, (data as? CarWashOrderData)?.selectedProduct?.productName ?: coupon.cpntext)
        }
    }

    /**
     * Both buttons only close the view; neither does anything with the coupon.
     */
    fun onUseButtonClicked() {
        view?.closeView()
    }

    fun onUseLaterButtonClicked() {
        view?.closeView()
    }
}

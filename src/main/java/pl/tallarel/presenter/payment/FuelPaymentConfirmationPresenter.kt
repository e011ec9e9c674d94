/*
 * Shows a fuel payment's benefits and coupon from order data set beforehand; setData must come
 * before loadData.
 */
package pl.tallarel.presenter.payment

import javax.inject.Inject
import pl.tallarel.data_model.OrderData
import pl.tallarel.model.BaseView
import pl.tallarel.model.payment.FuelPaymentConfirmationView

class FuelPaymentConfirmationPresenter @Inject constructor() {

    private var view: FuelPaymentConfirmationView? = null
    private var orderData: OrderData? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as FuelPaymentConfirmationView
    }

    fun detachView() {
        view = null
    }

    fun setData(data: OrderData) {
        orderData = data
    }

    fun loadData() {
        val result = orderData?.orderResult ?: return
        // Each benefit becomes "type: value", so bttype X and btval 5 give "X: 5". An empty or
        // null list shows nothing.
        result.btinfo?.takeIf { it.isNotEmpty() }?.let { benefits -> view?.showBenefits(benefits.map { "${it.bttype}: ${it.btval}" }) }
        // An empty coupon code shows nothing, and a non-numeric cpntime is shown as 0 minutes.
        result.prcoupon?.takeIf { it.cpncode.isNotEmpty() }?.let { view?.showCoupon(it.cpntext, it.cpncode, it.cpntime.toIntOrNull() ?: 0) }
    }
}

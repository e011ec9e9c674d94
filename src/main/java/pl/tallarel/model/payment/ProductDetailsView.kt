/*
 * Screen contract for choosing a product before payment. It covers station details, car wash
 * programs (one checkable by index, with its cost), other products, loading and closing. It also
 * moves on to payment details with the order.
 */
package pl.tallarel.model.payment

import pl.tallarel.data_model.OrderData
import pl.tallarel.data_model.ProductOrderData
import pl.tallarel.model.BaseActivityView
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionProductDetails

interface ProductDetailsView : BaseActivityView {
    fun renderGasStationDetails(data: OrderData)
    fun renderCarWashView(programs: List<PaymentTransactionProductDetails>)
    fun renderProductView(data: ProductOrderData)
    fun checkCarWashProgram(carWashProgramIndex: Int, check: Boolean)
    fun updateCarWashProgramCost(price: String)
    fun navigateToPaymentDetails(data: OrderData)
    fun closeView()
    fun showLoadingView(show: Boolean)
}

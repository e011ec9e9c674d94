/*
 * Screen contract for payment processing: a 3DS step, two progress steps, error or success, a next
 * button, and forward or back navigation.
 */
package pl.tallarel.model.payment

import pl.tallarel.data_model.OrderData
import pl.tallarel.enumeration.ProductType
import pl.tallarel.model.BaseActivityView

interface PaymentProcessingView : BaseActivityView {
    fun perform3DSAuthorization(timeout: Int, resultUrl: String, resultDoneUrl: String)
    fun updateProgressStep1()
    fun updateProgressStep2()
    fun showError(message: String, productType: ProductType)
    fun showSuccess()
    fun showNextButton()
    fun navigateForward(data: OrderData)
    fun navigateBack()
}

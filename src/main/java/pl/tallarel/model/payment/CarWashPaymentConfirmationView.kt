/*
 * Car wash receipt screen driven by CarWashPaymentConfirmationPresenter: station details, a coupon
 * barcode with its name, loading state and closing.
 */
package pl.tallarel.model.payment

import pl.tallarel.model.BaseActivityView

interface CarWashPaymentConfirmationView : BaseActivityView {
    fun showStationDetails(gasStationNumber: Int, address: String, city: String)
    fun showCoupon(barcode: String, name: String)
    fun closeView()
    fun showLoadingView(show: Boolean)
}

/*
 * Fuel receipt screen: formatted benefit lines and a coupon with its minutes.
 */
package pl.tallarel.model.payment

import pl.tallarel.model.BaseActivityView

interface FuelPaymentConfirmationView : BaseActivityView {
    fun showBenefits(items: List<String>)
    fun showCoupon(message: String, barcode: String, minutes: Int)
}

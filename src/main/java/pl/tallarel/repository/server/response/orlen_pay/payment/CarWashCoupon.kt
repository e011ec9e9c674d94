/*
 * A car wash coupon with text, code and expiry date, each defaulting to an empty string.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import java.io.Serializable

class CarWashCoupon : Serializable {

    val cpntext: String = ""

    val cpncode: String = ""

    val cpnexpdate: String = ""

}

/*
 * Gson-filled payment status reply. Its iss, iat, errcode and errdesc use the same JSON keys as
 * TallaRelResponseStatus, next to an optional retry token, coupon, benefit list and car-wash
 * coupon.
 */
package pl.tallarel.repository.server.response

import pl.tallarel.repository.server.response.orlen_pay.payment.Benefit
import pl.tallarel.repository.server.response.orlen_pay.payment.CarWashCoupon
import pl.tallarel.repository.server.response.orlen_pay.payment.Coupon
import java.io.Serializable

class PaymentStatusResponse : Serializable {
        val iss: String = ""
        val iat: String = ""

        var errcode: Int = 0
            /**
             * Private setters keep these read-only to callers, while Gson writes the backing
             * fields directly.
             */
            private set
        val errdesc: String = ""

        var retryToken: String? = null
            private set
        var prcoupon: Coupon? = null
            private set
        var btinfo: List<Benefit>? = null
            private set
    var cwcoupon: CarWashCoupon? = null
        private set
}

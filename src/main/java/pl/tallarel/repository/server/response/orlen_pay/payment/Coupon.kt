/*
 * A coupon with code, text, name and time strings, each starting as an empty string.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import java.io.Serializable

class Coupon : Serializable {

    val cpncode: String = ""

    val cpntext: String = ""

    val cpnname: String = ""

    val cpntime: String = ""

}

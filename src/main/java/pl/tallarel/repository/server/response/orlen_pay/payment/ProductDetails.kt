/*
 * Describes a product within an order, read by Gson from keys such as prodid, product, prodtype,
 * cwcoupon, cwstatus and ebdata. Most optional fields have private setters, so callers only read
 * them.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProductDetails: Serializable {
    @SerializedName("prodid")
    var productId: String? = null
        private set

    @SerializedName("product")
    val productName: String = ""

    val price: String = ""
    var refprice: String? = null
        private set
    val quantity: String = ""
    val value: String = ""
    @SerializedName("prodtype")
    val productType: String = ""
    var uom: String? = null
        private set
    var refuom: String? = null
        private set
    @SerializedName("desc")
    var description: String? = null
        private set

    @SerializedName("cwcoupon")
    var carWashCoupon: CarWashCouponDetails? = null
        private set

    @SerializedName("cwstatus")
    var carWashCouponStatus: String? = null
        private set

    /**
     * True only for the exact, case-sensitive string ACTIVE; a null or missing status gives false.
     */
    fun isCouponActive(): Boolean {
        return carWashCouponStatus == "ACTIVE"
    }

    /**
     * Unlike the other optional fields here, this one has a public setter.
     */
    @SerializedName("ebdata")
    var eTicket: ETicketDetails? = null
}

/*
 * Describes one product in a payment price list, filled by Gson from JSON, with renamed keys such
 * as prodid, product and desc. The setters of the type and of the two alternative prices are
 * private, so outside code can read them but not assign them.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PaymentTransactionProductDetails: Serializable {
    enum class ProductType {
        F,
        NF,
        CW
    }

    @SerializedName("prodid")
    val id: String = ""

    @SerializedName("product")
    val productName: String = ""

    @SerializedName("desc")
    val productDescription: String = ""

    /**
     * These two are nullable despite their empty defaults, so a JSON null can reach callers.
     */
    val price: String? = ""
    val uom: String? = ""
    val quantity: String = ""
    val refprice: String = ""
    val refuom: String = ""

    @SerializedName("prodtype")
    var productType: ProductType? = null
        private set

    @SerializedName("kdr_price")
    var priceWithBigFamily: String? = null
        private set

    @SerializedName("bt_price")
    var priceWithBiznesTank: String? = null
        private set
}

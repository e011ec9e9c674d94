/*
 * Wraps the price list read from the pricelist key; value starts as an empty list, so a missing
 * key yields no products.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PaymentTransactionProductList : Serializable {
    @SerializedName("pricelist")
    var value: List<PaymentTransactionProductDetails> = listOf()
}

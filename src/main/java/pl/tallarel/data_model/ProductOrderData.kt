/*
 * Order data for a shop product, with the product type fixed to Product and an optional product
 * code.
 */
package pl.tallarel.data_model

import pl.tallarel.enumeration.ProductType
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionProductDetails

class ProductOrderData(gasStationNumber: Int, cashNumber: Int, var productCode: String?) : OrderData(
    ProductType.Product,
    gasStationNumber,
    cashNumber
) {
    /**
     * Starts as null and holds the payment transaction details for this product once they are
     * assigned.
     */
    var product: PaymentTransactionProductDetails? = null
}

/*
 * An OrderData fixed to ProductType.CarWash, with cashNumber going into the slot where
 * FuelOrderData passes its distributor number.
 */
package pl.tallarel.data_model

import pl.tallarel.enumeration.ProductType
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionProductDetails

class CarWashOrderData(gasStationNumber: Int, cashNumber: Int) : OrderData(ProductType.CarWash, gasStationNumber, cashNumber) {

    /**
     * Null until set, while productList starts empty.
     */
    var selectedProduct: PaymentTransactionProductDetails? = null
    var productList = emptyList<PaymentTransactionProductDetails>()
}

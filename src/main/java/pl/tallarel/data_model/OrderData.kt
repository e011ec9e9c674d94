/*
 * Abstract serializable base for an order. Product type, station number and distributor or cash
 * number are fixed at construction, while the result, base data, details and payment details start
 * null and can be assigned later.
 */
package pl.tallarel.data_model

import java.io.Serializable

import pl.tallarel.enumeration.ProductType
import pl.tallarel.repository.server.response.PaymentStatusResponse
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionOrderBaseData
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionOrderDetails

abstract class OrderData(
    val productType: ProductType,
    val gasStationNumber: Int,
    val distributorOrCashNumber: Int
) : Serializable {

    var orderResult: PaymentStatusResponse? = null
    var orderBaseData: PaymentTransactionOrderBaseData? = null
    var orderDetails: PaymentTransactionOrderDetails? = null
    var paymentDetails: PaymentData? = null
}

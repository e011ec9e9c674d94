/*
 * Carries an order's product, price, quantity and value, all kept as strings that default to
 * empty.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import java.io.Serializable

class PaymentTransactionOrderValue : Serializable {
    var product: String = ""
    var price: String = ""
    var quantity: String = ""
    var value: String = ""
}

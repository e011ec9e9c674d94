/*
 * Google Pay parameters, holding only a nullable merchant id.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import java.io.Serializable

class PaymentTransactionGooglePayData : Serializable {

    var merchantid: String? = null
}

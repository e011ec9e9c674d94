/*
 * Base data of a payment order: transaction id, formatted station name, city, street and postal
 * code, all starting as empty strings.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PaymentTransactionOrderBaseData: Serializable {

    @SerializedName("transid")
    var transactionId: String = ""

    @SerializedName("site")
    var formattedGasStationName: String = ""

    var city: String = ""

    var street: String = ""

    @SerializedName("postcode")
    var postalCode: String = ""
}

/*
 * One payment transaction: station and distributor numbers, address, invoice number and amount,
 * plate, date, transaction id and purchased items. Short JSON keys map to readable names. The
 * strings default to empty, and items defaults to an empty list.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PaymentTransactionDetails : Serializable {

    /**
     * Starts at 0 and has a private setter, so outside code can only read it.
     */
    @SerializedName("siteno")
    var gasStationNumber: Int = 0
        private set

    @SerializedName("posno")
    val distributorNumber: String = ""

    val address: String = ""

    val city: String = ""

    val street: String = ""

    @SerializedName("invno")
    val invoiceNumber: String = ""

    @SerializedName("invam")
    val invoiceValue: String = ""

    @SerializedName("clplate")
    val licensePlate: String = ""

    @SerializedName("tdate")
    val date: String = ""

    @SerializedName("transid")
    val transactionId: String = ""

    var items: List<ProductDetails> = emptyList()
}

/*
 * A highway e-ticket that maps short JSON keys to descriptive names: validity dates, entry and
 * exit node ids, highway name, plate, vehicle category, axle count, country, exhaust standard,
 * route length and a signature used as the id. Every field is mutable and nullable.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ETicketDetails : Serializable {

    @SerializedName("datefr")
    var dateFrom: String? = null

    @SerializedName("dateto")
    var dateTo: String? = null

    @SerializedName("hentryid")
    var entryNodeId: Int? = null

    @SerializedName("hexitid")
    var exitNodeId: Int? = null

    @SerializedName("vaxis")
    var vehicleAxleCount: Int? = null

    @SerializedName("hname")
    var highwayName: String? = null

    @SerializedName("clplate")
    var licensePlate: String? = null

    @SerializedName("vcatid")
    var vehicleCategoryId: Int? = null

    @SerializedName("vcntry")
    var countrySymbol: String? = null

    @SerializedName("veuro")
    var exhaustGasStandardSymbol: String? = null

    @SerializedName("signtr")
    var id: String? = null

    @SerializedName("routelen")
    var routeLength: String? = null

    var price: Double? = null

    var status: String? = null
}

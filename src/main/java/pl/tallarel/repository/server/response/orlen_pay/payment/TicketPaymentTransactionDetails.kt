/*
 * Wraps the ticket details held under ebdata. The nested Data holds fields such as hentryid,
 * hexitid, vcatid, price and the datefr and dateto strings, all nullable, so any missing value
 * stays null.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import java.io.Serializable
import java.math.BigDecimal

class TicketPaymentTransactionDetails: Serializable {

    class Data: Serializable {
        var hentryid: Int? = null
        var hexitid: Int? = null
        var vaxis: Int? = null
        var vcatid: Int? = null
        var veuro: String? = null
        /**
         * Price is the only BigDecimal, so it keeps exact decimal amounts, while the dates stay
         * unparsed strings.
         */
        var price: BigDecimal? = null
        var status: String? = null
        var vcntry: String? = null
        var signtr: String? = null
        var clplate: String? = null
        var datefr: String? = null
        var dateto: String? = null
        var hname: String? = null
        var routelen: String? = null
    }

    var ebdata: Data? = null
}

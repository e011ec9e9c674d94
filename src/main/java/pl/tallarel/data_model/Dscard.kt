/*
 * Serializable pair of cardtype and cardnum, referenced from Dsinfo.
 */
package pl.tallarel.data_model

import java.io.Serializable

class Dscard : Serializable {

    var cardtype: String = ""
    var cardnum: String = ""

}

/*
 * Groups dstype, an optional Dscard and valueafterdiscount, the last kept as a String.
 */
package pl.tallarel.data_model

import java.io.Serializable

class Dsinfo : Serializable {
    var dstype : String = ""
    var dscard : Dscard? = null
    var valueafterdiscount : String = ""
}

/*
 * Open serializable base holding session credentials as empty-string defaults; NewAccount extends
 * it to reuse them.
 */
package pl.tallarel.data_model

import java.io.Serializable

open class NewSession : Serializable
{

    var email: String= ""
    var phone: String= ""
    var pin: String= ""
    var uoid: String= ""
    var code: String= ""
    var esesk: String= ""
}

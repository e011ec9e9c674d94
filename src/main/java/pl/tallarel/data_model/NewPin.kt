/*
 * Serializable holder for PIN-change inputs, with every field starting as an empty string.
 */
package pl.tallarel.data_model

import java.io.Serializable

class NewPin : Serializable
{

    var uoid: String= ""
    var code: String= ""
    var phone: String= ""
    var currentPin: String= ""
    var newPin: String= ""
}

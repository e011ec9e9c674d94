/*
 * Account profile for a person or a company, mapped from short JSON keys. Company state comes from
 * the numeric fflag rather than a boolean.
 */
package pl.tallarel.repository.server.response.orlen_pay.account

import com.google.gson.annotations.SerializedName

class Account {
    @SerializedName("fflag")
    var isCompanyFlag: Int = 0

    @SerializedName("name")
    var firstName: String = ""

    @SerializedName("surname")
    var lastName: String = ""

    @SerializedName("fname")
    var companyName: String = ""

    @SerializedName("nip")
    var taxpayerId: String = ""

    @SerializedName("femail")
    var companyEmail: String = ""

    @SerializedName("street")
    var street: String = ""

    /**
     * country and city carry no annotation, so their JSON keys equal the property names; country
     * alone may be null.
     */
    var country: String? = null

    @SerializedName("postcode")
    var postcode: String = ""

    var city: String = ""

    @SerializedName("idesc")
    var invoiceDescription: String = ""

    @SerializedName("pesel")
    var pesel: String = ""

    /**
     * Only the value 1 counts: fflag 0 or 2 both give false.
     */
    val isCompany: Boolean
        get() = isCompanyFlag == 1
}

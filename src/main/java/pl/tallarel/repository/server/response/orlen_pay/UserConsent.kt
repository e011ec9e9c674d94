/*
 * Consent as held by a user, adding acceptance and accepted version to the inherited fields.
 */
package pl.tallarel.repository.server.response.orlen_pay

import com.google.gson.annotations.SerializedName

class UserConsent: Consent() {
    @SerializedName("apacc")
    val consentAccepted: Boolean = true

    /**
     * Kept as a String while the inherited version is an Int, so comparing the two needs a
     * conversion.
     */
    @SerializedName("accver")
    val acceptedConsentVersion: String = ""
}

/*
 * Wraps the claplist array of user consents.
 */
package pl.tallarel.repository.server.response.orlen_pay

import com.google.gson.annotations.SerializedName

class UserConsentList {
    @SerializedName("claplist")
    var data: List<UserConsent>? = null
        /**
         * Null when claplist is missing.
         */
        private set
}

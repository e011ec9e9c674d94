/*
 * Wraps the aplist array of consents in one JSON object.
 */
package pl.tallarel.repository.server.response.orlen_pay

import com.google.gson.annotations.SerializedName

class ConsentList {
    @SerializedName("aplist")
    var data: List<Consent>? = null
        /**
         * data stays null when aplist is absent, so callers must handle null.
         */
        private set
}

/*
 * Maps the shared status fields of a TallaRel reply and sorts errcode into bands.
 * TallaRelApiResponseDeserializer reads it from the whole body and parses the payload only when
 * isPositive holds.
 */
package pl.tallarel.repository.server.response

import com.google.gson.annotations.SerializedName
import pl.tallarel.repository.server.response.orlen_pay.payment.CustomDialogResponse

class TallaRelResponseStatus(
    val iss: String,
    val iat: String,
    @SerializedName("errdesc")
    val message: String?,
    @SerializedName("errcode")
    val code: Int = -1,
    @SerializedName("dlgdef")
    val dlgdef: CustomDialogResponse?
): Status {

    companion object {
        /**
         * Upper bounds are inclusive and checked in order: 999 or less is OK, 1000 to 1999
         * Pending, 2000 to 2999 RejectionRetry, and 3000 upward ErrorNoRetry.
         */
        const val STATUS_OK_MAX = 999
        const val STATUS_PENDING_MAX = 1999
        const val STATUS_REJECT_MAX = 2999
    }

    enum class StatusType {
        OK,
        Pending,
        RejectionRetry,
        ErrorNoRetry,

    }

    override fun toString() = "$code $message"

    private val statusType: StatusType
        get() {
            return when {
                // There is no lower bound, so negative codes such as -1 also count as OK.
                code <= STATUS_OK_MAX -> StatusType.OK
                code <= STATUS_PENDING_MAX -> StatusType.Pending
                code <= STATUS_REJECT_MAX -> StatusType.RejectionRetry
                else -> StatusType.ErrorNoRetry
            }
        }

    fun isPositive(): Boolean {
        return statusType == StatusType.OK
    }
}

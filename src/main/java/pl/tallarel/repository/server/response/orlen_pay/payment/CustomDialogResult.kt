/*
 * The reply to a custom dialog: the chosen action and the dialog id, plus a result type. All three
 * fields are public, mutable and nullable.
 */
package pl.tallarel.repository.server.response.orlen_pay.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CustomDialogResult : Serializable {

    @SerializedName("action")
    var action: CustomDialogAction? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("result")
    var result: CustomDialogResultType? = null

}

/*
 * Turns Retrofit callbacks for TallaRelApiResponse answers into two lambdas. Any server dialog in
 * the status is shown first. Then onSuccess gets the result, or the error path shows a toast and
 * calls onError.
 */
package pl.tallarel.repository.server

import android.widget.Toast
import pl.tallarel.R
import pl.tallarel.TallaRelLibrary
import pl.tallarel.repository.server.response.TallaRelApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Calls onSuccess with the payload of a positive answer; otherwise toasts errdesc (or the network error)
 * and calls onError with the answer (null when there was none).
 */
class ServerCallback<T>(
    private val onError: (TallaRelApiResponse<T>?) -> Unit = {},
    private val onSuccess: (T) -> Unit
) : Callback<TallaRelApiResponse<T>> {

    override fun onResponse(call: Call<TallaRelApiResponse<T>>, response: Response<TallaRelApiResponse<T>>) {
        // Retrofit gives a null body for a non-2xx answer, which goes to the else branch and calls
        // onError(null).
        val body = response.body()
        val result = body?.result
        body?.status?.dlgdef?.let { ServerDialog.show(it) }
        // A positive status with a null result still counts as an error.
        if (body != null && body.status.isPositive() && result != null) {
            onSuccess(result)
        } else {
            toast(body?.status?.message)
            onError(body)
        }
    }

    override fun onFailure(call: Call<TallaRelApiResponse<T>>, t: Throwable) {
        toast(null)
        onError(null)
    }

    // Uses the application context, so no activity is needed. A null or empty message, which is
    // always the case from onFailure, falls back to network_error.
    private fun toast(message: String?) {
        val app = TallaRelLibrary.application
        Toast.makeText(app, if (message.isNullOrEmpty()) app.getString(R.string.network_error) else message, Toast.LENGTH_LONG).show()
    }
}

/** call.enqueue(ServerCallback(onError, onSuccess)) */
fun <T> Call<TallaRelApiResponse<T>>.enqueue(onError: (TallaRelApiResponse<T>?) -> Unit = {}, onSuccess: (T) -> Unit) =
    enqueue(ServerCallback(onError, onSuccess))

/*
 * Runs a 3-D Secure authorization in a WebView and hands a boolean back to the caller under
 * "auth_3ds_result". It loads params.redirectUrl and races two outcomes. Reaching redirectDoneUrl
 * reports true, while a countdown of params.timeout seconds ending first reports false. Both
 * outcomes use RESULT_OK, so callers must read the extra rather than the result code.
 */
package pl.tallarel.view.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import pl.tallarel.R
import pl.tallarel.data_model.Auth3DSParams

class Payment3DSAuthorizationActivity : AppCompatActivity() {

	companion object {
		private const val ONE_SECOND = 1000L
	}

	private var timer: CountDownTimer? = null

	override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_3ds_auth)

		// timeout is in seconds: a value of 120 gives the timer 120 × 1000 = 120000 ms.
		val params = intent.getSerializableExtra("auth_3ds_params") as Auth3DSParams
		val webView = findViewById<WebView>(R.id.webView)
		webView.settings.javaScriptEnabled = true
		webView.loadUrl(params.redirectUrl)

		// Gives up on the authorization once the timeout runs out
		timer = object : CountDownTimer(params.timeout * ONE_SECOND, ONE_SECOND) {
			override fun onTick(ms: Long) {}

			override fun onFinish() {
				val returnIntent = Intent()
				returnIntent.putExtra("auth_3ds_result", false)
				setResult(Activity.RESULT_OK, returnIntent)
				finish()
			}
		}
		timer?.start()

		webView.webViewClient = object: WebViewClient() {
			override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
				val url = request?.url?.toString()
				// A prefix match, so a done URL followed by query parameters still counts as
				// success, and a null URL never does.
				if (url?.startsWith(params.redirectDoneUrl) == true) {
					// Cancelling stops onFinish from overwriting the true result with false.
					timer?.cancel()
					val returnIntent = Intent()
					returnIntent.putExtra("auth_3ds_result", true)
					setResult(Activity.RESULT_OK, returnIntent)
					finish()
				}
				return super.shouldOverrideUrlLoading(view, request)
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Stops a pending onFinish from calling setResult and finish after the activity is gone.
		timer?.cancel()
	}
}

/*
 * Relays an SMS Retriever result from Google Play services to a fragment that can ask the user to
 * share the message. The system broadcast reaches onReceive, which repackages the consent intent
 * into a LocalBroadcastManager broadcast. The receiver built by getSmsReceivedBroadcastReceiver
 * picks up that broadcast in the fragment and launches the consent screen under RESULT_READ_SMS.
 */
package pl.tallarel.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsCodeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored, so only SMS Retriever results are handled.
        if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) {
            return
        }

        val extras = intent.extras ?: return

        // Only SUCCESS is acted on; any other status code is dropped without notice.
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status

        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                // On success this extra holds the intent that asks the user to share the message;
                // if it is missing, nothing is broadcast.
                val messageIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                messageIntent?.let { sendBroadcast(it, context) }
            }
        }
    }

    private fun sendBroadcast(permissionIntent: Intent, context: Context) {
        val intent = Intent(SMS_RECEIVED_BROADCAST)
        intent.putExtra(SMS_READ_PERMISSON, permissionIntent)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    companion object {
        val SMS_RECEIVED_BROADCAST = "smsReceivedBroadcast"
        val SMS_READ_PERMISSON = "smsCode"
        val RESULT_READ_SMS = 123
        fun getSmsReceivedBroadcastReceiver(fragment: Fragment): BroadcastReceiver {
            return object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    if (intent != null) {
                        val extras = intent.extras
                        if (extras != null) {
                            // The consent intent is read back from the same key it was stored
                            // under, so the fragment's result callback must match requestCode
                            // RESULT_READ_SMS.
                            val smsPermissionIntent = extras[SMS_READ_PERMISSON] as Intent
                            fragment.startActivityForResult(
                                smsPermissionIntent,
                                RESULT_READ_SMS
                            )
                        }
                    }
                }
            }
        }
    }
}

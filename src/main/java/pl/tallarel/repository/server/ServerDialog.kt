/*
 * Tracks the resumed activity through lifecycle callbacks and uses it to build an AlertDialog from
 * a server dialog definition: the form's text plus one button per entry. Every outcome is reported
 * through orlenPayApi.dialogResult with the dialog's id. That includes a rejected form, no
 * activity, a cancel or a button press.
 */
package pl.tallarel.repository.server

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import pl.tallarel.TallaRelLibrary
import pl.tallarel.repository.server.response.orlen_pay.payment.CustomDialogAction
import pl.tallarel.repository.server.response.orlen_pay.payment.CustomDialogResponse
import pl.tallarel.repository.server.response.orlen_pay.payment.CustomDialogResult
import pl.tallarel.repository.server.response.orlen_pay.payment.CustomDialogResultType

/** Shows a server dialog (dlgdef) over the resumed activity and sends its CustomDialogResult to dialog/result. */
object ServerDialog : Application.ActivityLifecycleCallbacks {

    /**
     * Set only when this object is registered as the application's activity lifecycle callbacks.
     * While it is null, a valid form is reported as error.
     */
    private var resumed: Activity? = null

    fun show(dialog: CustomDialogResponse) {
        val form = dialog.form
        val buttons = form?.buttons.orEmpty()
        val activity = resumed
        // The checks run in order. A form with ver 2 and no content reports unsupportedVer. A null
        // form reports invalidFormat, because its content reads as null.
        when {
            form != null && form.ver != 1 -> send(dialog, CustomDialogResultType.unsupportedVer)
            form?.content.isNullOrEmpty() || buttons.isEmpty() -> send(dialog, CustomDialogResultType.invalidFormat)
            activity == null -> send(dialog, CustomDialogResultType.error)
            else -> {
                val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 32, 48, 0) }
                layout.addView(TextView(activity).apply { text = form!!.content })
                val alert = AlertDialog.Builder(activity).setView(layout)
                    .setOnCancelListener { send(dialog, CustomDialogResultType.userCancel) }.create()
                buttons.forEach { button ->
                    layout.addView(Button(activity).apply {
                        text = button.label
                        // dismiss, unlike cancel, doesn't fire the cancel listener, so a press
                        // sends only done with the button's action.
                        setOnClickListener { alert.dismiss(); send(dialog, CustomDialogResultType.done, button.action) }
                    })
                }
                alert.show()
            }
        }
    }

    /**
     * The reply goes through ServerCallback. A failure still shows a toast, and a dlgdef in the
     * reply opens another dialog.
     */
    private fun send(dialog: CustomDialogResponse, type: CustomDialogResultType, action: CustomDialogAction? = null) =
        TallaRelLibrary.orlenPayApi.dialogResult(CustomDialogResult().also {
            it.id = dialog.id
            it.result = type
            it.action = action
        }).enqueue {}

    override fun onActivityResumed(activity: Activity) { resumed = activity }
    /**
     * Clears the field only if the paused activity is the one recorded, so a newer resumed
     * activity is kept.
     */
    override fun onActivityPaused(activity: Activity) { if (resumed == activity) resumed = null }
    override fun onActivityCreated(activity: Activity, state: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

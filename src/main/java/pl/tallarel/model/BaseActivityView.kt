/*
 * Default methods for activities: returning to DashboardActivity, toasts, alert and bottom
 * dialogs, and a click throttle. The throttle's timestamp lives in one shared object, so a click
 * accepted on one screen also blocks clicks on every other implementer for the delay.
 * showBottomDialog is the only default that uses the given FragmentManager instead of this.
 */
package pl.tallarel.model

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import pl.tallarel.util.extension.toast
import pl.tallarel.view.dashboard.DashboardActivity
import pl.tallarel.view.dialog.BottomModalFragmentDialog

/**
 * What the activities call unqualified; the defaults work on the implementing activity.
 */
interface BaseActivityView : BaseView {

    fun backToDashboard() = openDashboard(null)

    fun backToDashboard(tab: Int) = openDashboard(tab)

    /**
     * The cast throws ClassCastException unless the implementer is an Activity; the toast and
     * alert defaults share this requirement.
     */
    private fun openDashboard(tab: Int?) {
        val activity = this as Activity
        // CLEAR_TOP finishes the activities above an existing DashboardActivity in the task, and
        // finish then closes the current screen too.
        val intent = Intent(activity, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // With no tab the extra is simply absent, so DashboardActivity sees no
        // ExtraScreenBottomBar value.
        if (tab != null) intent.putExtra(DashboardActivity.ExtraScreenBottomBar, tab)
        activity.startActivity(intent)
        activity.finish()
    }

    fun showToast(@StringRes message: Int) = (this as Activity).toast(message)

    fun showToast(message: String) = Toast.makeText(this as Activity, message, Toast.LENGTH_SHORT).show()

    /** An empty negative label means no negative button. */
    fun showDialog(
        title: String, message: String, positive: String, negative: String,
        onPositive: () -> Unit, onNegative: () -> Unit
    ) {
        val builder = AlertDialog.Builder(this as Activity).setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
        if (title.isNotEmpty()) builder.setTitle(title)
        if (negative.isNotEmpty()) builder.setNegativeButton(negative) { _, _ -> onNegative() }
        builder.show()
    }

    fun showBottomDialog(
        fragmentManager: FragmentManager, @DrawableRes icon: Int, @StringRes message: Int,
        @StringRes positive: Int, @StringRes negative: Int?,
        listener: BottomModalFragmentDialog.DialogButtonListener, cancelable: Boolean
    ) {
        val dialog = BottomModalFragmentDialog.newInstance(icon, message, positive, negative, cancelable)
        dialog.listener = listener
        dialog.show(fragmentManager, BottomModalFragmentDialog::class.java.simpleName)
    }

    /** False for CLICK_DELAY ms after the last accepted click. */
    fun canClickButton(): Boolean {
        val now = System.currentTimeMillis()
        // lastClick starts at 0, so the first click passes. Example: a click at 5000 ms is
        // accepted, one at 5600 is rejected (600 < 1000) without updating lastClick, and one at
        // 6000 is accepted because 1000 is not less than 1000.
        if (now - ClickThrottle.lastClick < ClickThrottle.CLICK_DELAY) return false
        ClickThrottle.lastClick = now
        return true
    }

    object ClickThrottle {
        const val CLICK_DELAY = 1000
        var lastClick = 0L
    }
}

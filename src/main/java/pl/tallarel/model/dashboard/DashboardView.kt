/*
 * The default showUpdateConsents casts the implementer to Activity and starts
 * UpdateConsentsActivity, so implementers must be Activities.
 */
package pl.tallarel.model.dashboard

import android.app.Activity
import android.content.Intent
import pl.tallarel.model.BaseActivityView
import pl.tallarel.view.authorization.UpdateConsentsActivity

interface DashboardView : BaseActivityView {

    fun showUpdateConsents() = (this as Activity).let { it.startActivity(Intent(it, UpdateConsentsActivity::class.java)) }
}

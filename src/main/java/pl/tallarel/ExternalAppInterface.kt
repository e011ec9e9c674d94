/*
 * Contract supplying optional account data and an intent that opens a dashboard.
 */
package pl.tallarel

import android.content.Context
import android.content.Intent

interface ExternalAppInterface {
    val accountData: AccountData?

    fun getNavigateToDashboardIntent(context: Context): Intent
}

/*
 * Marker for the account summary screen; it adds nothing to BaseActivityView.
 */
package pl.tallarel.model.account

import pl.tallarel.model.BaseActivityView

interface CreateAccountSummaryView : BaseActivityView

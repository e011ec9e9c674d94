/*
 * Marker contract for the account creation screen; it adds nothing to BaseView.
 */
package pl.tallarel.model.account

import pl.tallarel.model.BaseView

interface CreateAccountView : BaseView

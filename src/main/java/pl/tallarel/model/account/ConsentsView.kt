/*
 * Screen contract ConsentsPresenter drives: progress toggling, showing loaded consents and
 * reporting a finished save.
 */
package pl.tallarel.model.account

import pl.tallarel.model.BaseView
import pl.tallarel.repository.server.response.orlen_pay.Consent

interface ConsentsView : BaseView {

    fun showProgressBar(show: Boolean)

    fun showConsents(consents: List<Consent>)

    fun consentsSaved()
}

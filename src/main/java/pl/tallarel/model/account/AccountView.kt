/*
 * View contract where only showProgressBar must be implemented; the other three callbacks default
 * to doing nothing.
 */
package pl.tallarel.model.account

import pl.tallarel.model.BaseView
import pl.tallarel.repository.server.response.orlen_pay.account.Account
import pl.tallarel.repository.server.response.orlen_pay.account.TermsOfUse

interface AccountView : BaseView {

    fun showProgressBar(show: Boolean)

    fun showAccount(account: Account) {}

    fun accountSaved() {}

    fun showTerms(terms: TermsOfUse) {}
}

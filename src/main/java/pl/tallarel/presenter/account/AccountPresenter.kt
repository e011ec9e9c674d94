/*
 * Loads and saves the user's account and loads the terms of use through one shared helper. The
 * helper shows progress, hides it on either outcome and hands the result to the attached view.
 */
package pl.tallarel.presenter.account

import javax.inject.Inject
import pl.tallarel.TallaRelLibrary
import pl.tallarel.model.BaseView
import pl.tallarel.model.account.AccountView
import pl.tallarel.repository.server.enqueue
import pl.tallarel.repository.server.response.TallaRelApiResponse
import pl.tallarel.repository.server.response.orlen_pay.account.Account
import retrofit2.Call

/** The user's personal data (user/account, save) and the terms of use (user/terms). */
class AccountPresenter @Inject constructor() {

    private var view: AccountView? = null

    /**
     * This is a getter, so TallaRelLibrary.orlenPayApi is read again on every call rather than
     * captured once.
     */
    private val api get() = TallaRelLibrary.orlenPayApi

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as AccountView
    }

    fun detachView() {
        view = null
    }

    fun loadAccount() = call(api.account()) { view?.showAccount(it) }

    fun saveAccount(account: Account) = call(api.saveAccount(account)) { view?.accountSaved() }

    fun loadTerms() = call(api.termsOfUse()) { view?.showTerms(it) }

    /**
     * Results that arrive after detachView find view null, and the safe calls drop them.
     */
    private fun <T> call(call: Call<TallaRelApiResponse<T>>, onSuccess: (T) -> Unit) {
        view?.showProgressBar(true)
        call.enqueue({ view?.showProgressBar(false) }) {
            view?.showProgressBar(false)
            onSuccess(it)
        }
    }
}

/*
 * Only holds the attached CreateAccountSummaryView between attachViewToPresenter and detachView;
 * it sends no requests at all.
 */
package pl.tallarel.presenter.account

import javax.inject.Inject
import pl.tallarel.model.BaseView
import pl.tallarel.model.account.CreateAccountSummaryView

class CreateAccountSummaryPresenter @Inject constructor() {

    private var view: CreateAccountSummaryView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as CreateAccountSummaryView
    }

    fun detachView() {
        view = null
    }
}

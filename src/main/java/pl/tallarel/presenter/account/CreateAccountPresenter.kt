/*
 * Only holds the attached CreateAccountView between attachViewToPresenter and detachView; it makes
 * no requests.
 */
package pl.tallarel.presenter.account

import javax.inject.Inject
import pl.tallarel.model.BaseView
import pl.tallarel.model.account.CreateAccountView

class CreateAccountPresenter @Inject constructor() {

    private var view: CreateAccountView? = null

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as CreateAccountView
    }

    fun detachView() {
        view = null
    }
}

/*
 * Terms-of-use screen. It injects an AccountPresenter, attaches itself as its AccountView and asks
 * it to load the terms. The terms arrive through showTerms, while showProgressBar forwards loading
 * state to the host. newInstance(false) hides the back button.
 */
package pl.tallarel.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_terms_of_use.*
import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.account.AccountView
import pl.tallarel.presenter.account.AccountPresenter
import pl.tallarel.repository.server.response.orlen_pay.account.TermsOfUse
import pl.tallarel.view.delegate.FragmentHostDelegate

class TermsOfUseFragment : Fragment(), AccountView {

    @Inject lateinit var presenter: AccountPresenter
    /**
     * Set through newInstance before the view exists and read once in onViewCreated.
     */
    private var showBackButton = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_terms_of_use, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection happens here, so presenter must not be used before onViewCreated.
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        btn_back.visibility = if (showBackButton) View.VISIBLE else View.GONE
        btn_back.setOnClickListener { (activity as FragmentHostDelegate).fragmentDidClickBackButton(this) }
        // Called after attach so the presenter has a view to report progress and terms to.
        presenter.loadTerms()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showProgressBar(show: Boolean) {
        (activity as FragmentHostDelegate).run { if (show) fragmentWantToShowProgressBar() else fragmentWantToHideProgressBar() }
    }

    override fun showTerms(terms: TermsOfUse) {
        lbl_terms.text = terms.data
    }

    companion object {
        fun newInstance(showBackButton: Boolean = true) = TermsOfUseFragment().apply { this.showBackButton = showBackButton }
    }
}

/*
 * Injects the presenter, asks it to register a payment card and loads the returned URL in a
 * JavaScript-enabled WebView. The WebView client is installed only once registration answers, so
 * it captures that registration's session id. After a page finishes loading, the status for that
 * id is requested, and a non-empty ecardid makes the host refresh its lists and go back. Progress
 * display is passed on to the host activity, which has to implement FragmentHostDelegate.
 */
package pl.tallarel.view.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_credit_card.*
import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.account.data.CardsAndVehiclesView
import pl.tallarel.presenter.account.data.CardsAndVehiclesPresenter
import pl.tallarel.view.delegate.FragmentHostDelegate

/** Registers a payment card: the card operator's page in a WebView; each loaded page asks for the registration's status. */
class CreditCardFragment : Fragment(), CardsAndVehiclesView {

    @Inject
    lateinit var presenter: CardsAndVehiclesPresenter

    private var standalone = false
    /**
     * Cast again on every access, so it fails when the fragment has no activity or the activity is
     * not a FragmentHostDelegate.
     */
    private val delegate get() = activity as FragmentHostDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_credit_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new component is built and injected on each view creation; this has to happen before
        // the presenter is used on the next line.
        DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build().inject(this)
        presenter.attachViewToPresenter(this)
        btn_back.setOnClickListener { delegate.fragmentDidClickBackButton(this) }
        vw_web.settings.javaScriptEnabled = true
        presenter.registerPaymentCard { data ->
            vw_web.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // Runs for every finished page load, so the status may be requested several
                    // times; only a non-empty ecardid ends the flow.
                    presenter.paymentCardStatus(data.sessionId) { status ->
                        if (status.ecardid.isNotEmpty()) {
                            // Set before going back so the list behind this screen reloads and
                            // shows the new card.
                            delegate.shouldRefreshData = true
                            delegate.fragmentDidClickBackButton(this@CreditCardFragment)
                        }
                    }
                }
            }
            vw_web.loadUrl(data.url)
        }
    }

    override fun onDestroyView() {
        // Detached before the view goes away, so later presenter callbacks no longer reach this
        // fragment's views.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showLoading(show: Boolean) {
        if (show) delegate.fragmentWantToShowProgressBar() else delegate.fragmentWantToHideProgressBar()
    }

    companion object {
        fun newInstance(standalone: Boolean) = CreditCardFragment().apply { this.standalone = standalone }
    }
}

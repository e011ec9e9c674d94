/*
 * Lists the user's payment cards, lets the user add one in a CreditCardFragment pushed onto the
 * back stack, and moves on to CreateAccountSummaryActivity. It hosts that fragment: the fragment's
 * back button lands in fragmentDidClickBackButton, which pops it and reloads the cards when
 * shouldRefreshData was set. Progress requests from the presenter and from the fragment both
 * toggle vw_progress_bar.
 */
package pl.tallarel.view.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_payment_methods.*
import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.account.data.CardsAndVehiclesView
import pl.tallarel.presenter.account.data.CardsAndVehiclesPresenter
import pl.tallarel.view.account.CreateAccountSummaryActivity
import pl.tallarel.view.card.CreditCardFragment
import pl.tallarel.view.delegate.FragmentHostDelegate

class PaymentMethodsActivity : AppCompatActivity(), FragmentHostDelegate, CardsAndVehiclesView {

    @Inject
    lateinit var presenter: CardsAndVehiclesPresenter

    /**
     * Cleared by loadCards; setting it asks for a card reload on the next back navigation through
     * this host.
     */
    override var shouldRefreshData = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_methods)
        DaggerActivityComponent.builder().activityModule(ActivityModule(this)).build().inject(this)
        presenter.attachViewToPresenter(this)
        loadCards()
        btn_back.setOnClickListener { finish() }
        btn_add_card.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.vw_fragment_container, CreditCardFragment.newInstance(false))
                .addToBackStack(null)
                .commit()
        }
        btn_next.setOnClickListener { startActivity(Intent(this, CreateAccountSummaryActivity::class.java)) }
    }

    override fun fragmentDidClickBackButton(fragment: Fragment) {
        supportFragmentManager.popBackStack()
        // The pop comes first, so the reloaded list is the one shown once the fragment is gone.
        if (shouldRefreshData) loadCards()
    }

    private fun loadCards() {
        // Cleared before the request, so a flag set while the request runs is kept for the next
        // back press.
        shouldRefreshData = false
        presenter.loadPaymentCards { cards ->
            ctr_list.removeAllViews()
            cards.forEach {
                ctr_list.addView(TextView(this).apply { text = "${it.cardType} ${it.cardNumber}"; setPadding(32, 24, 32, 24) })
            }
        }
    }

    override fun showLoading(show: Boolean) = if (show) fragmentWantToShowProgressBar() else fragmentWantToHideProgressBar()

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun fragmentWantToShowProgressBar() {
        vw_progress_bar.visibility = View.VISIBLE
    }

    override fun fragmentWantToHideProgressBar() {
        vw_progress_bar.visibility = View.GONE
    }
}

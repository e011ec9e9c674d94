/*
 * Shows the account-creation summary screen, where the user chooses to add cards or skip. Dagger
 * builds an activity component that injects the presenter, and this activity then attaches itself
 * as the presenter's view. When an external app is configured, each button records the choice in
 * wantsToAddCards and opens VitayCardDialogFragment. The dialog reports back through the two
 * delegate callbacks, which pass that choice and the dialog's outcome to navigateToNextScreen.
 * Without an external app, the buttons open CardsActivity or call backToDashboard directly.
 */
package pl.tallarel.view.account

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import javax.inject.Inject
import pl.tallarel.ExternalAppInterfaceProvider
import pl.tallarel.R
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.model.account.CreateAccountSummaryView
import pl.tallarel.presenter.account.CreateAccountSummaryPresenter
import pl.tallarel.view.card.CardsActivity
import pl.tallarel.view.card.VitayCardDialogFragment
import pl.tallarel.view.delegate.VitayCardDialogFragmentDelegate

class CreateAccountSummaryActivity : AppCompatActivity(), CreateAccountSummaryView,
    VitayCardDialogFragmentDelegate {

    @Inject lateinit var presenter: CreateAccountSummaryPresenter
    /**
     * Holds the button choice across the dialog round trip: it is written on tap and read only
     * when a delegate callback fires.
     */
    private var wantsToAddCards = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account_summary)

        val activityComponent = DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .build()
        // Injection has to happen before attachViewToPresenter, because reading the lateinit
        // presenter earlier throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachViewToPresenter(this)

        // With an external app configured, both buttons go through the Vitay card dialog first
        if (ExternalAppInterfaceProvider.configured()) {
            findViewById<AppCompatButton>(R.id.btn_add).setOnClickListener {
                wantsToAddCards = true
                VitayCardDialogFragment(this).also {
                    it.showDialogIfNecessary(supportFragmentManager, it.tag)
                }
            }
            findViewById<AppCompatButton>(R.id.btn_skip).setOnClickListener {
                wantsToAddCards = false
                VitayCardDialogFragment(this).also {
                    it.showDialogIfNecessary(supportFragmentManager, it.tag)
                }
            }
        }
        else {
            findViewById<AppCompatButton>(R.id.btn_add).setOnClickListener {
                // This direct path puts no HIDE_VITAY_CARD_OPTION extra on the intent.
                startActivity(Intent(this, CardsActivity::class.java))
            }
            findViewById<AppCompatButton>(R.id.btn_skip).setOnClickListener {
                backToDashboard()
            }
        }
    }

    /**
     * A positive dialog result means a Vitay card was just added, so the card screen is told to
     * hide that option.
     */
    override fun vitayCardDialogFragmentFinishedPositively() {
        navigateToNextScreen(wantsToAddCards, true)
    }

    override fun vitayCardDialogFragmentFinishedNegatively() {
        navigateToNextScreen(wantsToAddCards, false)
    }

    private fun navigateToNextScreen(wantsToAddCards: Boolean, justAddedVitayCard: Boolean) {
        if (wantsToAddCards) {
            Intent(this, CardsActivity::class.java).also {
                // Example: tapping add and finishing the dialog positively opens CardsActivity
                // with the extra true, while finishing it negatively sends false. Tapping skip
                // goes to backToDashboard whatever the dialog outcome.
                it.putExtra("HIDE_VITAY_CARD_OPTION", justAddedVitayCard)
                startActivity(it)
            }
        }
        else {
            backToDashboard()
        }
    }
}

/*
 * Hosts the main screen: a bottom navigation bar and pay button over one fragment container,
 * serving as the callback target through which hosted fragments open other screens, start
 * activities, toggle the progress bar and pass on confirmation and biometric results. Launch
 * extras read in onCreate choose the start: a tab value drives the bottom bar, while a screen
 * value switches on an external mode, kept for the activity's lifetime, that hides the bar.
 * Navigation funnels into private helpers running transactions on vw_fragment_container, naming
 * back-stack entries by fragment class name; bottom bar and show-screen requests, apart from
 * Coupons, first pass a one-second throttle.
 */
package pl.tallarel.view.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.Serializable

import javax.inject.Inject

import pl.tallarel.R
import pl.tallarel.data_model.NewPin
import pl.tallarel.data_model.OrderData
import pl.tallarel.data_model.ResetPin
import pl.tallarel.databinding.ActivityDashboardBinding
import pl.tallarel.di.component.DaggerActivityComponent
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.enumeration.ProductType
import pl.tallarel.enumeration.Screen
import pl.tallarel.model.dashboard.DashboardView
import pl.tallarel.presenter.dashboard.DashboardPresenter
import pl.tallarel.view.account.AccountFragment
import pl.tallarel.view.account.ContactInformationFragment
import pl.tallarel.view.account.SettingsFragment
import pl.tallarel.view.account.TermsOfUseFragment
import pl.tallarel.view.account.VehiclesActivity
import pl.tallarel.view.account.VerificationCodeActivity
import pl.tallarel.view.account.data.AccountDataFragment
import pl.tallarel.view.account.data.ChangePinFragment
import pl.tallarel.view.account.data.ConsentsFragment
import pl.tallarel.view.account.data.LoginDataFragment
import pl.tallarel.view.account.data.OrlensCardsFragment
import pl.tallarel.view.account.data.PaymentCardsDataFragment
import pl.tallarel.view.account.data.VehicleFragment
import pl.tallarel.view.account.data.VehiclesDataFragment
import pl.tallarel.view.account.data.VerificationCodeFragment
import pl.tallarel.view.authorization.LoginActivity
import pl.tallarel.view.authorization.TallaRelLoginActivity
import pl.tallarel.view.card.BigFamilyCardFragment
import pl.tallarel.view.card.BiznesTankCardFragment
import pl.tallarel.view.card.CreditCardFragment
import pl.tallarel.view.card.VitayCardFragment
import pl.tallarel.view.delegate.AccountDataFragmentDelegate
import pl.tallarel.view.delegate.CardDataFragmentDelegate
import pl.tallarel.view.delegate.ConfirmDialogFragmentDelegate
import pl.tallarel.view.delegate.DashboardFragmentHostDelegate
import pl.tallarel.view.delegate.FingerprintAuthDelegate
import pl.tallarel.view.history.PaymentHistoryActivity
import pl.tallarel.view.history.ticket.RoutePreviewFragment
import pl.tallarel.view.history.ticket.TicketPaymentDetailsFragment
import pl.tallarel.view.map.MapFragment
import pl.tallarel.view.payment.CarWashCouponFragment
import pl.tallarel.view.payment.PaymentDetailsActivity
import pl.tallarel.view.payment.PaymentHistoryDetailsFragment
import pl.tallarel.view.payment.PaymentHistoryFragment
import pl.tallarel.view.payment.PaymentHistoryPagerFragment
import pl.tallarel.view.payment.ProductDetailsActivity
import pl.tallarel.view.ticket.dashboard.TicketFragment
import pl.tallarel.view.ticket.details.TicketBuyAgainActivity
import pl.tallarel.view.ticket.details.TicketDetailsActivity

class DashboardActivity : AppCompatActivity(),
    DashboardView,
    DashboardFragmentHostDelegate,
    AccountDataFragmentDelegate,
    CardDataFragmentDelegate,
    ConfirmDialogFragmentDelegate,
    FingerprintAuthDelegate {

    /**
     * Keys and integer values for the launch extras that onCreate reads; newIntent builds a
     * launching intent that carries a screen value.
     */
    companion object {
        /**
         * Nazwa extra w który możemy przekazać Integer z nazwą ekranu który ma zostać otwarty
         */
        const val ExtraScreen = "screen_to_open"

        /**
         * Wartości przekazywane w extra wartości
         */
        const val PayScreen = 1
        /**
         * Values for ExtraScreen; onCreate maps each to a fragment, and any other number, like
         * PayScreen itself, opens PayFragment. For example 5 (Ticket) opens
         * TicketFragment.newInstance(true).
         */
        const val AccountScreen = 2
        const val PaymentHistoryScreen = 3
        const val TermsOfUseScreen = 4
        const val Ticket = 5

        /**
         * Nazwa extra w który możemy przekazać Integer z nazwą zakładki która ma zostać otwarta
         */
        const val ExtraScreenBottomBar = "tab_to_open"

        /**
         * Wartości zakładek w których można przekazać do extraScreenBottomBar
         */
        const val MapScreenBottomBar = 1
        /**
         * Values for ExtraScreenBottomBar, mapped in onCreate to bottom bar item ids; an unknown
         * number such as 7 falls back to item_start.
         */
        const val PayScreenBottomBar = 2
        const val TicketScreenBottomBar = 3
        const val MoreScreenBottomBar = 4

        /**
         * Funkcja która przygotowuje nam Intent i dokłada w nim pożądaną wartość.
         */
        fun newIntent(context: Context, screen: Int): Intent {
            // Only ExtraScreen is set, so onCreate takes the external-mode path. Assigning flags
            // replaces any previous ones; FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such
            // as an application context, start the activity.
            val intent = Intent(context, DashboardActivity::class.java)
            intent.putExtra(ExtraScreen, screen)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }
    }

    /**
     * View
     */
    private lateinit var binding: ActivityDashboardBinding

    /**
     * Flaga mówiąca, czy Dashboard został otwarty na konkretnym ekranie przez extra.
     */
    private var externalApp = false

    /**
     * Presenter który kontroluje nasz ekran
     */
    @Inject
    lateinit var presenter: DashboardPresenter

    /**
     * shouldRefreshData - true - dasboard powinien zaczytać dane na nowo, false - nie trzeba zaczytywać danych na nowo
     */
    override var shouldRefreshData = false

    /**
     * Wall-clock time in milliseconds of the last navigation request canContinueShowScreen
     * accepted; starting at 0 means the first request always passes, since the current time is far
     * past 1000.
     */
    private var lastShowScreenReguest : Long = 0
    /**
     * Minimum gap in milliseconds between accepted navigation requests.
     */
    private val SHOW_SCREEN_DELAY = 1000

    /**
     * Runs on user taps and also whenever code sets selectedItemId, as onCreate, the pay button
     * and fragmentWantToNavigateBottomMenu do. Returning true lets the item become the highlighted
     * one; returning false leaves the previous item highlighted.
     */
    private val bottomNavItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener =
        object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

                // A second tap within one second of an accepted request is refused, and the
                // highlight does not move.
                if (!canContinueShowScreen()) {
                    return false
                }

                val fragment: Fragment?
                when (menuItem.itemId) {
                    R.id.item_start -> {
                        fragment = StartFragment()
                    }
                    R.id.item_stations -> {
                        fragment = MapFragment()
                    }
                    R.id.item_payments -> {
                        // The payments and ticket tabs need a logged-in user; otherwise the login
                        // screen opens with a flag asking it to show a login-needed message, and
                        // returning false keeps the current tab selected and its content
                        // unchanged.
                        if (!presenter.isUserLoggedIn()) {
                            startActivity(
                                Intent(this@DashboardActivity, LoginActivity::class.java)
                                    .putExtra("show_login_needed_message", true)
                            )
                            return false
                        } else {
                            fragment = PayFragment()
                        }
                    }
                    R.id.item_ticket -> {
                        if (!presenter.isUserLoggedIn()) {
                            startActivity(
                                Intent(this@DashboardActivity, LoginActivity::class.java)
                                    .putExtra("show_login_needed_message", true)
                            )
                            return false
                        } else {
                            // Passes false, whereas the external-mode launch in onCreate passes
                            // true.
                            fragment = TicketFragment.newInstance(false)
                        }
                    }
                    R.id.item_more -> {
                        fragment = MoreFragment()
                    }
                    else -> {
                        // An unrecognised item id leaves fragment null, so the content stays as it
                        // is, yet the item is still reported as selected below.
                        fragment = null
                    }
                }
                if (fragment != null) {
                    // showFragment clears the whole back stack first, so switching tabs discards
                    // any screens pushed within the previous tab.
                    showFragment(fragment)
                }
                return true
            }
        }

    private var backStack : List<String> = arrayListOf()

    override fun fragmentDidDisableButton(disable: Boolean) {

    }

    override fun fragmentDidAppear(fragment: Fragment) {
    }

    override fun fragmentDidObtainedCardData(
        fragment: Fragment,
        vararg data: Pair<String, String?>
    ) {


    }

    /**
     * Odczytuje z extra, który ekran lub która zakładka ma zostać otwarta.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before injectDependency and setupView, because setupView attaches
        // listeners to views from this binding.
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Injection has to come before the bottom bar listener can fire, since the listener calls
        // presenter.isUserLoggedIn and presenter is lateinit; selecting a tab below fires the
        // listener at once.
        injectDependency()

        // setup view
        setupView()

            // When both extras are present the tab extra wins, because the screen extra is only
            // checked in the else branch. With neither, or with a tab extra holding null, control
            // falls through to StartFragment at the end.
            if (this.intent != null) {
                if(this.intent.extras != null) {
                    if (this.intent.hasExtra(ExtraScreenBottomBar)) {
                        // The as Int? cast accepts a null value but throws ClassCastException if
                        // the extra holds another type.
                        val tab = this.intent.extras!!.get(ExtraScreenBottomBar) as Int?
                        if (tab != null) {
                            // Example: tab 3 maps to item_ticket; assigning it to selectedItemId
                            // fires the bottom bar listener, which for a logged-in user shows
                            // TicketFragment.newInstance(false) through showFragment.
                            val index = when (tab) {
                                MapScreenBottomBar -> R.id.item_stations
                                PayScreenBottomBar -> R.id.item_payments
                                TicketScreenBottomBar -> R.id.item_ticket
                                MoreScreenBottomBar -> R.id.item_more
                                else -> R.id.item_start
                            }

                            // na podstawie wartości tab zaznaczamy odpowiedni element na menu dolnym
                            binding.ctrBottomNavigationView.selectedItemId = index
                            // Returning here skips the default StartFragment, since choosing the
                            // content is left to the listener.
                            return
                        }
                    } else if (this.intent.hasExtra(ExtraScreen)) {
                        // externalApp is never reset in the shown code, so every later request
                        // from fragments in this activity takes the external branches.
                        externalApp = true
                        fragmentWantToHideBottomBar()
                        // PayFragment is the default when the screen extra is null or its number
                        // is unrecognised.
                        var fragmentToOpen: Fragment = PayFragment()
                        val screen = this.intent.extras!!.get(ExtraScreen) as Int?
                        if (screen != null) {
                            fragmentToOpen = when (screen) {
                                PayScreen -> PayFragment()
                                AccountScreen -> AccountFragment()
                                PaymentHistoryScreen -> PaymentHistoryFragment()
                                TermsOfUseScreen -> TermsOfUseFragment()
                                Ticket -> TicketFragment.newInstance(true)
                                else -> PayFragment()
                            }
                        }

                        // Plain replace with no back-stack entry, so pressing back on this first
                        // screen leaves the activity instead of revealing an empty container.
                        replaceFragment(fragmentToOpen)

                        return
                    }
                }
            }
        // Reached with no usable extras; showFragment puts StartFragment in the container as the
        // root, with no back-stack entry.
        showFragment(StartFragment())
    }

    override fun fragmentDidClickBackButton(fragment: Fragment) {
        // The default onBackPressed pops the top fragment back-stack entry if there is one,
        // otherwise it finishes the activity.
        onBackPressed()
    }

    /**
     * Funkcja to pojawienie się nowego fragmentu na ekranie
     */
    override fun fragmentDidClickShowScreenButton(fragment: Fragment, screen: Screen) {

        // External mode uses animated replace with a back stack entry and opens
        // TallaRelLoginActivity for both login screens. Settings, ContactInformation and Coupons
        // fall into else and do nothing here.
        if(externalApp) {

            // In external mode every screen passes the throttle first, including ones that end in
            // the else branch, so even an ignored request starts a new one-second window.
            if (!canContinueShowScreen()) {
                return
            }

            when (screen) {
                Screen.LoginOrCreateAccount -> {
                    startActivity(Intent(this, TallaRelLoginActivity::class.java))
                }
                Screen.Login -> {
                    startActivity(Intent(this, TallaRelLoginActivity::class.java))
                }
                Screen.Account -> {
                    val accountFragment = AccountFragment()
                    replaceFragmentWithAnimation(accountFragment)
                }
                Screen.PaymentHistory -> {
                    replaceFragmentWithAnimation(PaymentHistoryFragment.newInstance())
                }
                Screen.LoginData -> {
                    val loginDataFragment = LoginDataFragment.newInstance(true)
                    replaceFragmentWithAnimation(loginDataFragment)
                }
                Screen.PersonalData -> {
                    val accountDataFragment = AccountDataFragment.newInstance(true)
                    replaceFragmentWithAnimation(accountDataFragment)
                }
                Screen.VehiclesData -> {
                    val vehiclesDataFragment = VehiclesDataFragment.newInstance()
                    replaceFragmentWithAnimation(vehiclesDataFragment)
                }
                Screen.OrlensCards -> {
                    val orlensCardsFragment = OrlensCardsFragment.newInstance()
                    replaceFragmentWithAnimation(orlensCardsFragment)
                }
                Screen.Payments -> {
                    val paymentsFragment = PaymentCardsDataFragment.newInstance()
                    replaceFragmentWithAnimation(paymentsFragment)
                }
                Screen.Consents -> {
                    val consentsFragment = ConsentsFragment.newInstance(true)
                    replaceFragmentWithAnimation(consentsFragment)
                }
                Screen.VitayCard -> {
                    val vitayCardFragment = VitayCardFragment.newInstance(true)
                    replaceFragmentWithAnimation(vitayCardFragment)
                }
                Screen.BiznesTankCard -> {
                    val biznesTankCardFragment = BiznesTankCardFragment.newInstance(true)
                    replaceFragmentWithAnimation(biznesTankCardFragment)
                }
                Screen.BigFamilyCard -> {
                    val discountCardFragment = BigFamilyCardFragment.newInstance(true)
                    replaceFragmentWithAnimation(discountCardFragment)
                }
                Screen.VerificationCode -> {
                    val verificationCodeFragment = VerificationCodeFragment.newInstance(true)
                    replaceFragmentWithAnimation(verificationCodeFragment)
                }
                Screen.PaymentCard -> {
                    val paymentCardFragment = CreditCardFragment.newInstance(true)
                    replaceFragmentWithAnimation(paymentCardFragment)
                }
                Screen.TermsOfUse -> {
                    val termsOfUseFragment = TermsOfUseFragment.newInstance()
                    replaceFragmentWithAnimation(termsOfUseFragment)
                }
                Screen.TicketPurchase -> {
                    startActivity(Intent(this, TicketDetailsActivity::class.java))
                }
                Screen.TicketPurchaseHistory -> {
                    startActivity(Intent(this, PaymentHistoryActivity::class.java))
                }
                Screen.Vehicle -> {
                    startActivity(Intent(this, VehiclesActivity::class.java))
                }
                else -> {}
            }
        } else {
            // The && short-circuits for Coupons, so it is never throttled and does not reset the
            // timestamp; every other screen must pass canContinueShowScreen.
            if (screen != Screen.Coupons && !canContinueShowScreen()) {
                return
            }

            // Each fragment screen goes through showFragmentInTab, which replaces the current
            // content and records a back-stack entry named after the fragment class, so back
            // returns to the previous screen.
            when (screen) {
                // Unlike Login, this entry asks LoginActivity to show the login-needed message.
                Screen.LoginOrCreateAccount -> {
                    startActivity(
                        Intent(this, LoginActivity::class.java)
                            .putExtra("show_login_needed_message", true)
                    )
                }
                Screen.Login -> {
                    startActivity(
                        Intent(this, LoginActivity::class.java)
                    )
                }
                Screen.Account -> {
                    val accountFragment = AccountFragment()
                    showFragmentInTab(accountFragment)
                }
                Screen.PaymentHistory -> {
                    val paymentHistoryFragment = PaymentHistoryFragment.newInstance()
                    showFragmentInTab(paymentHistoryFragment)
                }
                Screen.LoginData -> {
                    val loginDataFragment = LoginDataFragment.newInstance(true)
                    showFragmentInTab(loginDataFragment)
                }
                Screen.PersonalData -> {
                    val accountDataFragment = AccountDataFragment.newInstance(true)
                    showFragmentInTab(accountDataFragment)
                }
                Screen.VehiclesData -> {
                    val vehiclesDataFragment = VehiclesDataFragment.newInstance()
                    showFragmentInTab(vehiclesDataFragment)
                }
                Screen.OrlensCards -> {
                    val orlensCardsFragment = OrlensCardsFragment.newInstance()
                    showFragmentInTab(orlensCardsFragment)
                }
                Screen.Payments -> {
                    val paymentsFragment = PaymentCardsDataFragment.newInstance()
                    showFragmentInTab(paymentsFragment)
                }
                Screen.Consents -> {
                    val consentsFragment = ConsentsFragment.newInstance(true)
                    showFragmentInTab(consentsFragment)
                }
                Screen.VitayCard -> {
                    val vitayCardFragment = VitayCardFragment.newInstance(true)
                    showFragmentInTab(vitayCardFragment)
                }
                Screen.BiznesTankCard -> {
                    val biznesTankCardFragment = BiznesTankCardFragment.newInstance(true)
                    showFragmentInTab(biznesTankCardFragment)
                }
                Screen.BigFamilyCard -> {
                    val discountCardFragment = BigFamilyCardFragment.newInstance(true)
                    showFragmentInTab(discountCardFragment)
                }
                Screen.VerificationCode -> {
                    val verificationCodeFragment = VerificationCodeFragment.newInstance(true)
                    showFragmentInTab(verificationCodeFragment)
                }
                Screen.PaymentCard -> {
                    val paymentCardFragment = CreditCardFragment.newInstance(true)
                    showFragmentInTab(paymentCardFragment)
                }
                Screen.TermsOfUse -> {
                    val termsOfUseFragment = TermsOfUseFragment.newInstance()
                    showFragmentInTab(termsOfUseFragment)
                }
                Screen.Settings -> {
                    showFragmentInTab(SettingsFragment())
                }
                Screen.ContactInformation -> {
                    showFragmentInTab(ContactInformationFragment())
                }
                Screen.TicketPurchase -> {
                    startActivity(Intent(this, TicketDetailsActivity::class.java))
                }
                Screen.TicketPurchaseHistory -> {
                    startActivity(Intent(this, PaymentHistoryActivity::class.java))
                }
                Screen.Vehicle -> {
                    startActivity(Intent(this, VehiclesActivity::class.java))
                }
                Screen.Coupons -> {
                    showFragmentInTab(CuponsFragment())
                }
                else -> {
                }
            }
        }
    }

    override fun fragmentWantToNavigateForward(fragment: Fragment, data: Serializable) {
        // Only requests from PayFragment are handled; calls from any other fragment do nothing,
        // and this path is not throttled.
        if(fragment is PayFragment) {
            // The cast throws ClassCastException if PayFragment passes anything other than
            // OrderData.
            val orderData = data as OrderData
            // Fuel orders go to PaymentDetailsActivity and every other product type to
            // ProductDetailsActivity, both receiving the order under the order_data extra.
            when(orderData.productType) {
                ProductType.Fuel -> {
                    startActivity(Intent(this, PaymentDetailsActivity::class.java)
                        .putExtra("order_data", data))
                }
                else -> {
                    startActivity(Intent(this, ProductDetailsActivity::class.java)
                        .putExtra("order_data", data))
                }
            }
        }
    }

    /**
     * Funkcja to pojawienie się nowego fragmentu na ekranie
     */
    override fun fragmentDidClickShowScreenButton(
        fragment: Fragment,
        screen: Screen,
        data: Serializable
    ) {
        // Unlike the overload without data, this one throttles every screen before looking at the
        // mode, and an ignored screen still starts a new window.
        if (!canContinueShowScreen()) {
            return
        }

        // Both branches open the same destinations; showFragmentInTab runs the same transaction as
        // replaceFragmentWithAnimation, and addFragmentInTab the same as addFragmentWithAnimation,
        // so the mode here only changes which helper is named.
        if(externalApp) {
            when (screen) {
                Screen.PaymentDetails -> {
                    val paymentDetailsFragment = PaymentHistoryDetailsFragment.newInstance(data)
                    replaceFragmentWithAnimation(paymentDetailsFragment)
                }
                // Pager and route screens are added on top of the current fragment rather than
                // replacing it, so the screen underneath stays in the container and reappears when
                // back removes the added one.
                Screen.PaymentDetailsPager -> {
                    val paymentDetailsFragment = PaymentHistoryPagerFragment.newInstance(data)
                    addFragmentWithAnimation(paymentDetailsFragment)
                }
                // CarWash reuses PaymentHistoryPagerFragment but replaces the content instead of
                // adding to it.
                Screen.CarWash -> {
                    val carWashFragment = PaymentHistoryPagerFragment.newInstance(data)
                    replaceFragmentWithAnimation(carWashFragment)
                }
                Screen.CarWashCouponDetails -> {
                    val carWashCouponDetailsFragment =
                        CarWashCouponFragment.newInstance(data)
                    replaceFragmentWithAnimation(carWashCouponDetailsFragment)
                }
                Screen.TicketPaymentDetails -> {
                    val paymentDetailsFragment =
                        TicketPaymentDetailsFragment.newInstance(data)
                    replaceFragmentWithAnimation(paymentDetailsFragment)
                }
                Screen.Route -> {
                    val routeFragment = RoutePreviewFragment.newInstance(data)
                    addFragmentWithAnimation(routeFragment)
                }
                Screen.ChangePin -> {
                    val changePinFragment = ChangePinFragment.newInstance(data)
                    replaceFragmentWithAnimation(changePinFragment)
                }
                Screen.VerificationCode -> {
                    // The data type picks the flow: NewPin shows the verification fragment in the
                    // container with the data set on it, ResetPin opens VerificationCodeActivity
                    // with the data as new_session, and any other type does nothing.
                    if (data is NewPin) {
                        val verificationCodeFragment =
                            VerificationCodeFragment.newInstance(true)
                        verificationCodeFragment.setData(data)
                        showFragmentInTab(verificationCodeFragment)
                    } else if (data is ResetPin) {
                        startActivity(
                            Intent(this, VerificationCodeActivity::class.java)
                                .putExtra("new_session", data)
                                .putExtra("user_currently_logged", true)
                        )
                    }
                }
                // Calls newInstance(false), whereas the overload without data calls newInstance()
                // with no argument.
                Screen.TermsOfUse -> {
                    val termsOfUseFragment = TermsOfUseFragment.newInstance(false)
                    replaceFragmentWithAnimation(termsOfUseFragment)
                }
                Screen.Vehicle -> {
                    replaceFragmentWithAnimation(VehicleFragment.newInstance(data))
                }
                Screen.TicketBuyAgain -> {
                    startActivity(
                        Intent(this, TicketBuyAgainActivity::class.java)
                            .putExtra(TicketBuyAgainActivity.TICKET_DETAILS, data)
                    )
                }
                else -> {
                }
            }
        } else {
            when (screen) {
                Screen.PaymentDetails -> {
                    val paymentDetailsFragment = PaymentHistoryDetailsFragment.newInstance(data)
                    showFragmentInTab(paymentDetailsFragment)
                }
                Screen.PaymentDetailsPager -> {
                    val paymentDetailsFragment = PaymentHistoryPagerFragment.newInstance(data)
                    addFragmentInTab(paymentDetailsFragment)
                }
                Screen.CarWash -> {
                    val carWashFragment = PaymentHistoryPagerFragment.newInstance(data)
                    showFragmentInTab(carWashFragment)
                }
                Screen.CarWashCouponDetails -> {
                    val carWashCouponDetailsFragment =
                        CarWashCouponFragment.newInstance(data)
                    showFragmentInTab(carWashCouponDetailsFragment)
                }
                Screen.TicketPaymentDetails -> {
                    val paymentDetailsFragment =
                        TicketPaymentDetailsFragment.newInstance(data)
                    showFragmentInTab(paymentDetailsFragment)
                }
                Screen.Route -> {
                    val routeFragment = RoutePreviewFragment.newInstance(data)
                    addFragmentInTab(routeFragment)
                }
                Screen.ChangePin -> {
                    val changePinFragment = ChangePinFragment.newInstance(data)
                    showFragmentInTab(changePinFragment)
                }
                Screen.VerificationCode -> {
                    if (data is NewPin) {
                        val verificationCodeFragment =
                            VerificationCodeFragment.newInstance(true)
                        verificationCodeFragment.setData(data)
                        showFragmentInTab(verificationCodeFragment)
                    } else if (data is ResetPin) {
                        startActivity(
                            Intent(this, VerificationCodeActivity::class.java)
                                .putExtra("new_session", data)
                                .putExtra("user_currently_logged", true)
                        )
                    }
                }
                Screen.TermsOfUse -> {
                    val termsOfUseFragment = TermsOfUseFragment.newInstance(false)
                    showFragmentInTab(termsOfUseFragment)
                }
                Screen.Vehicle -> {
                    showFragmentInTab(VehicleFragment.newInstance(data))
                }
                Screen.TicketBuyAgain -> {
                    startActivity(
                        Intent(this, TicketBuyAgainActivity::class.java)
                            .putExtra(TicketBuyAgainActivity.TICKET_DETAILS, data)
                    )
                }
                else -> {
                }
            }
        }
    }

    override fun fragmentWantToNavigateBack(fragment: Fragment, destinationScreen: Screen) {
        // Only LoginData is mapped; any other destination leaves fragmentName null and nothing is
        // popped.
        val fragmentName = when (destinationScreen) {
            Screen.LoginData -> {
                LoginDataFragment::class.java.simpleName
            }
            else -> {
                null
            }
        }

        if (fragmentName != null) {
            // Flag 0 pops every entry above the most recent one named LoginDataFragment, leaving
            // that screen on top; the name matches because the helpers use the fragment's simple
            // class name as the back-stack name. If no such entry exists nothing is popped, and
            // the pop runs immediately rather than being queued.
            supportFragmentManager.popBackStackImmediate(fragmentName, 0)
        }
    }

    override fun fragmentWantToNavigateBottomMenu(fragment: Fragment, destinationScreen: Screen) {
        // Only StartFragment maps to a bottom bar item; other destinations are ignored.
        val id = when (destinationScreen) {
            Screen.StartFragment -> {
                R.id.item_start
            }
            else -> {
                null
            }
        }

        // Setting selectedItemId fires the bottom bar listener, so this is throttled like a tap,
        // and showFragment clears the back stack before showing StartFragment.
        if (id != null) {
            binding.ctrBottomNavigationView.selectedItemId = id
        }
    }

    override fun fragmentWantToShowProgressBar() {
        // One progress bar view is shared by all fragments, so a hide request from any fragment
        // removes it regardless of which fragment showed it.
        binding.vwProgressBar.visibility = View.VISIBLE
    }

    override fun fragmentWantToHideProgressBar() {
        binding.vwProgressBar.visibility = View.GONE
    }

    override fun fragmentDidCompleteConfirmation(pin: String) {
        // The PIN goes to whichever fragment is last in the manager's list, and only if it
        // implements ConfirmDialogFragmentDelegate; otherwise it is dropped. fragments.last()
        // throws NoSuchElementException when no fragment is attached.
        val lastFragment = supportFragmentManager.fragments.last()
        if (lastFragment is ConfirmDialogFragmentDelegate) {
            lastFragment.fragmentDidCompleteConfirmation(pin)
        }
    }

    /**
     * Funkcja uruchamiana po udanej autoryzacji biometrycznej
     */
    override fun continuAfterSuccess() {
        // Same forwarding as fragmentDidCompleteConfirmation: only the last fragment in the list
        // is told, only if it implements FingerprintAuthDelegate, and an empty list throws.
        val lastFragment = supportFragmentManager.fragments.last()
        if (lastFragment is FingerprintAuthDelegate) {
            lastFragment.continuAfterSuccess()
        }
    }

    /**
     * Funkcja uruchamiana po nieudanej autoryzacji biometrycznej
     */
    override fun continuAfterFailed() {
        // Mirrors continuAfterSuccess for the failure path.
        val lastFragment = supportFragmentManager.fragments.last()
        if (lastFragment is FingerprintAuthDelegate) {
            lastFragment.continuAfterFailed()
        }
    }

    override fun fragmentWantToHideBottomBar() {
        // The bottom bar and the pay button are always hidden and shown together.
        binding.ctrBottomNavigationView.visibility = View.GONE
        binding.btnPay.visibility = View.GONE
    }

    override fun fragmentWantToShowBottomBar() {
        binding.ctrBottomNavigationView.visibility = View.VISIBLE
        binding.btnPay.visibility = View.VISIBLE
    }

    /**
     * Ta funkcja jest odpowiedzialna za wstrzyknięcia zależności i podpięcie View z Presenterem
     */
    private fun injectDependency() {
        // Builds the component with an ActivityModule wrapping this activity and fills the @Inject
        // presenter field; the attach call below would throw UninitializedPropertyAccessException
        // if this injection had not run.
        DaggerActivityComponent
            .builder()
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)

        /**
         * Podłączamy Prezentera do View
         */
        presenter.attachViewToPresenter(this)
    }

    /**
     * Ustawiamy widok podpinając odpowiednie działania
     */
    private fun setupView() {

        // obsługa bottom nav menu - nawiguje po fragmentach
        binding.ctrBottomNavigationView.setOnNavigationItemSelectedListener(
            bottomNavItemSelectedListener
        )

        // nawiguje po fragmentach
        binding.btnPay.setOnClickListener {
            // The pay button does not open PayFragment directly: selecting the payments item
            // routes through the listener, so the throttle and the login check apply and the tab
            // is highlighted.
            binding.ctrBottomNavigationView.selectedItemId = R.id.item_payments
        }

    }

    /**
     * Otwieramy fragment i czyścimy stos.
     */
    private fun showFragment(fragmentToOpen: Fragment) {
        // popBackStack is asynchronous but queued before the replace below, so the old entries go
        // first and the new fragment becomes the root with no back-stack entry. The check skips
        // the pop when the stack is already empty.
        if (supportFragmentManager.backStackEntryCount > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            backStack = arrayListOf()

        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .commit()
    }

    /**
     * Otwieramy fragment + dodajemy go do stosu.
     */
    private fun showFragmentInTab(fragmentToOpen: Fragment) {

        // The simple class name becomes the back-stack entry name that fragmentWantToNavigateBack
        // searches for.
        val fragmentName = fragmentToOpen.javaClass.simpleName

        // The four animations are enter, exit, pop-enter and pop-exit: going forward slides the
        // new screen in from the right, and back reverses it.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .addToBackStack(fragmentName)
            .commit()
    }

    /**
     * Otwieramy fragment + dodajemy go do stosu.
     */
    private fun addFragmentInTab(fragmentToOpen: Fragment) {

        // Like showFragmentInTab, but add keeps the current fragment in the container beneath the
        // new one; back removes only the added fragment.
        val fragmentName = fragmentToOpen.javaClass.simpleName

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .add(R.id.vw_fragment_container, fragmentToOpen)
            .addToBackStack(fragmentName)
            .commit()
    }

    /**
     * Zamienia zawartość fragmentu o innym.
     */
    private fun replaceFragment(fragmentToOpen: Fragment) {
        // No animation and no back-stack entry, so the replaced fragment cannot be returned to
        // with back.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .commit()
    }

    /**
     * Zamienia zawartość fragmentu o innym.
     */
    private fun replaceFragmentWithAnimation(fragmentToOpen: Fragment) {

        // Runs the same transaction as showFragmentInTab; the external-mode branches call this
        // one.
        val fragmentName = fragmentToOpen.javaClass.simpleName

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.vw_fragment_container, fragmentToOpen)
            .addToBackStack(fragmentName)
            .commit()
    }

    /**
     * Dodaje do zawartości fragmentu inny.
     */
    private fun addFragmentWithAnimation(fragmentToOpen: Fragment) {

        // Runs the same transaction as addFragmentInTab; external mode uses it for the pager and
        // route screens.
        val fragmentName = fragmentToOpen.javaClass.simpleName

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .add(R.id.vw_fragment_container, fragmentToOpen)
            .addToBackStack(fragmentName)
            .commit()
    }

    /**
     * Blokuje otwieranie kolejnego ekranu, jeśli od poprzedniego minęło mniej niż SHOW_SCREEN_DELAY ms
     */
    private fun canContinueShowScreen() : Boolean {
        // Example: an accepted request at 5000 ms stores 5000; a request at 5600 gives 600, under
        // 1000, and is refused; one at 6000 gives exactly 1000, not under the limit, and is
        // accepted.
        if (System.currentTimeMillis() - lastShowScreenReguest < SHOW_SCREEN_DELAY) {
            return false
        }
        // Only accepted requests update the timestamp, so a burst of refused taps does not extend
        // the blocked window.
        lastShowScreenReguest = System.currentTimeMillis()
        return true
    }
}

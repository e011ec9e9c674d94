/*
 * Dagger component that fills the @Inject fields of activities and fragments from ActivityModule,
 * the one module it lists, which provides the Activity and Context bindings. A caller builds the
 * component with an ActivityModule wrapping an activity, then calls the inject overload matching
 * the target's type; the target's fields stay unset until that call. Fragments injected here
 * receive the activity held by that module, so the module has to wrap the activity the fragment
 * expects.
 */
package pl.tallarel.di.component

import dagger.Component
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.screens.payment.loading.LoadingActivity
import pl.tallarel.view.account.CreateAccountActivity
import pl.tallarel.view.account.CreateAccountSummaryActivity
import pl.tallarel.view.account.TermsOfUseFragment
import pl.tallarel.view.account.data.AccountDataFragment
import pl.tallarel.view.account.data.ChangePinFragment
import pl.tallarel.view.account.data.ConsentsFragment
import pl.tallarel.view.account.data.DataListFragment
import pl.tallarel.view.account.data.LoginDataFragment
import pl.tallarel.view.account.data.VehicleFragment
import pl.tallarel.view.account.data.VerificationCodeFragment
import pl.tallarel.view.authorization.LoginActivity
import pl.tallarel.view.authorization.RemindPinActivity
import pl.tallarel.view.authorization.SetNewPinFragment
import pl.tallarel.view.card.CardsActivity
import pl.tallarel.view.card.CreditCardFragment
import pl.tallarel.view.card.NonBankCardFragment
import pl.tallarel.view.dashboard.DashboardActivity
import pl.tallarel.view.map.MapFragment
import pl.tallarel.view.payment.CarWashPaymentConfirmationActivity
import pl.tallarel.view.payment.FuelPaymentConfirmationActivity
import pl.tallarel.view.payment.PaymentDetailsActivity
import pl.tallarel.view.payment.PaymentHistoryFragment
import pl.tallarel.view.payment.PaymentMethodsActivity
import pl.tallarel.view.payment.PaymentProcessingActivity
import pl.tallarel.view.payment.ProductDetailsActivity
import pl.tallarel.view.ticket.dashboard.TicketFragment
import pl.tallarel.view.ticket.details.TicketBuyAgainActivity
import pl.tallarel.view.ticket.details.TicketDetailsActivity
import pl.tallarel.view.ticket.route.TicketRouteActivity
import pl.tallarel.view.ticket.summary.TicketSummaryActivity

/**
 * There is no scope annotation, so unscoped bindings are created again for every injection.
 * Because ActivityModule takes a constructor argument, Dagger requires an instance of it when the
 * component is built.
 */
@Component(modules = [ActivityModule::class])
interface ActivityComponent {
    /**
     * Dagger picks the overload by the argument's static type at compile time, so a subclass
     * passed through a parent type's overload gets only that parent's fields injected.
     */
    fun inject(activity: LoadingActivity)
    fun inject(activity: CreateAccountActivity)
    fun inject(activity: CreateAccountSummaryActivity)
    fun inject(activity: RemindPinActivity)
    fun inject(activity: CardsActivity)
    fun inject(activity: DashboardActivity)
    fun inject(activity: CarWashPaymentConfirmationActivity)
    fun inject(activity: FuelPaymentConfirmationActivity)
    fun inject(activity: PaymentDetailsActivity)
    fun inject(activity: PaymentProcessingActivity)
    fun inject(activity: ProductDetailsActivity)
    fun inject(activity: TicketBuyAgainActivity)
    fun inject(activity: TicketDetailsActivity)
    fun inject(activity: TicketRouteActivity)
    fun inject(activity: TicketSummaryActivity)
    fun inject(activity: LoginActivity)
    /**
     * Fragment overloads work the same way as the activity ones; each fragment type needs its own
     * entry here to have its fields injected.
     */
    fun inject(fragment: MapFragment)
    fun inject(fragment: VerificationCodeFragment)
    fun inject(fragment: ConsentsFragment)
    fun inject(fragment: LoginDataFragment)
    fun inject(fragment: DataListFragment)
    fun inject(fragment: VehicleFragment)
    fun inject(fragment: NonBankCardFragment)
    fun inject(fragment: CreditCardFragment)
    fun inject(activity: PaymentMethodsActivity)
    fun inject(fragment: ChangePinFragment)
    fun inject(fragment: SetNewPinFragment)
    fun inject(fragment: AccountDataFragment)
    fun inject(fragment: TermsOfUseFragment)
    fun inject(fragment: PaymentHistoryFragment)
    fun inject(fragment: TicketFragment)
}

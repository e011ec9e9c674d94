package pl.tallarel.di.component

import dagger.Component
import pl.tallarel.di.module.ActivityModule
import pl.tallarel.screens.payment.loading.LoadingActivity
import pl.tallarel.view.account.CreateAccountActivity
import pl.tallarel.view.account.CreateAccountSummaryActivity
import pl.tallarel.view.authorization.RemindPinActivity
import pl.tallarel.view.card.CardsActivity
import pl.tallarel.view.dashboard.DashboardActivity
import pl.tallarel.view.payment.CarWashPaymentConfirmationActivity
import pl.tallarel.view.payment.FuelPaymentConfirmationActivity
import pl.tallarel.view.payment.PaymentDetailsActivity
import pl.tallarel.view.payment.PaymentProcessingActivity
import pl.tallarel.view.payment.ProductDetailsActivity
import pl.tallarel.view.ticket.details.TicketBuyAgainActivity
import pl.tallarel.view.ticket.details.TicketDetailsActivity
import pl.tallarel.view.ticket.route.TicketRouteActivity
import pl.tallarel.view.ticket.summary.TicketSummaryActivity

@Component(modules = [ActivityModule::class])
interface ActivityComponent {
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
    fun inject(activity: pl.tallarel.view.authorization.LoginActivity)
    fun inject(fragment: pl.tallarel.view.map.MapFragment)
    fun inject(fragment: pl.tallarel.view.account.data.VerificationCodeFragment)
    fun inject(fragment: pl.tallarel.view.account.data.ConsentsFragment)
    fun inject(fragment: pl.tallarel.view.account.data.LoginDataFragment)
    fun inject(fragment: pl.tallarel.view.account.data.DataListFragment)
    fun inject(fragment: pl.tallarel.view.account.data.VehicleFragment)
    fun inject(fragment: pl.tallarel.view.card.NonBankCardFragment)
    fun inject(fragment: pl.tallarel.view.card.CreditCardFragment)
    fun inject(activity: pl.tallarel.view.payment.PaymentMethodsActivity)
    fun inject(fragment: pl.tallarel.view.account.data.ChangePinFragment)
    fun inject(fragment: pl.tallarel.view.authorization.SetNewPinFragment)
    fun inject(fragment: pl.tallarel.view.account.data.AccountDataFragment)
    fun inject(fragment: pl.tallarel.view.account.TermsOfUseFragment)
    fun inject(fragment: pl.tallarel.view.payment.PaymentHistoryFragment)
    fun inject(fragment: pl.tallarel.view.ticket.dashboard.TicketFragment)
}

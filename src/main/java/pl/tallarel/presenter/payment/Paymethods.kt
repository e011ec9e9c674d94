package pl.tallarel.presenter.payment

import pl.przelewy24.p24lib.google_pay.GooglePayTransactionRegistrar
import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.BlikPaymethod
import pl.tallarel.data_model.GooglePayPaymethod
import pl.tallarel.data_model.PaymentCardPaymethod
import pl.tallarel.data_model.payment_type.Bkcarddata
import pl.tallarel.data_model.payment_type.Blikdata
import pl.tallarel.data_model.payment_type.Googledata
import pl.tallarel.repository.server.ServerRequests
import pl.tallarel.repository.server.enqueue
import pl.tallarel.repository.server.response.orlen_pay.PaymentCard
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionAvailablePaymentMethods

/** What the fuel and ticket payment screens share: the pay request's method part and the Google Pay registration. */
object Paymethods {

    /** The user's cards, then BLIK and Google Pay as pseudo-cards when the transaction offers them. */
    fun offered(cards: List<PaymentCard>?, params: PaymentTransactionAvailablePaymentMethods?): List<PaymentCard> =
        cards.orEmpty() + listOfNotNull(
            PaymentCard("BLIK", null, "", "BLIK").takeIf { params?.isBlikAvailable() == true },
            PaymentCard("GOOGLEPAY", null, "", "GOOGLEPAY").takeIf { params?.isGooglePayAvailable() == true }
        )

    fun card(card: PaymentCard, pin: String) =
        PaymentCardPaymethod().apply { paytype = "BKCARD"; bkcarddata = Bkcarddata(card.encryptedCardId, pin) }

    fun blik(code: String) = BlikPaymethod().apply { paytype = "BLIK"; blikdata = Blikdata(code) }

    fun googlePay() = GooglePayPaymethod().apply { paytype = "GOOGLEPAY"; googledata = Googledata() }

    /** transaction/googlepay; its answer goes back to the Google Pay SDK through the callback. */
    fun registerGooglePay(transid: String, methodRefId: String, callback: GooglePayTransactionRegistrar.GooglePayTransactionRegistrarCallback) =
        TallaRelLibrary.orlenPayApi.registerGooglePay(ServerRequests.of("transid" to transid, "methodrefid" to methodRefId))
            .enqueue({ callback.onRegisterCanceled() }) { callback.onRegisterSuccess(methodRefId) }
}

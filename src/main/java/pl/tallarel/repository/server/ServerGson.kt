/*
 * Builds the Gson for server answers. Three Google Directions types get their own deserializers by
 * class. TallaRelApiResponse gets a TallaRelApiResponseDeserializer for each payload class in
 * PAYLOAD_TYPES, registered under the parameterized type TallaRelApiResponse<X>. Gson looks up
 * adapters by exact type, so an answer type built from a payload outside the list isn't handled by
 * that deserializer. Each call returns a new Gson.
 */
package pl.tallarel.repository.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import pl.tallarel.data_model.ResetPin
import pl.tallarel.repository.server.response.BoundsDeserializer
import pl.tallarel.repository.server.response.GoogleDirectionsResponse
import pl.tallarel.repository.server.response.GoogleDirectionsResponseDeserializer
import pl.tallarel.repository.server.response.RouteDeserializer
import pl.tallarel.repository.server.response.TallaRelApiResponse
import pl.tallarel.repository.server.response.TallaRelApiResponseDeserializer
import pl.tallarel.repository.server.response.orlen_pay.ConsentList
import pl.tallarel.repository.server.response.orlen_pay.NonBankCard
import pl.tallarel.repository.server.response.orlen_pay.NonBankCardList
import pl.tallarel.repository.server.response.orlen_pay.PaymentCardList
import pl.tallarel.repository.server.response.orlen_pay.UserConsentList
import pl.tallarel.repository.server.response.orlen_pay.VehicleList
import pl.tallarel.repository.server.response.orlen_pay.account.Account
import pl.tallarel.repository.server.response.orlen_pay.account.LoginData
import pl.tallarel.repository.server.response.orlen_pay.account.TermsOfUse
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionDetailsList
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionOrderBaseData
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionOrderDetails
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionProductDetails
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionProductList
import pl.tallarel.repository.server.response.orlen_pay.payment.Paytoken
import pl.tallarel.repository.server.response.orlen_pay.payment.RefundTransactionId
import pl.tallarel.repository.server.response.orlen_pay.payment.RegisterPaymentCardData
import pl.tallarel.repository.server.response.orlen_pay.payment.RegisterPaymentCardStatus
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionData
import pl.tallarel.repository.server.response.orlen_pay.payment.TicketPaymentTransactionDetails
import pl.tallarel.repository.server.response.orlen_pay.register.ProcessId
import pl.tallarel.repository.server.response.orlen_pay.register.SessionKey

/**
 * The app's one Gson: the API answers are flat objects holding the status fields beside the payload.
 */
object ServerGson {

    /**
     * Lists every payload class an answer may carry through the custom deserializer. An API method
     * declaring Call<TallaRelApiResponse<X>> needs X added here. Any covers answers declared with
     * an Any payload.
     */
    val PAYLOAD_TYPES: List<Class<out Any>> = listOf(
        Any::class.java, ConsentList::class.java, ProcessId::class.java, SessionKey::class.java, ResetPin::class.java,
        LoginData::class.java, Account::class.java, TermsOfUse::class.java, UserConsentList::class.java,
        VehicleList::class.java, PaymentCardList::class.java, RegisterPaymentCardData::class.java,
        RegisterPaymentCardStatus::class.java, NonBankCardList::class.java, NonBankCard::class.java,
        PaymentTransactionOrderBaseData::class.java, PaymentTransactionProductList::class.java,
        PaymentTransactionProductDetails::class.java, PaymentTransactionOrderDetails::class.java,
        Paytoken::class.java, RefundTransactionId::class.java,
        TicketPaymentTransactionData::class.java, TicketPaymentTransactionDetails::class.java,
        PaymentTransactionDetailsList::class.java
    )

    fun create(): Gson {
        // These are keyed by raw class, so they also apply when those types appear as fields
        // inside other objects.
        val builder = GsonBuilder()
            .registerTypeAdapter(GoogleDirectionsResponse::class.java, GoogleDirectionsResponseDeserializer())
            .registerTypeAdapter(GoogleDirectionsResponse.Route::class.java, RouteDeserializer())
            .registerTypeAdapter(GoogleDirectionsResponse.Bounds::class.java, BoundsDeserializer())
        // For example, ConsentList gives TallaRelApiResponse<ConsentList>. That type equals the
        // one Retrofit derives from a method returning Call<TallaRelApiResponse<ConsentList>>, so
        // GsonConverterFactory finds this adapter.
        PAYLOAD_TYPES.forEach {
            val type = TypeToken.getParameterized(TallaRelApiResponse::class.java, it).type
            // The cast only satisfies the generic parameter; the same Class object is passed on.
            builder.registerTypeAdapter(type, TallaRelApiResponseDeserializer(@Suppress("UNCHECKED_CAST") (it as Class<Any>)))
        }
        return builder.create()
    }
}

/*
 * Declares the Retrofit endpoints of the payment backend, all of them POST requests returning a
 * Call. The presenters here run these calls through the enqueue helper, which takes a failure
 * lambda and a success lambda, or through a plain Retrofit Callback. Answers are wrapped in
 * TallaRelApiResponse, except transaction/status, which is mapped whole to PaymentStatusResponse
 * so that errcode and retryToken can be read directly. The payment path shown goes from
 * transaction/open or ticket/open to product or ticket lookups, then transaction/pay, an optional
 * transaction/googlepay, repeated transaction/status requests, and transaction/rollback on cancel.
 * Request bodies are either JsonObjects or typed objects.
 */
package pl.tallarel.repository.server

import com.google.gson.JsonObject
import pl.tallarel.data_model.NewPin
import pl.tallarel.data_model.NewSession
import pl.tallarel.data_model.ResetPin
import pl.tallarel.repository.server.response.PaymentStatusResponse
import pl.tallarel.repository.server.response.TallaRelApiResponse
import pl.tallarel.repository.server.response.orlen_pay.ConsentList
import pl.tallarel.repository.server.response.orlen_pay.NonBankCard
import pl.tallarel.repository.server.response.orlen_pay.NonBankCardDetails
import pl.tallarel.repository.server.response.orlen_pay.NonBankCardList
import pl.tallarel.repository.server.response.orlen_pay.PaymentCardList
import pl.tallarel.repository.server.response.orlen_pay.UserConsentList
import pl.tallarel.repository.server.response.orlen_pay.VehicleData
import pl.tallarel.repository.server.response.orlen_pay.VehicleList
import pl.tallarel.repository.server.response.orlen_pay.account.Account
import pl.tallarel.repository.server.response.orlen_pay.account.LoginData
import pl.tallarel.repository.server.response.orlen_pay.account.TermsOfUse
import pl.tallarel.repository.server.response.orlen_pay.payment.CustomDialogResult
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
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The payment API (base URL orlenPayApiBaseUrl). Bodies whose JSON needs building come from ServerRequests.
 * "–" answers are TallaRelApiResponse<Any>.
 */
interface OrlenPayApi {
    /**
     * Sends no body; the answer carries the consent list.
     */
    @POST("consents")
    fun consents(): Call<TallaRelApiResponse<ConsentList>>

    /** Body: ServerRequests.newAccount(account). */
    @POST("account/register")
    fun register(@Body body: JsonObject): Call<TallaRelApiResponse<ProcessId>>

    /**
     * Uses the same NewSession body type as session/confirm, pin/reset and pin/reset/set, and here
     * only the answer type tells these calls apart.
     */
    @POST("session/new")
    fun newSession(@Body session: NewSession): Call<TallaRelApiResponse<ProcessId>>

    /** Sends uoid and code. */
    @POST("session/confirm")
    fun confirmSession(@Body session: NewSession): Call<TallaRelApiResponse<SessionKey>>

    /** Sends email and phone. */
    @POST("pin/reset")
    fun resetPin(@Body session: NewSession): Call<TallaRelApiResponse<ResetPin>>

    /** Sends uoid, code and the new pin. */
    @POST("pin/reset/set")
    fun setNewPin(@Body resetPin: NewSession): Call<TallaRelApiResponse<Any>>

    /**
     * Takes a NewPin and answers with a ProcessId. pin/change/confirm takes the same NewPin type.
     */
    @POST("pin/change")
    fun changePin(@Body newPin: NewPin): Call<TallaRelApiResponse<ProcessId>>

    /** Sends uoid and code. */
    @POST("pin/change/confirm")
    fun confirmPinChange(@Body newPin: NewPin): Call<TallaRelApiResponse<Any>>

    /**
     * Sends no body; the answer carries LoginData.
     */
    @POST("user/login-data")
    fun loginData(): Call<TallaRelApiResponse<LoginData>>

    /**
     * Sends no body; the answer carries the Account.
     */
    @POST("user/account")
    fun account(): Call<TallaRelApiResponse<Account>>

    /**
     * Takes the same Account type that account() returns, so a fetched account can be edited and
     * sent back.
     */
    @POST("user/account/save")
    fun saveAccount(@Body account: Account): Call<TallaRelApiResponse<Any>>

    /**
     * Sends no body; the answer carries the TermsOfUse.
     */
    @POST("user/terms")
    fun termsOfUse(): Call<TallaRelApiResponse<TermsOfUse>>

    /**
     * Answers with a UserConsentList, a different type from the ConsentList returned by
     * consents().
     */
    @POST("user/consents")
    fun userConsents(): Call<TallaRelApiResponse<UserConsentList>>

    /** Body: ServerRequests.approvals(list). */
    @POST("user/consents/save")
    fun saveConsents(@Body body: JsonObject): Call<TallaRelApiResponse<Any>>

    /**
     * Sends no body and returns the whole VehicleList, while saveVehicle sends a single
     * VehicleData.
     */
    @POST("user/vehicles")
    fun vehicles(): Call<TallaRelApiResponse<VehicleList>>

    /**
     * The body is one VehicleData, the same type the ticket summary reads the plate and the
     * category from.
     */
    @POST("user/vehicles/save")
    fun saveVehicle(@Body vehicle: VehicleData): Call<TallaRelApiResponse<Any>>

    /**
     * Sends no body; the answer carries the PaymentCardList.
     */
    @POST("user/cards")
    fun paymentCards(): Call<TallaRelApiResponse<PaymentCardList>>

    /**
     * Sends no body; the answer carries RegisterPaymentCardData.
     */
    @POST("user/cards/register")
    fun registerPaymentCard(): Call<TallaRelApiResponse<RegisterPaymentCardData>>

    /** Body: ServerRequests.of("sessionId" to id). */
    @POST("user/cards/register/status")
    fun registerPaymentCardStatus(@Body body: JsonObject): Call<TallaRelApiResponse<RegisterPaymentCardStatus>>

    /**
     * Sends no body; the answer carries the NonBankCardList.
     */
    @POST("user/nbcards")
    fun nonBankCards(): Call<TallaRelApiResponse<NonBankCardList>>

    /**
     * The answer carries the NonBankCard that was added.
     */
    @POST("user/nbcards/add")
    fun addNonBankCard(@Body card: NonBankCardDetails): Call<TallaRelApiResponse<NonBankCard>>

    /** Body: ServerRequests.of("siteno" to station, "posno" to pumpOrTill, "prodtype" to "F" / "CW" / "NF"). */
    @POST("transaction/open")
    fun openTransaction(@Body body: JsonObject): Call<TallaRelApiResponse<PaymentTransactionOrderBaseData>>

    /** Body: ServerRequests.of("transid" to id). */
    @POST("transaction/products")
    fun products(@Body body: JsonObject): Call<TallaRelApiResponse<PaymentTransactionProductList>>

    /** Body: ServerRequests.of("transid" to id, "prodid" to code). */
    @POST("transaction/product")
    fun product(@Body body: JsonObject): Call<TallaRelApiResponse<PaymentTransactionProductDetails>>

    /** Body: ServerRequests.of("transid" to id) or with "prodid". */
    @POST("transaction/details")
    fun transactionDetails(@Body body: JsonObject): Call<TallaRelApiResponse<PaymentTransactionOrderDetails>>

    /** Body: ServerRequests.payment(paymentData, paymethod). */
    @POST("transaction/pay")
    fun pay(@Body body: JsonObject): Call<TallaRelApiResponse<Paytoken>>

    /** Body: ServerRequests.of("transid" to id, "methodrefid" to ref). */
    @POST("transaction/googlepay")
    fun registerGooglePay(@Body body: JsonObject): Call<TallaRelApiResponse<Any>>

    /** Body: ServerRequests.of("transid" to id). The whole answer as PaymentStatusResponse (it holds errcode and retryToken). */
    @POST("transaction/status")
    fun transactionStatus(@Body body: JsonObject): Call<PaymentStatusResponse>

    /** Body: ServerRequests.of("transid" to id). */
    @POST("transaction/rollback")
    fun rollback(@Body body: JsonObject): Call<TallaRelApiResponse<RefundTransactionId>>

    /**
     * Sends no body. TicketDetailsPresenter stores the answer as transactionData and reads its
     * vehicleList, and TicketSummaryPresenter later uses its transactionId, its cards and its
     * available payment methods.
     */
    @POST("ticket/open")
    fun openTicket(): Call<TallaRelApiResponse<TicketPaymentTransactionData>>

    /** Body: ServerRequests.ticketDetails(parameters, transid). */
    @POST("ticket/details")
    fun ticketDetails(@Body body: JsonObject): Call<TallaRelApiResponse<TicketPaymentTransactionDetails>>

    /**
     * Sends no body; the answer carries the PaymentTransactionDetailsList.
     */
    @POST("transactions")
    fun transactions(): Call<TallaRelApiResponse<PaymentTransactionDetailsList>>

    /**
     * Sends a CustomDialogResult; the answer has no typed data.
     */
    @POST("dialog/result")
    fun dialogResult(@Body result: CustomDialogResult): Call<TallaRelApiResponse<Any>>
}

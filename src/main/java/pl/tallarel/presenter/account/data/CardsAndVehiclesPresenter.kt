/*
 * Runs the account screens' server requests for cards, vehicles, transactions and card
 * registration. One helper toggles loading and calls each caller's own callback. Coupons take a
 * separate path: the stations API's list is written into Realm, and the callback receives the
 * coupons read back from Realm rather than the response.
 */
package pl.tallarel.presenter.account.data

import io.realm.Realm

import javax.inject.Inject

import pl.tallarel.TallaRelLibrary
import pl.tallarel.data_model.CouponTallaRel
import pl.tallarel.model.BaseView
import pl.tallarel.model.account.data.CardsAndVehiclesView
import pl.tallarel.repository.server.ServerRequests
import pl.tallarel.repository.server.enqueue
import pl.tallarel.repository.server.response.TallaRelApiResponse
import pl.tallarel.repository.server.response.orlen_pay.NonBankCard
import pl.tallarel.repository.server.response.orlen_pay.NonBankCardDetails
import pl.tallarel.repository.server.response.orlen_pay.PaymentCard
import pl.tallarel.repository.server.response.orlen_pay.Vehicle
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionDetails
import pl.tallarel.repository.server.response.orlen_pay.payment.RegisterPaymentCardData
import pl.tallarel.repository.server.response.orlen_pay.payment.RegisterPaymentCardStatus
import pl.tallarel.repository.server.response.orlen_pay.VehicleData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Server work of the account's card, vehicle, coupon and payment history screens. Results reach the screen only while it is attached.
 */
class CardsAndVehiclesPresenter @Inject constructor() {

    private var view: CardsAndVehiclesView? = null

    /**
     * This is a getter, so TallaRelLibrary.orlenPayApi is read fresh on each request.
     */
    private val api get() = TallaRelLibrary.orlenPayApi

    fun attachViewToPresenter(view: BaseView) {
        this.view = view as CardsAndVehiclesView
    }

    fun detachView() {
        view = null
    }

    /**
     * Each loader unwraps its list field from the response before calling back; for example,
     * non-bank cards come from nbcards.
     */
    fun loadNonBankCards(onLoaded: (List<NonBankCard>) -> Unit) = call(api.nonBankCards()) { onLoaded(it.nbcards) }

    fun loadPaymentCards(onLoaded: (List<PaymentCard>) -> Unit) = call(api.paymentCards()) { onLoaded(it.bkcards) }

    fun loadVehicles(onLoaded: (List<Vehicle>) -> Unit) = call(api.vehicles()) { onLoaded(it.vehicles) }

    fun saveVehicle(vehicle: VehicleData, onSaved: () -> Unit) = call(api.saveVehicle(vehicle)) { onSaved() }

    fun addNonBankCard(card: NonBankCardDetails, onAdded: () -> Unit) = call(api.addNonBankCard(card)) { onAdded() }

    /**
     * The callback is passed straight through and receives the whole registration data.
     */
    fun registerPaymentCard(onRegistered: (RegisterPaymentCardData) -> Unit) = call(api.registerPaymentCard(), onRegistered)

    /**
     * A null transaction list reaches the callback as an empty list.
     */
    fun loadTransactions(onLoaded: (List<PaymentTransactionDetails>) -> Unit) = call(api.transactions()) { onLoaded(it.data.orEmpty()) }

    /**
     * The session id is sent in a request built from the single pair sessionId.
     */
    fun paymentCardStatus(sessionId: String, onStatus: (RegisterPaymentCardStatus) -> Unit) =
        call(api.registerPaymentCardStatus(ServerRequests.of("sessionId" to sessionId)), onStatus)

    /** Coupons from the stations API, kept in Realm; the stored ones when the server can't be reached. */
    fun loadCoupons(onLoaded: (List<CouponTallaRel>) -> Unit) {
        view?.showLoading(true)
        TallaRelLibrary.stationsApi.coupons().enqueue(object : Callback<List<CouponTallaRel>> {
            override fun onResponse(call: Call<List<CouponTallaRel>>, response: Response<List<CouponTallaRel>>) {
                // A null body, as Retrofit gives for an unsuccessful HTTP status, stores nothing.
                // copyToRealmOrUpdate inserts new coupons and overwrites stored ones that have the
                // same primary key.
                response.body()?.let { coupons -> Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(coupons) } }
                done()
            }

            // A network failure still falls through to done, so previously stored coupons are
            // shown.
            override fun onFailure(call: Call<List<CouponTallaRel>>, t: Throwable) = done()

            // Runs on both outcomes. It reads every stored coupon, not just this response's,
            // sorted by getOrder, and only while a view is attached.
            private fun done() {
                view?.showLoading(false)
                if (view != null) {
                    onLoaded(Realm.getDefaultInstance().where(CouponTallaRel::class.java).findAll().sortedBy { it.getOrder() })
                }
            }
        })
    }

    /**
     * onSuccess is skipped when no view is attached, so callbacks from a detached screen never
     * run. A failure only hides loading.
     */
    private fun <T> call(call: Call<TallaRelApiResponse<T>>, onSuccess: (T) -> Unit) {
        view?.showLoading(true)
        call.enqueue({ view?.showLoading(false) }) {
            view?.showLoading(false)
            if (view != null) onSuccess(it)
        }
    }
}

package pl.tallarel.repository.server

import pl.tallarel.data_model.CouponTallaRel
import pl.tallarel.data_model.GasStation
import retrofit2.Call
import retrofit2.http.POST

/** The stations API (base URL orlenApiBaseUrl): plain JSON arrays. */
interface StationsApi {
    @POST("stations")
    fun stations(): Call<List<GasStation>>

    @POST("coupons")
    fun coupons(): Call<List<CouponTallaRel>>
}

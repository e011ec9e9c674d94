/*
 * Builds a Retrofit service that sends every request through an OkHttp interceptor adding the
 * session key, reads bodies with the given Gson, and posts callbacks to the main looper.
 */
package pl.tallarel.repository.server

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.OkHttpClient
import pl.tallarel.repository.SessionRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit with the app's Gson, answers on the main thread and the session key in the header "seskey". */
object ServerApiFactory {

    fun <T> create(service: Class<T>, baseUrl: String, gson: Gson): T {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val seskey = runCatching { SessionRepository.getSessionKey() }.getOrDefault("")
            val request = chain.request().newBuilder()
            if (seskey.isNotEmpty()) request.header("seskey", seskey)
            chain.proceed(request.build())
        }.build()
        val mainThread = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .callbackExecutor { mainThread.post(it) }
            .build()
            .create(service)
    }
}

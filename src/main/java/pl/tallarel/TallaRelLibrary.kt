/*
 * create stores the application, registers ServerDialog for activity lifecycle callbacks, then
 * builds one Gson and two API clients from the configuration's base URLs. All four results sit in
 * companion lateinit fields shared by every instance, so reading one before create throws
 * UninitializedPropertyAccessException, and a second create replaces them and registers
 * ServerDialog again.
 */
package pl.tallarel

import android.app.Application
import com.google.gson.Gson
import pl.tallarel.repository.server.OrlenPayApi
import pl.tallarel.repository.server.ServerApiFactory
import pl.tallarel.repository.server.ServerDialog
import pl.tallarel.repository.server.ServerGson
import pl.tallarel.repository.server.StationsApi

/**
 * Keeps the host's configuration and builds the services that the library's screens share.
 */
class TallaRelLibrary(val configuration: TallaRelConfiguration, val version: String, val id: String) {

    fun create(application: Application) {
        TallaRelLibrary.application = application
        application.registerActivityLifecycleCallbacks(ServerDialog)
        gson = ServerGson.create()
        // gson must be assigned first because both API clients are built with it.
        orlenPayApi = ServerApiFactory.create(OrlenPayApi::class.java, configuration.orlenPayApiBaseUrl, gson)
        stationsApi = ServerApiFactory.create(StationsApi::class.java, configuration.orlenApiBaseUrl, gson)
    }

    companion object {
        lateinit var application: Application
        lateinit var gson: Gson
        lateinit var orlenPayApi: OrlenPayApi
        lateinit var stationsApi: StationsApi
    }
}

package pl.tallarel

import android.app.Application
import com.google.gson.Gson
import pl.tallarel.repository.server.ServerGson

/**
 * Keeps the host's configuration and builds the services that the library's screens share.
 */
class TallaRelLibrary(val configuration: TallaRelConfiguration, val version: String, val id: String) {

    fun create(application: Application) {
        TallaRelLibrary.application = application
        instance = this
        gson = ServerGson.create()
    }

    companion object {
        lateinit var application: Application
        lateinit var instance: TallaRelLibrary
        lateinit var gson: Gson
    }
}

package pl.tallarel.repository

import io.realm.Realm
import pl.tallarel.data_model.Session

/**
 * The one Session row (id 0): session key, last used plate, payment method and discount choices.
 */
object SessionRepository {
    const val NONE_LICENSE_PLATE = "NONE"

    /** A detached copy of the stored session, or a new empty one. */
    fun getSession(): Session {
        val realm = Realm.getDefaultInstance()
        val stored = realm.where(Session::class.java).findFirst()
        return if (stored != null) realm.copyFromRealm(stored) else Session()
    }

    fun update(change: (Session) -> Unit) {
        val session = getSession()
        change(session)
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(session) }
    }

    fun getSessionKey(): String = getSession().seskey

    fun isUserLoggedIn(): Boolean = getSessionKey().isNotEmpty()

    fun saveSessionKey(seskey: String) = update { it.seskey = seskey }

    fun logout() = update { it.seskey = ""; it.cuid = "" }
}

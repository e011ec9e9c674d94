/*
 * Stores app-wide flags in Realm as a record keyed by id. A new record starts as a first run with
 * the terms of use not yet accepted.
 */
package pl.tallarel.data_model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ApplicationSettings : RealmObject() {

    /**
     * As the primary key, Realm allows only one stored record per id value.
     */
    @PrimaryKey private var id: Int = 0
    private var firstRun: Boolean = true
    private var termOfUseAccepted: Boolean = false


    fun getId(): Int {
        return id
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun getFirstRun(): Boolean {
        return firstRun
    }

    fun setFirstRun(firstRun: Boolean) {
        this.firstRun = firstRun
    }

    fun getTermOfUseAccepted(): Boolean {
        return termOfUseAccepted
    }

    fun setTermOfUseAccepted(termOfUseAccepted: Boolean) {
        this.termOfUseAccepted = termOfUseAccepted
    }
}

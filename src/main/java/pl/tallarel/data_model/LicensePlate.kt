/*
 * Realm object keyed by the plate string; Realm itself needs the empty constructor.
 */
package pl.tallarel.data_model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class LicensePlate() : RealmObject() {
    @PrimaryKey
    var licensePlate: String = ""

    constructor(licensePlate: String) : this() {
        this.licensePlate = licensePlate
    }
}

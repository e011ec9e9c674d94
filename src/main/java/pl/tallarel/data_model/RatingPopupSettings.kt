/*
 * Realm-stored state for a rating popup: an active flag, a counter and the timestamp of the first
 * popup.
 */
package pl.tallarel.data_model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RatingPopupSettings : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var isCounterActive: Boolean = true
    var counter: Int = 0
    var firstPopUpTimestamp: Long = 0
}

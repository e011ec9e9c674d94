/*
 * A user session stored in Realm, holding the session key and identifiers plus remembered checkout
 * choices such as the last license plate, the payment method and the discount selections.
 */
package pl.tallarel.data_model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Session : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var seskey: String = ""
    var cuid: String = ""
    var biometric: Boolean = false
    var lastUsedLicensePlate: String = ""
    var lastUsedPaymentMethod: String = ""
    var shouldSelectBigFamilyDiscount: Boolean = true
    var shouldSelectBiznesTankDiscount: Boolean = true
    var shouldSelectBigFamilyOrBiznesTank: Int = 2
}

/*
 * Declares a Realm library module listing eight model classes; a Realm configuration only gets
 * these classes in its schema when it includes this module.
 */
package pl.tallarel

import io.realm.annotations.RealmModule
import pl.tallarel.data_model.Advertisement
import pl.tallarel.data_model.ApplicationSettings
import pl.tallarel.data_model.CouponTallaRel
import pl.tallarel.data_model.LicensePlate
import pl.tallarel.data_model.Payment
import pl.tallarel.data_model.Prediction
import pl.tallarel.data_model.RatingPopupSettings
import pl.tallarel.data_model.Session

@RealmModule(
    classes = [Advertisement::class, ApplicationSettings::class, CouponTallaRel::class, LicensePlate::class,
        Payment::class, Prediction::class, RatingPopupSettings::class, Session::class],
    library = true
)
class TallaRelRealmModule

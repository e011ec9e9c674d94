/*
 * Declares a library Realm module whose schema holds Session alone.
 */
package pl.tallarel

import io.realm.annotations.RealmModule

import pl.tallarel.data_model.Session

@RealmModule(classes = [Session::class], library = true)
class TallaRelRealmSessionModule

/*
 * Supplies Realm with a migration object whose migrate changes nothing.
 */
package pl.tallarel.repository.storage

import io.realm.DynamicRealm

class RealmMigration : io.realm.RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
    }
}

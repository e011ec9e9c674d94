/*
 * At process start, sets up the TallaRel library with its production configuration, then makes a
 * named, versioned Realm configuration the default and opens it once. That way the database and
 * its schema are ready before any other code asks for a Realm.
 */
package pl.belsavia

import android.app.Application

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmMigrationNeededException

import pl.tallarel.TallaRelConfiguration
import pl.tallarel.TallaRelLibrary
import pl.tallarel.TallaRelRealmModule
import pl.tallarel.ProductionTallaRelConfiguration

class OrlenApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initTallaRelLibrary()
    }

    private fun initTallaRelLibrary(){
        val configuration: TallaRelConfiguration = ProductionTallaRelConfiguration()
        TallaRelLibrary(configuration, "3.7.0", "").create(this)
        Realm.init(this)
        // The schema holds only the classes listed by TallaRelRealmModule, stored in a file named
        // orlen, and the migration object upgrades stored data to schema version 4.
        val realmConfiguration = RealmConfiguration.Builder()
                .modules(TallaRelRealmModule())
                .name("orlen")
                .schemaVersion(4)
                .migration(pl.tallarel.repository.storage.RealmMigration())
                .build()
        Realm.setDefaultConfiguration(realmConfiguration)
        // If the stored schema can't be migrated, start over with an empty database
        try{
            // Opening and closing one instance right away makes Realm check the stored schema now,
            // at startup, instead of at the first later use.
            Realm.getInstance(realmConfiguration).close()
        }catch(e: RealmMigrationNeededException){
            // Deleting the file drops every stored object, not only those whose classes changed.
            Realm.deleteRealm(realmConfiguration)
            Realm.getInstance(realmConfiguration).close()
        }

    }
}

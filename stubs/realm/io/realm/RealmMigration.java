// Stand-in for Realm's API: a schema migration, called when the stored schema version differs.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

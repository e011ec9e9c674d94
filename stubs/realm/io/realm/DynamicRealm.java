// Stand-in for Realm's API: the untyped Realm handed to a migration.
package io.realm;

public class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration) { super(configuration); }
}

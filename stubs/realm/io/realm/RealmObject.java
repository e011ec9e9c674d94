// Stand-in for Realm's API: the base of model classes; a managed object is a generated proxy held in the store.
package io.realm;

import io.realm.internal.RealmObjectProxy;

public abstract class RealmObject implements RealmModel {
    public final boolean isManaged() { return this instanceof RealmObjectProxy; }

    public final void deleteFromRealm() {
        if (!isManaged()) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        ProxyStore.remove(this);
    }
}

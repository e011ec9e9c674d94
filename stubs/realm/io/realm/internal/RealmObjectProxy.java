// Stand-in for Realm's API: the interface of the generated proxies (managed objects).
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    class CacheData<E extends RealmModel> {}
}

// Stand-in for Realm's API: the managed objects a query found.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults() {}

    public boolean deleteAllFromRealm() {
        for (E e : this) ProxyStore.remove(e);
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}

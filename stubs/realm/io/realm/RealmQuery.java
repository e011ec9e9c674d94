// Stand-in for Realm's API: a query of one class with equalTo conditions.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) { this.realm = realm; this.clazz = clazz; }

    /**
     * Field names are checked only when findAll runs here; Realm rejects an unknown field as soon
     * as equalTo is called.
     */
    private RealmQuery<E> add(String field, Object value) { conditions.add(new Object[] {field, value}); return this; }

    public RealmQuery<E> equalTo(String field, String value) { return add(field, value); }
    public RealmQuery<E> equalTo(String field, Long value) { return add(field, value); }
    public RealmQuery<E> equalTo(String field, Integer value) { return add(field, value); }
    public RealmQuery<E> equalTo(String field, Boolean value) { return add(field, value); }

    public RealmResults<E> findAll() { return ProxyStore.find(realm, clazz, conditions); }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}

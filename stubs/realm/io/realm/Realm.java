// Stand-in for Realm's API: a Realm over the in-memory store; every write and read goes through the module's mediator.
package io.realm;

import android.content.Context;
import io.realm.internal.RealmObjectProxy;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class Realm extends BaseRealm {
    static boolean initialized;
    private static RealmConfiguration defaultConfiguration;

    private Realm(RealmConfiguration configuration) { super(configuration); }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * init wipes every stored row and leaves no default configuration, so getDefaultInstance
     * throws until setDefaultConfiguration is called; Realm's init sets a default configuration
     * and keeps stored data.
     */
    public static synchronized void init(Context context) {
        ProxyStore.reset();
        defaultConfiguration = null;
        initialized = true;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        ProxyStore.open(configuration);
        return new Realm(configuration);
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(defaultConfiguration);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) { defaultConfiguration = configuration; }
    public static RealmConfiguration getDefaultConfiguration() { return defaultConfiguration; }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        ProxyStore.delete(configuration.getRealmFileName());
        return true;
    }

    /**
     * No write transaction is begun, committed or rolled back here, unlike Realm, which cancels
     * the transaction when execute throws.
     */
    public void executeTransaction(Transaction transaction) { transaction.execute(this); }

    private <E extends RealmModel> E copy(E object, boolean update) {
        return configuration.mediator(ProxyStore.modelClass(object)).copyOrUpdate(this, object, update, new HashMap<>(), EnumSet.noneOf(ImportFlag.class));
    }

    public <E extends RealmModel> E copyToRealm(E object) { return copy(object, false); }
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) { return copy(object, true); }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) managed.add(copy(object, true));
        return managed;
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        if (!(object instanceof RealmObjectProxy)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return configuration.mediator(ProxyStore.modelClass(object)).createDetachedCopy(object, Integer.MAX_VALUE, new HashMap<>());
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        getSchema().getColumnInfo(clazz);
        return new RealmQuery<>(this, clazz);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        getSchema().getColumnInfo(clazz);
        ProxyStore.clear(this, clazz);
    }

    public void deleteAll() { ProxyStore.clear(this, null); }
}

// Stand-in for the proxy that Realm's annotation processor generates for Payment; ProxyStore does the work.
package io.realm;

import io.realm.internal.*;
import java.util.*;
import pl.tallarel.data_model.Payment;

public class pl_tallarel_data_model_PaymentRealmProxy extends Payment implements RealmObjectProxy {
    static final class PaymentColumnInfo extends ColumnInfo {}

    /**
     * Only the class name is passed, unlike Realm's generated proxy, which also declares each
     * persisted field of the model in the expected schema.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("Payment"); }
    public static PaymentColumnInfo createColumnInfo(OsSchemaInfo s) { return new PaymentColumnInfo(); }
    public static Payment copyOrUpdate(Realm r, PaymentColumnInfo c, Payment o, boolean update, Map<RealmModel, RealmObjectProxy> m, Set<ImportFlag> f) { return ProxyStore.copyOrUpdate(r, c, o, update); }
    public static void insert(Realm r, Payment o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, false); }
    public static void insert(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, false); }
    public static void insertOrUpdate(Realm r, Payment o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, true); }
    public static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, true); }
    public static Payment createOrUpdateUsingJsonObject(Realm r, org.json.JSONObject j, boolean update) { return ProxyStore.noJson(); }
    public static Payment createUsingJsonStream(Realm r, android.util.JsonReader j) { return ProxyStore.noJson(); }
    public static Payment createDetachedCopy(Payment o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> m) { return ProxyStore.detach(o, depth, maxDepth); }
}

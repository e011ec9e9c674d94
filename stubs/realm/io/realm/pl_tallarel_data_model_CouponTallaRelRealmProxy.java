// Stand-in for the proxy that Realm's annotation processor generates for CouponTallaRel; ProxyStore does the work.
package io.realm;

import io.realm.internal.*;
import java.util.*;
import pl.tallarel.data_model.CouponTallaRel;

public class pl_tallarel_data_model_CouponTallaRelRealmProxy extends CouponTallaRel implements RealmObjectProxy {
    static final class CouponTallaRelColumnInfo extends ColumnInfo {}

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("CouponTallaRel"); }
    public static CouponTallaRelColumnInfo createColumnInfo(OsSchemaInfo s) { return new CouponTallaRelColumnInfo(); }
    public static CouponTallaRel copyOrUpdate(Realm r, CouponTallaRelColumnInfo c, CouponTallaRel o, boolean update, Map<RealmModel, RealmObjectProxy> m, Set<ImportFlag> f) { return ProxyStore.copyOrUpdate(r, c, o, update); }
    public static void insert(Realm r, CouponTallaRel o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, false); }
    public static void insert(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, false); }
    public static void insertOrUpdate(Realm r, CouponTallaRel o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, true); }
    public static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, true); }
    /**
     * The JSON object and the update flag are ignored here, unlike Realm's generated proxy, which
     * builds or updates the object from the JSON's fields.
     */
    public static CouponTallaRel createOrUpdateUsingJsonObject(Realm r, org.json.JSONObject j, boolean update) { return ProxyStore.noJson(); }
    public static CouponTallaRel createUsingJsonStream(Realm r, android.util.JsonReader j) { return ProxyStore.noJson(); }
    public static CouponTallaRel createDetachedCopy(CouponTallaRel o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> m) { return ProxyStore.detach(o, depth, maxDepth); }
}

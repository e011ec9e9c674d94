// Stand-in for the proxy that Realm's annotation processor generates for Advertisement; ProxyStore does the work.
package io.realm;

import io.realm.internal.*;
import java.util.*;
import pl.tallarel.data_model.Advertisement;

/**
 * Unlike Realm's generated proxy, no accessors are overridden, so a managed object keeps its
 * values in its own fields, and the cache maps and import flags are ignored.
 */
public class pl_tallarel_data_model_AdvertisementRealmProxy extends Advertisement implements RealmObjectProxy {
    static final class AdvertisementColumnInfo extends ColumnInfo {}

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("Advertisement"); }
    public static AdvertisementColumnInfo createColumnInfo(OsSchemaInfo s) { return new AdvertisementColumnInfo(); }
    public static Advertisement copyOrUpdate(Realm r, AdvertisementColumnInfo c, Advertisement o, boolean update, Map<RealmModel, RealmObjectProxy> m, Set<ImportFlag> f) { return ProxyStore.copyOrUpdate(r, c, o, update); }
    public static void insert(Realm r, Advertisement o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, false); }
    public static void insert(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, false); }
    public static void insertOrUpdate(Realm r, Advertisement o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, true); }
    public static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, true); }
    public static Advertisement createOrUpdateUsingJsonObject(Realm r, org.json.JSONObject j, boolean update) { return ProxyStore.noJson(); }
    public static Advertisement createUsingJsonStream(Realm r, android.util.JsonReader j) { return ProxyStore.noJson(); }
    public static Advertisement createDetachedCopy(Advertisement o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> m) { return ProxyStore.detach(o, depth, maxDepth); }
}

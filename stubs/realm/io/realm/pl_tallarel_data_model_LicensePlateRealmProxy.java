// Stand-in for the proxy that Realm's annotation processor generates for LicensePlate; ProxyStore does the work.
package io.realm;

import io.realm.internal.*;
import java.util.*;
import pl.tallarel.data_model.LicensePlate;

public class pl_tallarel_data_model_LicensePlateRealmProxy extends LicensePlate implements RealmObjectProxy {
    static final class LicensePlateColumnInfo extends ColumnInfo {}

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("LicensePlate"); }
    public static LicensePlateColumnInfo createColumnInfo(OsSchemaInfo s) { return new LicensePlateColumnInfo(); }
    /**
     * The cache map and the import flags are ignored, unlike Realm's generated proxy, which uses
     * the map to return an object already copied in the same call.
     */
    public static LicensePlate copyOrUpdate(Realm r, LicensePlateColumnInfo c, LicensePlate o, boolean update, Map<RealmModel, RealmObjectProxy> m, Set<ImportFlag> f) { return ProxyStore.copyOrUpdate(r, c, o, update); }
    public static void insert(Realm r, LicensePlate o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, false); }
    public static void insert(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, false); }
    public static void insertOrUpdate(Realm r, LicensePlate o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, true); }
    public static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, true); }
    public static LicensePlate createOrUpdateUsingJsonObject(Realm r, org.json.JSONObject j, boolean update) { return ProxyStore.noJson(); }
    public static LicensePlate createUsingJsonStream(Realm r, android.util.JsonReader j) { return ProxyStore.noJson(); }
    public static LicensePlate createDetachedCopy(LicensePlate o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> m) { return ProxyStore.detach(o, depth, maxDepth); }
}

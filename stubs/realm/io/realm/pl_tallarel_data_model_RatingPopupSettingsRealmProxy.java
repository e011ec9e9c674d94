// Stand-in for the proxy that Realm's annotation processor generates for RatingPopupSettings; ProxyStore does the work.
package io.realm;

import io.realm.internal.*;
import java.util.*;
import pl.tallarel.data_model.RatingPopupSettings;

public class pl_tallarel_data_model_RatingPopupSettingsRealmProxy extends RatingPopupSettings implements RealmObjectProxy {
    static final class RatingPopupSettingsColumnInfo extends ColumnInfo {}

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("RatingPopupSettings"); }
    public static RatingPopupSettingsColumnInfo createColumnInfo(OsSchemaInfo s) { return new RatingPopupSettingsColumnInfo(); }
    public static RatingPopupSettings copyOrUpdate(Realm r, RatingPopupSettingsColumnInfo c, RatingPopupSettings o, boolean update, Map<RealmModel, RealmObjectProxy> m, Set<ImportFlag> f) { return ProxyStore.copyOrUpdate(r, c, o, update); }
    /**
     * The map argument is ignored, unlike Realm's generated proxy, which records each inserted
     * object's row key there so that an object reached twice is inserted once.
     */
    public static void insert(Realm r, RatingPopupSettings o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, false); }
    public static void insert(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, false); }
    public static void insertOrUpdate(Realm r, RatingPopupSettings o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, true); }
    public static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, true); }
    public static RatingPopupSettings createOrUpdateUsingJsonObject(Realm r, org.json.JSONObject j, boolean update) { return ProxyStore.noJson(); }
    public static RatingPopupSettings createUsingJsonStream(Realm r, android.util.JsonReader j) { return ProxyStore.noJson(); }
    public static RatingPopupSettings createDetachedCopy(RatingPopupSettings o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> m) { return ProxyStore.detach(o, depth, maxDepth); }
}

// Stand-in for the proxy that Realm's annotation processor generates for ApplicationSettings; ProxyStore does the work.
package io.realm;

import io.realm.internal.*;
import java.util.*;
import pl.tallarel.data_model.ApplicationSettings;

/**
 * Unlike Realm's generated proxy, this subclass overrides no accessors and ignores the cache maps
 * and import flags, so stored values live in the object's own fields.
 */
public class pl_tallarel_data_model_ApplicationSettingsRealmProxy extends ApplicationSettings implements RealmObjectProxy {
    static final class ApplicationSettingsColumnInfo extends ColumnInfo {}

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("ApplicationSettings"); }
    public static ApplicationSettingsColumnInfo createColumnInfo(OsSchemaInfo s) { return new ApplicationSettingsColumnInfo(); }
    public static ApplicationSettings copyOrUpdate(Realm r, ApplicationSettingsColumnInfo c, ApplicationSettings o, boolean update, Map<RealmModel, RealmObjectProxy> m, Set<ImportFlag> f) { return ProxyStore.copyOrUpdate(r, c, o, update); }
    public static void insert(Realm r, ApplicationSettings o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, false); }
    public static void insert(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, false); }
    public static void insertOrUpdate(Realm r, ApplicationSettings o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, true); }
    public static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, true); }
    public static ApplicationSettings createOrUpdateUsingJsonObject(Realm r, org.json.JSONObject j, boolean update) { return ProxyStore.noJson(); }
    public static ApplicationSettings createUsingJsonStream(Realm r, android.util.JsonReader j) { return ProxyStore.noJson(); }
    public static ApplicationSettings createDetachedCopy(ApplicationSettings o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> m) { return ProxyStore.detach(o, depth, maxDepth); }
}

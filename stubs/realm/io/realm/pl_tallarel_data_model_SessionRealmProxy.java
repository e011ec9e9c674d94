// Stand-in for the proxy that Realm's annotation processor generates for Session; ProxyStore does the work.
package io.realm;

import io.realm.internal.*;
import java.util.*;
import pl.tallarel.data_model.Session;

public class pl_tallarel_data_model_SessionRealmProxy extends Session implements RealmObjectProxy {
    static final class SessionColumnInfo extends ColumnInfo {}

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("Session"); }
    public static SessionColumnInfo createColumnInfo(OsSchemaInfo s) { return new SessionColumnInfo(); }
    public static Session copyOrUpdate(Realm r, SessionColumnInfo c, Session o, boolean update, Map<RealmModel, RealmObjectProxy> m, Set<ImportFlag> f) { return ProxyStore.copyOrUpdate(r, c, o, update); }
    public static void insert(Realm r, Session o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, false); }
    public static void insert(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, false); }
    public static void insertOrUpdate(Realm r, Session o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, true); }
    public static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, true); }
    public static Session createOrUpdateUsingJsonObject(Realm r, org.json.JSONObject j, boolean update) { return ProxyStore.noJson(); }
    public static Session createUsingJsonStream(Realm r, android.util.JsonReader j) { return ProxyStore.noJson(); }
    /**
     * The cache map is ignored, unlike Realm's generated proxy, which uses it to hand back the
     * copy already made for an object met more than once.
     */
    public static Session createDetachedCopy(Session o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> m) { return ProxyStore.detach(o, depth, maxDepth); }
}

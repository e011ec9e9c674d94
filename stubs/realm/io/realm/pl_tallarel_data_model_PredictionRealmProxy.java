// Stand-in for the proxy that Realm's annotation processor generates for Prediction; ProxyStore does the work.
package io.realm;

import io.realm.internal.*;
import java.util.*;
import pl.tallarel.data_model.Prediction;

public class pl_tallarel_data_model_PredictionRealmProxy extends Prediction implements RealmObjectProxy {
    static final class PredictionColumnInfo extends ColumnInfo {}

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("Prediction"); }
    /**
     * The schema argument is ignored and the column info holds no fields, unlike Realm's generated
     * proxy, which reads a column key for each field from that schema.
     */
    public static PredictionColumnInfo createColumnInfo(OsSchemaInfo s) { return new PredictionColumnInfo(); }
    public static Prediction copyOrUpdate(Realm r, PredictionColumnInfo c, Prediction o, boolean update, Map<RealmModel, RealmObjectProxy> m, Set<ImportFlag> f) { return ProxyStore.copyOrUpdate(r, c, o, update); }
    public static void insert(Realm r, Prediction o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, false); }
    public static void insert(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, false); }
    public static void insertOrUpdate(Realm r, Prediction o, Map<RealmModel, Long> m) { ProxyStore.insert(r, o, true); }
    public static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map<RealmModel, Long> m) { ProxyStore.insert(r, i, true); }
    public static Prediction createOrUpdateUsingJsonObject(Realm r, org.json.JSONObject j, boolean update) { return ProxyStore.noJson(); }
    public static Prediction createUsingJsonStream(Realm r, android.util.JsonReader j) { return ProxyStore.noJson(); }
    public static Prediction createDetachedCopy(Prediction o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> m) { return ProxyStore.detach(o, depth, maxDepth); }
}

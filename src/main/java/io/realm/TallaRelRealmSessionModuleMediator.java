/*
 * Routes every Realm operation for the one model class, Session, to its generated proxy,
 * pl_tallarel_data_model_SessionRealmProxy. Each per-class method first resolves a class from its
 * argument, compares it with Session, and delegates on a match; any other class ends in the
 * exception from getMissingProxyClassException. Proxy instances subclass Session, so methods that
 * receive an object use the superclass when the object is a RealmObjectProxy and the object's own
 * class otherwise. The only shared state is the unmodifiable MODEL_CLASSES set, built once when
 * the class loads.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import pl.tallarel.data_model.Session;

@RealmModule
class TallaRelRealmSessionModuleMediator extends RealmProxyMediator {
    /**
     * Fixed set of the model classes this module covers; getModelClasses returns this same
     * unmodifiable instance, so callers cannot add or remove classes through it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;

    static {
        // Capacity 1 matches the single class added below.
        HashSet<Class<? extends RealmModel>> modelClasses = new HashSet<>(1);
        modelClasses.add(Session.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    TallaRelRealmSessionModuleMediator() {
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new map is built on each call, with one entry mapping Session to the schema the proxy
        // expects.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(1);
        infoMap.put(Session.class, pl_tallarel_data_model_SessionRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> cls, OsSchemaInfo osSchemaInfo) {
        checkClass(cls);
        if (cls.equals(Session.class)) {
            return pl_tallarel_data_model_SessionRealmProxy.createColumnInfo(osSchemaInfo);
        }
        throw getMissingProxyClassException(cls);
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> cls) {
        checkClass(cls);
        if (cls.equals(Session.class)) {
            return "Session";
        }
        throw getMissingProxyClassException(cls);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> cls, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The proxy constructor takes no arguments, so the realm, row, column info, default-value
        // flag and excluded fields reach it through this context object from
        // BaseRealm.objectContext.
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        try {
            realmObjectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(cls);
            if (cls.equals(Session.class)) {
                return cls.cast(new pl_tallarel_data_model_SessionRealmProxy());
            }
            throw getMissingProxyClassException(cls);
        } finally {
            // Clearing in finally drops the values set above after every call, whether the proxy
            // was built or an exception was thrown.
            realmObjectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Example: a managed object whose runtime class is the proxy yields Session from
        // getSuperclass, while a plain new Session() yields Session directly, so both reach the
        // same branch.
        Class cls = obj instanceof RealmObjectProxy ? obj.getClass().getSuperclass() : obj.getClass();
        if (cls.equals(Session.class)) {
            // The column info is looked up in the realm's schema for Session and cast to the
            // proxy's SessionColumnInfo type before delegating.
            return (E) cls.cast(pl_tallarel_data_model_SessionRealmProxy.copyOrUpdate(realm, (pl_tallarel_data_model_SessionRealmProxy.SessionColumnInfo) realm.getSchema().getColumnInfo(Session.class), (Session) obj, update, cache, flags));
        }
        throw getMissingProxyClassException(cls);
    }

    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class cls = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
        if (cls.equals(Session.class)) {
            pl_tallarel_data_model_SessionRealmProxy.insert(realm, (Session) object, cache);
            return;
        }
        throw getMissingProxyClassException(cls);
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // One cache map, sized to the collection, is shared by every proxy insert in this batch.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // An empty collection inserts nothing and throws nothing.
        if (iterator.hasNext()) {
            RealmModel object = iterator.next();
            // Only the first element's class is checked; it decides which proxy receives the rest
            // of the iterator.
            Class cls = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
            if (cls.equals(Session.class)) {
                pl_tallarel_data_model_SessionRealmProxy.insert(realm, (Session) object, cache);
                if (iterator.hasNext()) {
                    if (cls.equals(Session.class)) {
                        // The iterator itself is passed on, already advanced past the first
                        // element, so the proxy's iterator overload continues from the second
                        // element.
                        pl_tallarel_data_model_SessionRealmProxy.insert(realm, iterator, cache);
                    } else {
                        throw getMissingProxyClassException(cls);
                    }
                }
            } else {
                throw getMissingProxyClassException(cls);
            }
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class cls = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
        if (cls.equals(Session.class)) {
            pl_tallarel_data_model_SessionRealmProxy.insertOrUpdate(realm, (Session) object, cache);
            return;
        }
        throw getMissingProxyClassException(cls);
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // As in insert, one cache sized to the collection is shared across the whole batch, and an
        // empty collection does nothing.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            RealmModel object = iterator.next();
            // Only the first element's class selects the proxy for the whole collection.
            Class cls = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
            if (cls.equals(Session.class)) {
                pl_tallarel_data_model_SessionRealmProxy.insertOrUpdate(realm, (Session) object, cache);
                if (iterator.hasNext()) {
                    if (cls.equals(Session.class)) {
                        // The proxy continues from the second element, since the first was
                        // consumed by next() above.
                        pl_tallarel_data_model_SessionRealmProxy.insertOrUpdate(realm, iterator, cache);
                    } else {
                        throw getMissingProxyClassException(cls);
                    }
                }
            } else {
                throw getMissingProxyClassException(cls);
            }
        }
    }

    /**
     * The update flag is passed unchanged to the proxy's JSON update.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> cls, Realm realm, JSONObject json, boolean update) throws JSONException {
        checkClass(cls);
        if (cls.equals(Session.class)) {
            // cls.cast checks the proxy's result against the requested class before returning it.
            return cls.cast(pl_tallarel_data_model_SessionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        throw getMissingProxyClassException(cls);
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> cls, Realm realm, JsonReader reader) throws IOException {
        checkClass(cls);
        if (cls.equals(Session.class)) {
            // The reader is handed to the proxy as is, so the proxy reads the stream from its
            // current position.
            return cls.cast(pl_tallarel_data_model_SessionRealmProxy.createUsingJsonStream(realm, reader));
        }
        throw getMissingProxyClassException(cls);
    }

    /**
     * The superclass is always used here, so only proxy instances match. A plain Session throws.
     * Depth starts at 0 and maxDepth is the maximum depth.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        Class superclass = realmObject.getClass().getSuperclass();
        if (superclass.equals(Session.class)) {
            // The cache is passed through to the proxy unchanged, and the result is cast back to
            // Session's class before returning.
            return (E) superclass.cast(pl_tallarel_data_model_SessionRealmProxy.createDetachedCopy((Session) realmObject, 0, maxDepth, cache));
        }
        throw getMissingProxyClassException(superclass);
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }
}

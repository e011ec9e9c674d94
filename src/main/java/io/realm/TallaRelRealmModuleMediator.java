/*
 * Routes every schema, object-creation, copy, insert, JSON and detached-copy request to the
 * generated proxy of one of eight model classes, and throws for any other class. Each dispatching
 * method first settles on a model class and then walks a chain of equals tests, calling the static
 * method of the matching proxy. The class comes either from an explicit argument, or from the
 * object's runtime class, stepping up to the superclass when the object is a RealmObjectProxy.
 * MODEL_CLASSES is built once in a static initializer and shared read-only by every caller.
 * newInstance passes its construction data through BaseRealm's object context, which it fills
 * before a proxy is built and clears afterwards. The bulk insert methods create one cache map per
 * collection and share it across all the per-object calls.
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

import pl.tallarel.data_model.Advertisement;
import pl.tallarel.data_model.ApplicationSettings;
import pl.tallarel.data_model.CouponTallaRel;
import pl.tallarel.data_model.LicensePlate;
import pl.tallarel.data_model.Payment;
import pl.tallarel.data_model.Prediction;
import pl.tallarel.data_model.RatingPopupSettings;
import pl.tallarel.data_model.Session;

/**
 * The mediator for this module; each method of the base RealmProxyMediator is overridden here by
 * hard-wired branches over the same eight model classes.
 */
@RealmModule
class TallaRelRealmModuleMediator extends RealmProxyMediator {

    /**
     * The fixed set of eight model classes. getModelClasses returns this one instance on every
     * call, so it is wrapped to be unmodifiable, and an add or remove through it throws
     * UnsupportedOperationException.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 8 matches the number of classes added below. Because this is a
        // HashSet, the insertion order below is not kept when the set is iterated.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(8);
        modelClasses.add(RatingPopupSettings.class);
        modelClasses.add(LicensePlate.class);
        modelClasses.add(Payment.class);
        modelClasses.add(ApplicationSettings.class);
        modelClasses.add(Prediction.class);
        modelClasses.add(Advertisement.class);
        modelClasses.add(Session.class);
        modelClasses.add(CouponTallaRel.class);
        // Only the unmodifiable view escapes the initializer, so the backing HashSet cannot be
        // reached and changed after class loading.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on each call, so a caller may change the returned map without affecting
     * later calls or MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // There is one entry per model class, eight in total, and each value comes from that
        // proxy's static getExpectedObjectSchemaInfo.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(8);
        infoMap.put(RatingPopupSettings.class, pl_tallarel_data_model_RatingPopupSettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LicensePlate.class, pl_tallarel_data_model_LicensePlateRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Payment.class, pl_tallarel_data_model_PaymentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ApplicationSettings.class, pl_tallarel_data_model_ApplicationSettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Prediction.class, pl_tallarel_data_model_PredictionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Advertisement.class, pl_tallarel_data_model_AdvertisementRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Session.class, pl_tallarel_data_model_SessionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(CouponTallaRel.class, pl_tallarel_data_model_CouponTallaRelRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Returns the column info that the matching proxy builds from schemaInfo, after checkClass has
     * been applied to the requested class.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        // The branches test distinct classes, so their order does not change the result; each
        // class reaches exactly one proxy. The same order is repeated in every dispatcher below.
        if (clazz.equals(RatingPopupSettings.class)) {
            return pl_tallarel_data_model_RatingPopupSettingsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LicensePlate.class)) {
            return pl_tallarel_data_model_LicensePlateRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Payment.class)) {
            return pl_tallarel_data_model_PaymentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ApplicationSettings.class)) {
            return pl_tallarel_data_model_ApplicationSettingsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Prediction.class)) {
            return pl_tallarel_data_model_PredictionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Advertisement.class)) {
            return pl_tallarel_data_model_AdvertisementRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Session.class)) {
            return pl_tallarel_data_model_SessionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CouponTallaRel.class)) {
            return pl_tallarel_data_model_CouponTallaRelRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException builds the exception and this line throws it, so no
            // ColumnInfo is ever returned for a class outside the eight.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The returned names are string literals rather than values from Class.getSimpleName. Renaming
     * a model class therefore does not change the name reported here unless the matching literal
     * is changed as well.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(RatingPopupSettings.class)) {
            return "RatingPopupSettings";
        } else if (clazz.equals(LicensePlate.class)) {
            return "LicensePlate";
        } else if (clazz.equals(Payment.class)) {
            return "Payment";
        } else if (clazz.equals(ApplicationSettings.class)) {
            return "ApplicationSettings";
        } else if (clazz.equals(Prediction.class)) {
            return "Prediction";
        } else if (clazz.equals(Advertisement.class)) {
            return "Advertisement";
        } else if (clazz.equals(Session.class)) {
            return "Session";
        } else if (clazz.equals(CouponTallaRel.class)) {
            return "CouponTallaRel";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The proxy constructors are called with no arguments. The realm, row, column info,
     * default-value flag and excluded fields reach the new object only through objectContext,
     * which is set just before construction.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is fetched before the try block, so the finally block always has a
        // non-null reference to clear.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm is cast to BaseRealm here. A value of another type throws
            // ClassCastException before any proxy is built, and the finally block still runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass runs inside the try block, so the context filled on the previous line is
            // cleared even when this check or the missing-proxy branch throws.
            checkClass(clazz);

            if (clazz.equals(RatingPopupSettings.class)) {
                return clazz.cast(new pl_tallarel_data_model_RatingPopupSettingsRealmProxy());
            } else if (clazz.equals(LicensePlate.class)) {
                return clazz.cast(new pl_tallarel_data_model_LicensePlateRealmProxy());
            } else if (clazz.equals(Payment.class)) {
                return clazz.cast(new pl_tallarel_data_model_PaymentRealmProxy());
            } else if (clazz.equals(ApplicationSettings.class)) {
                return clazz.cast(new pl_tallarel_data_model_ApplicationSettingsRealmProxy());
            } else if (clazz.equals(Prediction.class)) {
                return clazz.cast(new pl_tallarel_data_model_PredictionRealmProxy());
            } else if (clazz.equals(Advertisement.class)) {
                return clazz.cast(new pl_tallarel_data_model_AdvertisementRealmProxy());
            } else if (clazz.equals(Session.class)) {
                return clazz.cast(new pl_tallarel_data_model_SessionRealmProxy());
            } else if (clazz.equals(CouponTallaRel.class)) {
                return clazz.cast(new pl_tallarel_data_model_CouponTallaRelRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // This clears the context on every path, both the normal return and any exception.
            // Without it, the row and column info from this call would still be held when the next
            // newInstance runs.
            objectContext.clear();
        }
    }

    /**
     * Returns the same shared unmodifiable set each time, with no copy made.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * There is no checkClass here. The class is derived from obj itself: an unmanaged Payment
     * gives Payment.class directly, and a managed Payment proxy gives Payment.class through
     * getSuperclass, so both reach the same branch.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Column info is looked up from the realm's schema on every call and cast to the
        // proxy-specific column info type. update, cache and flags are passed through unchanged.
        if (clazz.equals(RatingPopupSettings.class)) {
            return clazz.cast(pl_tallarel_data_model_RatingPopupSettingsRealmProxy.copyOrUpdate(realm, (pl_tallarel_data_model_RatingPopupSettingsRealmProxy.RatingPopupSettingsColumnInfo) realm.getSchema().getColumnInfo(RatingPopupSettings.class), (RatingPopupSettings) obj, update, cache, flags));
        } else if (clazz.equals(LicensePlate.class)) {
            return clazz.cast(pl_tallarel_data_model_LicensePlateRealmProxy.copyOrUpdate(realm, (pl_tallarel_data_model_LicensePlateRealmProxy.LicensePlateColumnInfo) realm.getSchema().getColumnInfo(LicensePlate.class), (LicensePlate) obj, update, cache, flags));
        } else if (clazz.equals(Payment.class)) {
            return clazz.cast(pl_tallarel_data_model_PaymentRealmProxy.copyOrUpdate(realm, (pl_tallarel_data_model_PaymentRealmProxy.PaymentColumnInfo) realm.getSchema().getColumnInfo(Payment.class), (Payment) obj, update, cache, flags));
        } else if (clazz.equals(ApplicationSettings.class)) {
            return clazz.cast(pl_tallarel_data_model_ApplicationSettingsRealmProxy.copyOrUpdate(realm, (pl_tallarel_data_model_ApplicationSettingsRealmProxy.ApplicationSettingsColumnInfo) realm.getSchema().getColumnInfo(ApplicationSettings.class), (ApplicationSettings) obj, update, cache, flags));
        } else if (clazz.equals(Prediction.class)) {
            return clazz.cast(pl_tallarel_data_model_PredictionRealmProxy.copyOrUpdate(realm, (pl_tallarel_data_model_PredictionRealmProxy.PredictionColumnInfo) realm.getSchema().getColumnInfo(Prediction.class), (Prediction) obj, update, cache, flags));
        } else if (clazz.equals(Advertisement.class)) {
            return clazz.cast(pl_tallarel_data_model_AdvertisementRealmProxy.copyOrUpdate(realm, (pl_tallarel_data_model_AdvertisementRealmProxy.AdvertisementColumnInfo) realm.getSchema().getColumnInfo(Advertisement.class), (Advertisement) obj, update, cache, flags));
        } else if (clazz.equals(Session.class)) {
            return clazz.cast(pl_tallarel_data_model_SessionRealmProxy.copyOrUpdate(realm, (pl_tallarel_data_model_SessionRealmProxy.SessionColumnInfo) realm.getSchema().getColumnInfo(Session.class), (Session) obj, update, cache, flags));
        } else if (clazz.equals(CouponTallaRel.class)) {
            return clazz.cast(pl_tallarel_data_model_CouponTallaRelRealmProxy.copyOrUpdate(realm, (pl_tallarel_data_model_CouponTallaRelRealmProxy.CouponTallaRelColumnInfo) realm.getSchema().getColumnInfo(CouponTallaRel.class), (CouponTallaRel) obj, update, cache, flags));
        } else {
            // A class that matches none of the eight lands here. An example is an unmanaged
            // instance of a subclass of a model class, whose getClass() is the subclass itself.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The caller owns the cache, which is passed unchanged to the proxy. Repeated calls with the
     * same map therefore share whatever the proxies record in it.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(RatingPopupSettings.class)) {
            pl_tallarel_data_model_RatingPopupSettingsRealmProxy.insert(realm, (RatingPopupSettings) object, cache);
        } else if (clazz.equals(LicensePlate.class)) {
            pl_tallarel_data_model_LicensePlateRealmProxy.insert(realm, (LicensePlate) object, cache);
        } else if (clazz.equals(Payment.class)) {
            pl_tallarel_data_model_PaymentRealmProxy.insert(realm, (Payment) object, cache);
        } else if (clazz.equals(ApplicationSettings.class)) {
            pl_tallarel_data_model_ApplicationSettingsRealmProxy.insert(realm, (ApplicationSettings) object, cache);
        } else if (clazz.equals(Prediction.class)) {
            pl_tallarel_data_model_PredictionRealmProxy.insert(realm, (Prediction) object, cache);
        } else if (clazz.equals(Advertisement.class)) {
            pl_tallarel_data_model_AdvertisementRealmProxy.insert(realm, (Advertisement) object, cache);
        } else if (clazz.equals(Session.class)) {
            pl_tallarel_data_model_SessionRealmProxy.insert(realm, (Session) object, cache);
        } else if (clazz.equals(CouponTallaRel.class)) {
            pl_tallarel_data_model_CouponTallaRelRealmProxy.insert(realm, (CouponTallaRel) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection using a single cache. The cache is sized to the collection and
     * lives only for this call.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The map is created before the emptiness check. For an empty collection it stays unused,
        // the method returns without calling any proxy, and nothing is thrown.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Only the first element determines the class that is used for routing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element goes through the single-object insert with the shared cache before
            // the iterator is handed on.
            if (clazz.equals(RatingPopupSettings.class)) {
                pl_tallarel_data_model_RatingPopupSettingsRealmProxy.insert(realm, (RatingPopupSettings) object, cache);
            } else if (clazz.equals(LicensePlate.class)) {
                pl_tallarel_data_model_LicensePlateRealmProxy.insert(realm, (LicensePlate) object, cache);
            } else if (clazz.equals(Payment.class)) {
                pl_tallarel_data_model_PaymentRealmProxy.insert(realm, (Payment) object, cache);
            } else if (clazz.equals(ApplicationSettings.class)) {
                pl_tallarel_data_model_ApplicationSettingsRealmProxy.insert(realm, (ApplicationSettings) object, cache);
            } else if (clazz.equals(Prediction.class)) {
                pl_tallarel_data_model_PredictionRealmProxy.insert(realm, (Prediction) object, cache);
            } else if (clazz.equals(Advertisement.class)) {
                pl_tallarel_data_model_AdvertisementRealmProxy.insert(realm, (Advertisement) object, cache);
            } else if (clazz.equals(Session.class)) {
                pl_tallarel_data_model_SessionRealmProxy.insert(realm, (Session) object, cache);
            } else if (clazz.equals(CouponTallaRel.class)) {
                pl_tallarel_data_model_CouponTallaRelRealmProxy.insert(realm, (CouponTallaRel) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already consumed the first element, so the proxy receives it
            // positioned at the second. For example, with a list of three Payments, one is
            // inserted above and the remaining two are inserted through Payment's iterator
            // overload, both with the same cache.
            if (iterator.hasNext()) {
                // the remaining objects are routed by the class of the first one
                if (clazz.equals(RatingPopupSettings.class)) {
                    pl_tallarel_data_model_RatingPopupSettingsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LicensePlate.class)) {
                    pl_tallarel_data_model_LicensePlateRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Payment.class)) {
                    pl_tallarel_data_model_PaymentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ApplicationSettings.class)) {
                    pl_tallarel_data_model_ApplicationSettingsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Prediction.class)) {
                    pl_tallarel_data_model_PredictionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Advertisement.class)) {
                    pl_tallarel_data_model_AdvertisementRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Session.class)) {
                    pl_tallarel_data_model_SessionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CouponTallaRel.class)) {
                    pl_tallarel_data_model_CouponTallaRelRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * This follows the same class resolution and cache pass-through as the single-object insert,
     * but calls each proxy's insertOrUpdate instead.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(RatingPopupSettings.class)) {
            pl_tallarel_data_model_RatingPopupSettingsRealmProxy.insertOrUpdate(realm, (RatingPopupSettings) obj, cache);
        } else if (clazz.equals(LicensePlate.class)) {
            pl_tallarel_data_model_LicensePlateRealmProxy.insertOrUpdate(realm, (LicensePlate) obj, cache);
        } else if (clazz.equals(Payment.class)) {
            pl_tallarel_data_model_PaymentRealmProxy.insertOrUpdate(realm, (Payment) obj, cache);
        } else if (clazz.equals(ApplicationSettings.class)) {
            pl_tallarel_data_model_ApplicationSettingsRealmProxy.insertOrUpdate(realm, (ApplicationSettings) obj, cache);
        } else if (clazz.equals(Prediction.class)) {
            pl_tallarel_data_model_PredictionRealmProxy.insertOrUpdate(realm, (Prediction) obj, cache);
        } else if (clazz.equals(Advertisement.class)) {
            pl_tallarel_data_model_AdvertisementRealmProxy.insertOrUpdate(realm, (Advertisement) obj, cache);
        } else if (clazz.equals(Session.class)) {
            pl_tallarel_data_model_SessionRealmProxy.insertOrUpdate(realm, (Session) obj, cache);
        } else if (clazz.equals(CouponTallaRel.class)) {
            pl_tallarel_data_model_CouponTallaRelRealmProxy.insertOrUpdate(realm, (CouponTallaRel) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * This follows the same first-element routing as the bulk insert. There is one cache per call,
     * and an empty collection does nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The map is sized to the collection and shared by the first-element call and the iterator
        // call below.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is written here, and the rest of the collection is handed over
            // through the iterator afterwards.
            if (clazz.equals(RatingPopupSettings.class)) {
                pl_tallarel_data_model_RatingPopupSettingsRealmProxy.insertOrUpdate(realm, (RatingPopupSettings) object, cache);
            } else if (clazz.equals(LicensePlate.class)) {
                pl_tallarel_data_model_LicensePlateRealmProxy.insertOrUpdate(realm, (LicensePlate) object, cache);
            } else if (clazz.equals(Payment.class)) {
                pl_tallarel_data_model_PaymentRealmProxy.insertOrUpdate(realm, (Payment) object, cache);
            } else if (clazz.equals(ApplicationSettings.class)) {
                pl_tallarel_data_model_ApplicationSettingsRealmProxy.insertOrUpdate(realm, (ApplicationSettings) object, cache);
            } else if (clazz.equals(Prediction.class)) {
                pl_tallarel_data_model_PredictionRealmProxy.insertOrUpdate(realm, (Prediction) object, cache);
            } else if (clazz.equals(Advertisement.class)) {
                pl_tallarel_data_model_AdvertisementRealmProxy.insertOrUpdate(realm, (Advertisement) object, cache);
            } else if (clazz.equals(Session.class)) {
                pl_tallarel_data_model_SessionRealmProxy.insertOrUpdate(realm, (Session) object, cache);
            } else if (clazz.equals(CouponTallaRel.class)) {
                pl_tallarel_data_model_CouponTallaRelRealmProxy.insertOrUpdate(realm, (CouponTallaRel) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // When the collection has exactly one element, the iterator is exhausted at this point
            // and no iterator overload is called.
            if (iterator.hasNext()) {
                // the remaining objects are routed by the class of the first one
                if (clazz.equals(RatingPopupSettings.class)) {
                    pl_tallarel_data_model_RatingPopupSettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LicensePlate.class)) {
                    pl_tallarel_data_model_LicensePlateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Payment.class)) {
                    pl_tallarel_data_model_PaymentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ApplicationSettings.class)) {
                    pl_tallarel_data_model_ApplicationSettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Prediction.class)) {
                    pl_tallarel_data_model_PredictionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Advertisement.class)) {
                    pl_tallarel_data_model_AdvertisementRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Session.class)) {
                    pl_tallarel_data_model_SessionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CouponTallaRel.class)) {
                    pl_tallarel_data_model_CouponTallaRelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * The target class is given explicitly rather than taken from an object, so checkClass is
     * applied to it first. update is passed unchanged to the proxy, and a JSONException from the
     * proxy propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The check runs before any JSON is read, so no proxy is called for a class that
        // checkClass rejects.
        checkClass(clazz);

        if (clazz.equals(RatingPopupSettings.class)) {
            return clazz.cast(pl_tallarel_data_model_RatingPopupSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LicensePlate.class)) {
            return clazz.cast(pl_tallarel_data_model_LicensePlateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Payment.class)) {
            return clazz.cast(pl_tallarel_data_model_PaymentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ApplicationSettings.class)) {
            return clazz.cast(pl_tallarel_data_model_ApplicationSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Prediction.class)) {
            return clazz.cast(pl_tallarel_data_model_PredictionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Advertisement.class)) {
            return clazz.cast(pl_tallarel_data_model_AdvertisementRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Session.class)) {
            return clazz.cast(pl_tallarel_data_model_SessionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CouponTallaRel.class)) {
            return clazz.cast(pl_tallarel_data_model_CouponTallaRelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Unlike the JSON object variant, this one has no update flag. An IOException from reading the
     * stream propagates to the caller, and the reader is left at whatever position the proxy
     * stopped.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The check runs before the reader is touched, so no tokens are consumed for a class that
        // checkClass rejects.
        checkClass(clazz);

        if (clazz.equals(RatingPopupSettings.class)) {
            return clazz.cast(pl_tallarel_data_model_RatingPopupSettingsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LicensePlate.class)) {
            return clazz.cast(pl_tallarel_data_model_LicensePlateRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Payment.class)) {
            return clazz.cast(pl_tallarel_data_model_PaymentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ApplicationSettings.class)) {
            return clazz.cast(pl_tallarel_data_model_ApplicationSettingsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Prediction.class)) {
            return clazz.cast(pl_tallarel_data_model_PredictionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Advertisement.class)) {
            return clazz.cast(pl_tallarel_data_model_AdvertisementRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Session.class)) {
            return clazz.cast(pl_tallarel_data_model_SessionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CouponTallaRel.class)) {
            return clazz.cast(pl_tallarel_data_model_CouponTallaRelRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Unlike the other object-based dispatchers, this one does not test for RealmObjectProxy. It
     * takes the superclass unconditionally, so it routes correctly only when realmObject is a
     * proxy whose direct superclass is one of the eight model classes.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // realmObject is expected to be a generated proxy, so its superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(RatingPopupSettings.class)) {
            // The copy starts at depth 0, while maxDepth and the caller's cache are passed through
            // unchanged. The proxy's own handling of those values sets how deep related objects
            // are copied.
            return clazz.cast(pl_tallarel_data_model_RatingPopupSettingsRealmProxy.createDetachedCopy((RatingPopupSettings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LicensePlate.class)) {
            return clazz.cast(pl_tallarel_data_model_LicensePlateRealmProxy.createDetachedCopy((LicensePlate) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Payment.class)) {
            return clazz.cast(pl_tallarel_data_model_PaymentRealmProxy.createDetachedCopy((Payment) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ApplicationSettings.class)) {
            return clazz.cast(pl_tallarel_data_model_ApplicationSettingsRealmProxy.createDetachedCopy((ApplicationSettings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Prediction.class)) {
            return clazz.cast(pl_tallarel_data_model_PredictionRealmProxy.createDetachedCopy((Prediction) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Advertisement.class)) {
            return clazz.cast(pl_tallarel_data_model_AdvertisementRealmProxy.createDetachedCopy((Advertisement) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Session.class)) {
            return clazz.cast(pl_tallarel_data_model_SessionRealmProxy.createDetachedCopy((Session) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CouponTallaRel.class)) {
            return clazz.cast(pl_tallarel_data_model_CouponTallaRelRealmProxy.createDetachedCopy((CouponTallaRel) realmObject, 0, maxDepth, cache));
        } else {
            // Reached when the superclass matches none of the eight, and the exception is built
            // from that superclass, not from realmObject's own class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true regardless of arguments or state.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}

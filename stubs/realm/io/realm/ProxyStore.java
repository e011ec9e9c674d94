// Stand-in for Realm's storage: the rows of each configuration in memory, and the work of the generated proxies.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;

final class ProxyStore {
    private static final Map<String, Map<Class<?>, Map<Object, RealmModel>>> DATA = new HashMap<>();
    private static final Map<String, Long> VERSIONS = new HashMap<>();

    static synchronized void reset() { DATA.clear(); VERSIONS.clear(); }
    static synchronized void delete(String name) { DATA.remove(name); VERSIONS.remove(name); }

    static synchronized void open(RealmConfiguration c) {
        String name = c.getRealmFileName();
        Long old = VERSIONS.get(name);
        // Only the version number is compared here; Realm also demands a migration when the model
        // fields change, and rejects a version lower than the stored one.
        if (old != null && old != c.getSchemaVersion()) {
            if (c.deleteRealmIfMigrationNeeded) DATA.remove(name);
            else if (c.getMigration() == null) throw new RealmMigrationNeededException(name, "Migration is required due to schema version change from " + old + " to " + c.getSchemaVersion());
            else c.getMigration().migrate(new DynamicRealm(c), old, c.getSchemaVersion());
        }
        VERSIONS.put(name, c.getSchemaVersion());
    }

    private static Map<Object, RealmModel> table(BaseRealm realm, Class<?> clazz) {
        return DATA.computeIfAbsent(realm.configuration.getRealmFileName(), k -> new HashMap<>()).computeIfAbsent(clazz, k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmModel> Class<E> modelClass(E object) {
        return (Class<E>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());
    }

    private static Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic() && !f.isAnnotationPresent(Ignore.class)) {
                    f.setAccessible(true);
                    fields.put(f.getName(), f);
                }
        return fields;
    }

    private static Object get(Field f, Object o) {
        try { return f.get(o); } catch (IllegalAccessException e) { throw new RealmException(f.toString(), e); }
    }

    /**
     * Fields are copied flat, so a linked object or list is shared by reference, whereas Realm
     * copies the linked objects as well.
     */
    private static <E extends RealmModel> E copyValues(E from, E to) {
        for (Field f : fields(modelClass(from)).values()) {
            Object v = get(f, from);
            try { f.set(to, v instanceof Date ? new Date(((Date) v).getTime()) : v); } catch (IllegalAccessException e) { throw new RealmException(f.toString(), e); }
        }
        return to;
    }

    @SuppressWarnings("unchecked")
    static synchronized <E extends RealmModel> E copyOrUpdate(Realm realm, ColumnInfo columnInfo, E object, boolean update) {
        Class<E> clazz = modelClass(object);
        Map<Object, RealmModel> table = table(realm, clazz);
        if (table.containsValue(object)) return object;
        Field pk = null;
        for (Field f : fields(clazz).values()) if (f.isAnnotationPresent(PrimaryKey.class)) pk = f;
        if (update && pk == null) throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        Object key = pk == null ? new Object() : get(pk, object);
        E row = (E) table.get(key);
        if (row != null && !update) throw new RealmException("Primary key value already exists: " + key);
        if (row == null) {
            row = realm.configuration.mediator(clazz).newInstance(clazz, realm, null, columnInfo, false, Collections.emptyList());
            table.put(key, row);
        }
        return copyValues(object, row);
    }

    static void insert(Realm realm, RealmModel object, boolean update) {
        copyOrUpdate(realm, realm.getSchema().getColumnInfo(modelClass(object)), object, update);
    }

    static void insert(Realm realm, Iterator<? extends RealmModel> objects, boolean update) {
        while (objects.hasNext()) insert(realm, objects.next(), update);
    }

    static <E extends RealmModel> E detach(E object, int depth, int maxDepth) {
        if (object == null || depth > maxDepth) return null;
        try {
            return copyValues(object, modelClass(object).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) { throw new RealmException(object.getClass().toString(), e); }
    }

    /**
     * Realm can build objects from JSON; this stub always throws instead.
     */
    static <E> E noJson() { throw new UnsupportedOperationException("The Realm stand-in has no JSON import."); }

    static synchronized <E extends RealmModel> RealmResults<E> find(Realm realm, Class<E> clazz, List<Object[]> conditions) {
        Map<String, Field> fields = fields(clazz);
        for (Object[] c : conditions)
            if (!fields.containsKey(c[0])) throw new IllegalArgumentException("Invalid query: field '" + c[0] + "' not found in class '" + clazz.getSimpleName() + "'.");
        // The results are a fixed snapshot, while Realm's results are live and follow later
        // writes.
        RealmResults<E> results = new RealmResults<>();
        rows:
        for (RealmModel row : table(realm, clazz).values()) {
            for (Object[] c : conditions) {
                Object v = get(fields.get(c[0]), row);
                boolean same = v instanceof Number && c[1] instanceof Number
                        ? ((Number) v).doubleValue() == ((Number) c[1]).doubleValue() && ((Number) v).longValue() == ((Number) c[1]).longValue()
                        : Objects.equals(v, c[1]);
                if (!same) continue rows;
            }
            results.add(clazz.cast(row));
        }
        return results;
    }

    static synchronized void remove(Object object) {
        for (Map<Class<?>, Map<Object, RealmModel>> tables : DATA.values())
            for (Map<Object, RealmModel> table : tables.values()) table.values().removeIf(row -> row == object);
    }

    static synchronized void clear(Realm realm, Class<?> clazz) {
        if (clazz == null) DATA.remove(realm.configuration.getRealmFileName());
        else table(realm, clazz).clear();
    }
}

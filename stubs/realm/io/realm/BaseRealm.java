// Stand-in for Realm's API: the common base of Realm and DynamicRealm.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import java.io.Closeable;
import java.util.List;

public abstract class BaseRealm implements Closeable {
    static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);
    final RealmConfiguration configuration;
    private final RealmSchema schema;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        schema = new RealmSchema(configuration);
    }

    public RealmSchema getSchema() { return schema; }

    /**
     * close does nothing in this stub, unlike Realm, where a closed instance refuses further use
     * with IllegalStateException.
     */
    @Override
    public void close() {}

    static final class RealmObjectContext {
        BaseRealm realm; Row row; ColumnInfo columnInfo; boolean acceptDefaultValue; List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm; this.row = row; this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue; this.excludeFields = excludeFields;
        }

        public void clear() { set(null, null, null, false, null); }
    }
}

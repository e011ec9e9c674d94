// Stand-in for Realm's API: a Realm's schema, which hands out each class's column info through the mediator.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final RealmConfiguration configuration;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<>();

    RealmSchema(RealmConfiguration configuration) { this.configuration = configuration; }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo info = columnInfos.get(clazz);
        if (info == null) {
            RealmProxyMediator mediator = configuration.mediator(clazz);
            info = mediator.createColumnInfo(clazz, new OsSchemaInfo(mediator.getExpectedObjectSchemaInfoMap().values()));
            columnInfos.put(clazz, info);
        }
        return info;
    }
}

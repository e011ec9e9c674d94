// Stand-in for Realm's API: a Realm's name, schema version, migration and the mediators of its modules.
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmProxyMediator;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class RealmConfiguration {
    private final String name;
    private final long schemaVersion;
    private final RealmMigration migration;
    final boolean deleteRealmIfMigrationNeeded;
    private final List<RealmProxyMediator> mediators;

    private RealmConfiguration(Builder b) {
        name = b.name; schemaVersion = b.schemaVersion; migration = b.migration;
        deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded; mediators = b.mediators;
    }

    public String getRealmFileName() { return name; }
    public long getSchemaVersion() { return schemaVersion; }
    public RealmMigration getMigration() { return migration; }

    RealmProxyMediator mediator(Class<? extends RealmModel> clazz) {
        for (RealmProxyMediator m : mediators) if (m.getModelClasses().contains(clazz)) return m;
        if (mediators.isEmpty()) throw new RealmException(clazz + " is not part of the schema for this Realm.");
        // A class that no module lists falls back to the first mediator here, where Realm throws
        // that the class is not part of the schema.
        return mediators.get(0);
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;
        /**
         * Without a modules call the list stays empty and every class is refused, while Realm then
         * uses its default module.
         */
        private List<RealmProxyMediator> mediators = new ArrayList<>();

        public Builder() {
            if (!Realm.initialized) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }

        public Builder modules(Object... modules) {
            mediators = new ArrayList<>();
            for (Object module : modules) {
                String mediatorName = "io.realm." + module.getClass().getSimpleName() + "Mediator";
                try {
                    Constructor<?> c = Class.forName(mediatorName).getDeclaredConstructor();
                    c.setAccessible(true);
                    mediators.add((RealmProxyMediator) c.newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new RealmException("Could not find " + mediatorName, e);
                }
            }
            return this;
        }

        public Builder name(String name) { this.name = name; return this; }
        public Builder schemaVersion(long schemaVersion) { this.schemaVersion = schemaVersion; return this; }
        public Builder migration(RealmMigration migration) { this.migration = migration; return this; }
        public Builder deleteRealmIfMigrationNeeded() { deleteRealmIfMigrationNeeded = true; return this; }
        public RealmConfiguration build() { return new RealmConfiguration(this); }
    }
}

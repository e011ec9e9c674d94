// Stand-in for Realm's API: the schema of a Realm, the set of its classes' schemas.
package io.realm.internal;

import java.util.Collection;

public final class OsSchemaInfo {
    private final Collection<OsObjectSchemaInfo> objectSchemas;
    public OsSchemaInfo(Collection<OsObjectSchemaInfo> objectSchemas) { this.objectSchemas = objectSchemas; }
}

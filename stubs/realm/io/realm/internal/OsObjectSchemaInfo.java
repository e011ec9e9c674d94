// Stand-in for Realm's API: the schema of one model class, by its internal name.
package io.realm.internal;

public final class OsObjectSchemaInfo {
    private final String className;
    public OsObjectSchemaInfo(String className) { this.className = className; }
    public String getClassName() { return className; }
}

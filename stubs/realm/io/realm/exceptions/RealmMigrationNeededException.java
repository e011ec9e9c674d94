// Stand-in for Realm's API: thrown when the stored schema version differs and no migration is set.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    private final String path;
    public RealmMigrationNeededException(String path, String message) { super(message); this.path = path; }
    public String getPath() { return path; }
}

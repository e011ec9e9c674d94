// Stand-in for Realm's API: a table row (unused by the in-memory store).
package io.realm.internal;

public interface Row {}

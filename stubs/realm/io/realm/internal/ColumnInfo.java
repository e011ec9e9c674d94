// Stand-in for Realm's API: the base of the generated proxies' column info (no columns in memory).
package io.realm.internal;

public abstract class ColumnInfo {}

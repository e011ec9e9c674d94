// Stand-in for Realm's API: the marker interface of model classes.
package io.realm;

public interface RealmModel {}

// Stand-in for Realm's io.realm.RealmModel (Realm's runtime is native code built for devices only):
// the marker of the classes that the in-memory store in Realm.java keeps.
package io.realm;

public interface RealmModel {
}

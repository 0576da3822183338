// Stand-in for Realm's io.realm.Sort: the direction of a single-field sort in the in-memory store.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

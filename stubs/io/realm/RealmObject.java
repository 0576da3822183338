// Stand-in for Realm's io.realm.RealmObject. A stored (managed) object is the one live instance of
// its row in the in-memory store of Realm.java; its own fields are the data.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient boolean managed;

    public RealmObject() {
    }

    /** Deletes this stored object; it leaves every list that linked it. */
    public final void deleteFromRealm() {
        if (!managed) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        Realm.STORE.delete(this);
    }
}

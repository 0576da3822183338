// Stand-in for Realm's io.realm.internal.RealmObjectProxy. The in-memory store never makes proxy
// subclasses: it keeps the model instances themselves, so no object implements this.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

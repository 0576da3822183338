// Stand-in for Realm's io.realm.RealmResults: a live, read-only list over the in-memory store. It
// runs its query again whenever the version its thread shows has changed (see Realm) and always
// while the thread has a write open, and its iterator walks a copy.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private List<E> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        synchronized (Realm.STORE) {
            long shown = Realm.STORE.shownVersion();
            if (rows == null || version != shown || Realm.Store.TRANSACTIONS.get() > 0) {
                rows = query.evaluate();
                version = shown;
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean deleteAllFromRealm() {
        synchronized (Realm.STORE) {
            List<E> all = new ArrayList<>(rows());
            for (E row : all) {
                Realm.STORE.delete((RealmObject) row);
            }
            return !all.isEmpty();
        }
    }
}

// Stand-in for Realm's io.realm.RealmList. A list inside a stored object is stored: adding an
// unstored object stores it first, remove only unlinks, deleteAllFromRealm deletes the elements.
// Iterators walk a copy, so deleting while iterating is safe.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    final List<E> data = new ArrayList<>();
    boolean managed;
    Class<?> type;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        synchronized (Realm.STORE) {
            return data.get(index);
        }
    }

    @Override
    public int size() {
        synchronized (Realm.STORE) {
            return data.size();
        }
    }

    @Override
    public void add(int index, E element) {
        synchronized (Realm.STORE) {
            if (managed) {
                if (element == null) {
                    throw new IllegalArgumentException("RealmList does not accept null values.");
                }
                element = Realm.STORE.copy(element);
            }
            data.add(index, element);
            Realm.STORE.changed();
        }
    }

    @Override
    public E set(int index, E element) {
        synchronized (Realm.STORE) {
            E old = data.get(index);
            // A null element is passed on to the store copy here with no null check, whereas Realm
            // throws IllegalArgumentException when null is set into a managed list of objects.
            data.set(index, managed ? Realm.STORE.copy(element) : element);
            Realm.STORE.changed();
            return old;
        }
    }

    @Override
    public E remove(int index) {
        synchronized (Realm.STORE) {
            Realm.STORE.changed();
            return data.remove(index);
        }
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        synchronized (Realm.STORE) {
            Realm.STORE.changed();
            if (elements == this) {
                boolean changed = !data.isEmpty();
                data.clear();
                return changed;
            }
            return data.removeAll(elements);
        }
    }

    @Override
    public Iterator<E> iterator() {
        synchronized (Realm.STORE) {
            return new ArrayList<>(data).iterator();
        }
    }

    /**
     * An unmanaged list still yields a query here, built over its own elements, whereas Realm
     * throws UnsupportedOperationException for where() on an unmanaged list.
     */
    public RealmQuery<E> where() {
        Class<?> elementType = type;
        if (elementType == null) {
            synchronized (Realm.STORE) {
                elementType = data.isEmpty() ? Object.class : data.get(0).getClass();
            }
        }
        return new RealmQuery<>(elementType, () -> {
            synchronized (Realm.STORE) {
                return new ArrayList<>(data);
            }
        });
    }

    /**
     * An unmanaged list is simply cleared here, whereas Realm throws UnsupportedOperationException
     * for this call on an unmanaged list.
     */
    public boolean deleteAllFromRealm() {
        synchronized (Realm.STORE) {
            boolean any = !data.isEmpty();
            for (E element : new ArrayList<>(data)) {
                if (element instanceof RealmObject && ((RealmObject) element).managed) {
                    Realm.STORE.delete((RealmObject) element);
                }
            }
            data.clear();
            Realm.STORE.changed();
            return any;
        }
    }
}

// Stand-in for Realm (io.realm.Realm), whose runtime is native code built for devices only.
// One in-memory object store per process, shared by every Realm instance on every thread: data is
// kept after close(); a stored object is the one live instance of its row, so setters on it are
// the writes; copyToRealmOrUpdate upserts by the @PrimaryKey field and overwrites every field;
// lists inside stored objects are stored lists; a deleted object leaves every list. @Required is
// not enforced, and writes apply at once (no isolation or rollback). As with Realm's auto-refresh,
// the results held on a looper thread show another thread's commits only once that thread's looper
// has run a refresh; its own writes show at once.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Realm implements Closeable {

    static final Store STORE = new Store();

    private volatile boolean closed;

    private Realm() {
    }

    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        STORE.watch(Looper.myLooper());
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, () -> STORE.rows(clazz));
    }

    public void beginTransaction() {
        Store.TRANSACTIONS.set(Store.TRANSACTIONS.get() + 1);
    }

    public void commitTransaction() {
        Store.TRANSACTIONS.set(Math.max(0, Store.TRANSACTIONS.get() - 1));
        STORE.changed();
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object == null || Store.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("copyToRealmOrUpdate needs an object of a class with a primary key");
        }
        return STORE.copy(object);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return STORE.copy(object);
    }

    public void refresh() {
        if (Looper.myLooper() != null) {
            STORE.refresh(Looper.myLooper());
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    /** Writes every stored row, one line each, as class and field values. */
    public void writeCopyTo(File destination) {
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file already exists: " + destination);
        }
        synchronized (STORE) {
            try (FileWriter writer = new FileWriter(destination)) {
                for (Map.Entry<Class<?>, List<RealmObject>> table : STORE.tables.entrySet()) {
                    for (RealmObject row : table.getValue()) {
                        StringBuilder line = new StringBuilder(table.getKey().getSimpleName());
                        for (Field field : Store.fields(table.getKey())) {
                            line.append('\t').append(field.getName()).append('=').append(Store.get(field, row));
                        }
                        writer.write(line.append('\n').toString());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The rows of every class, in insertion order. All access is synchronized on the store. */
    static final class Store {
        /** The writes open on the current thread. */
        static final ThreadLocal<Integer> TRANSACTIONS = ThreadLocal.withInitial(() -> 0);
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
        long version;
        /** The loopers of the threads that opened a Realm, with the version each one shows. */
        private final Map<Looper, Long> shown = new HashMap<>();
        private final Set<Looper> refreshing = new HashSet<>();

        synchronized void watch(Looper looper) {
            if (looper != null) {
                shown.putIfAbsent(looper, version);
            }
        }

        /** The version the current thread shows: the latest, except on a looper thread not yet refreshed. */
        synchronized long shownVersion() {
            Looper looper = Looper.myLooper();
            return looper == null ? version : shown.getOrDefault(looper, version);
        }

        synchronized void refresh(Looper looper) {
            shown.computeIfPresent(looper, (l, v) -> version);
            refreshing.remove(looper);
        }

        /** A change: the writing thread shows it at once, other looper threads once their looper refreshes. */
        synchronized void changed() {
            version++;
            Looper current = Looper.myLooper();
            if (current != null) {
                refresh(current);
            }
            for (Looper looper : shown.keySet()) {
                if (looper != current && refreshing.add(looper)) {
                    new Handler(looper).post(() -> refresh(looper));
                }
            }
        }

        synchronized List<Object> rows(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }

        /** Upserts by primary key, or adds a row for a class without one; lists cascade. */
        @SuppressWarnings("unchecked")
        synchronized <E> E copy(E object) {
            RealmObject source = (RealmObject) object;
            if (source.managed) {
                return object;
            }
            Class<?> clazz = object.getClass();
            Field key = primaryKey(clazz);
            RealmObject target = null;
            if (key != null) {
                Object id = get(key, source);
                for (RealmObject row : tables.getOrDefault(clazz, new ArrayList<>())) {
                    if (Objects.equals(get(key, row), id)) {
                        target = row;
                        break;
                    }
                }
            }
            boolean created = target == null;
            if (created) {
                try {
                    target = (RealmObject) clazz.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("A stored class needs a public no-arg constructor: " + clazz, e);
                }
            }
            for (Field field : fields(clazz)) {
                Object value = get(field, source);
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    Object current = get(field, target);
                    RealmList<Object> list = current instanceof RealmList && ((RealmList<?>) current).managed
                            ? (RealmList<Object>) current : new RealmList<>();
                    list.managed = true;
                    list.type = elementType(field);
                    List<Object> elements = value == null ? new ArrayList<>() : new ArrayList<>((List<Object>) value);
                    list.data.clear();
                    for (Object element : elements) {
                        list.data.add(copy(element));
                    }
                    value = list;
                }
                set(field, target, value);
            }
            if (created) {
                target.managed = true;
                tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(target);
            }
            changed();
            return (E) target;
        }

        synchronized void delete(RealmObject object) {
            List<RealmObject> table = tables.get(object.getClass());
            if (table != null) {
                table.removeIf(row -> row == object);
            }
            object.managed = false;
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                for (Field field : fields(entry.getKey())) {
                    if (RealmList.class.isAssignableFrom(field.getType())) {
                        for (RealmObject row : entry.getValue()) {
                            RealmList<?> list = (RealmList<?>) get(field, row);
                            if (list != null) {
                                list.data.removeIf(element -> element == object);
                            }
                        }
                    }
                }
            }
            changed();
        }

        /** The stored fields: those the model class declares, neither static nor transient. */
        static synchronized List<Field> fields(Class<?> clazz) {
            return FIELDS.computeIfAbsent(clazz, c -> {
                List<Field> fields = new ArrayList<>();
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                return fields;
            });
        }

        static Field field(Class<?> clazz, String name) {
            for (Field field : fields(clazz)) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            return null;
        }

        static Field primaryKey(Class<?> clazz) {
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
            return null;
        }

        static Class<?> elementType(Field listField) {
            return (Class<?>) ((ParameterizedType) listField.getGenericType()).getActualTypeArguments()[0];
        }

        static Object get(Field field, Object row) {
            try {
                return field.get(row);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void set(Field field, Object row, Object value) {
            try {
                field.set(row, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

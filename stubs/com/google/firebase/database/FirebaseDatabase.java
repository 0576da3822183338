// Stand-in for the Firebase Realtime Database (not served here): one in-process back end, a JSON
// tree kept in memory for the life of the process. At start it loads the data an administrator
// keeps (backend-data.json beside this file). After every write it tells the listeners what changed
// and runs the server functions of com.google.firebase.ServerFunctions. ".info/connected" is true
// and ".info/serverTimeOffset" is 0.
package com.google.firebase.database;

import com.google.firebase.ServerFunctions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final ReentrantLock lock = new ReentrantLock();
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Listening> listening = new ArrayList<>();
    final Set<String> armedOnDisconnect = Collections.synchronizedSet(new HashSet<>());

    @SuppressWarnings("unchecked")
    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("backend-data.json")) {
            Object data = fromJson(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            root.putAll((Map<String, Object>) normalize(data));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The back end's data could not be loaded", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * The body is empty, so nothing is kept on disk; Firebase turns on its disk cache and throws
     * if this is called after the database is first used.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    /** A copy of the value at a path, or null. */
    Object read(List<String> path) {
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            Map<String, Object> info = new TreeMap<>();
            info.put("connected", Boolean.TRUE);
            info.put("serverTimeOffset", 0L);
            return path.size() == 1 ? info : path.size() == 2 ? info.get(path.get(1)) : null;
        }
        lock.lock();
        try {
            Object node = root;
            for (String key : path) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            return copy(node, TreeMap::new);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sets each path to its value (null deletes), then notifies listeners and runs the server
     * functions once for the location written at, telling them what its table held before.
     */
    void write(List<String> at, Map<List<String>, Object> writes) {
        lock.lock();
        try {
            Object tableBefore = at.isEmpty() ? null : read(at.subList(0, 1));
            for (Map.Entry<List<String>, Object> write : writes.entrySet()) {
                set(write.getKey(), normalize(write.getValue()));
            }
            // Listeners are called synchronously, on the writing thread and with the lock held,
            // before write returns; Firebase raises these events later, on the main thread.
            notifyListeners();
            ServerFunctions.onDatabaseWrite(at, tableBefore);
        } finally {
            lock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    private void set(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object next = node.get(key);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new TreeMap<String, Object>();
                node.put(key, next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        } else {
            node.put(last, value);
        }
    }

    void listen(Query query, Object listener) {
        lock.lock();
        try {
            Listening registration = new Listening(query, listener);
            listening.add(registration);
            registration.update();
        } finally {
            lock.unlock();
        }
    }

    void unlisten(Query query, Object listener) {
        lock.lock();
        try {
            for (Iterator<Listening> it = listening.iterator(); it.hasNext(); ) {
                Listening registration = it.next();
                if (registration.listener == listener && registration.query.sameAs(query)) {
                    registration.active = false;
                    it.remove();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    private void notifyListeners() {
        for (Listening registration : new ArrayList<>(listening)) {
            registration.update();
        }
    }

    /** One listener on one query, with the last view it was given. */
    private static final class Listening {
        final Query query;
        final Object listener;
        boolean active = true;
        boolean started;
        Object last;

        Listening(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        @SuppressWarnings("unchecked")
        void update() {
            if (!active) {
                return;
            }
            Object now = query.view();
            if (started && Objects.equals(now, last)) {
                return;
            }
            Object before = last;
            last = now;
            started = true;
            if (listener instanceof ValueEventListener) {
                ((ValueEventListener) listener).onDataChange(query.snapshot(now));
                return;
            }
            // onChildMoved is never called in this stub because the order of children is not
            // tracked; Firebase calls it when a child's position in the query's order changes.
            ChildEventListener children = (ChildEventListener) listener;
            Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : Collections.emptyMap();
            Map<String, Object> current = now instanceof Map ? (Map<String, Object>) now : Collections.emptyMap();
            for (Map.Entry<String, Object> child : current.entrySet()) {
                if (!active) {
                    return;
                }
                if (!old.containsKey(child.getKey())) {
                    // previousChildName is always null here; Firebase passes the key of the child
                    // before this one in query order, and null only for the first child.
                    children.onChildAdded(new DataSnapshot(child.getKey(), child.getValue()), null);
                } else if (!old.get(child.getKey()).equals(child.getValue())) {
                    children.onChildChanged(new DataSnapshot(child.getKey(), child.getValue()), null);
                }
            }
            for (Map.Entry<String, Object> child : old.entrySet()) {
                if (active && !current.containsKey(child.getKey())) {
                    children.onChildRemoved(new DataSnapshot(child.getKey(), child.getValue()));
                }
            }
        }
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    /** A deep copy, its maps made by the given factory. */
    static Object copy(Object value, Supplier<Map<String, Object>> maps) {
        if (value instanceof Map) {
            Map<String, Object> map = maps.get();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                map.put((String) child.getKey(), copy(child.getValue(), maps));
            }
            return map;
        }
        return value;
    }

    /** The stored form: sorted maps without nulls or empty maps, whole numbers as Long. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                Object stored = normalize(child.getValue());
                if (stored != null) {
                    map.put(String.valueOf(child.getKey()), stored);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) && Math.abs(number) < 9.007199254740992E15 ? (Object) (long) number : (Object) number;
        }
        // Only strings, booleans, numbers and maps are accepted; Firebase also stores lists and
        // plain Java objects (through their getters and public fields), and throws
        // DatabaseException for what it cannot store.
        throw new IllegalArgumentException("The database cannot store a " + value.getClass().getName());
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new TreeMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }
}

// Part of the in-process Firebase Realtime Database stand-in (FirebaseDatabase.java): a location, or
// the children of a location whose field equals a value. Value listeners get the current value at
// once and on every change; child listeners get every existing child as added, then added,
// changed and removed (with the last value) as children start or stop matching.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    final String orderByChild;
    final Object equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String childPath) {
        return new Query(database, path, childPath, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value);
    }

    public Query equalTo(boolean value) {
        return new Query(database, path, orderByChild, value);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(snapshot(view()));
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    /** A copy of what this query sees now: the value, or the matching children (null for none). */
    Object view() {
        Object value = database.read(path);
        if (orderByChild == null || !(value instanceof Map)) {
            return orderByChild == null ? value : null;
        }
        Map<String, Object> matching = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            Object field = child.getValue();
            for (String part : FirebaseDatabase.split(orderByChild)) {
                field = field instanceof Map ? ((Map<?, ?>) field).get(part) : null;
            }
            if (equalTo != null && equalTo.equals(field)) {
                matching.put((String) child.getKey(), child.getValue());
            }
        }
        return matching.isEmpty() ? null : matching;
    }

    DataSnapshot snapshot(Object value) {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    boolean sameAs(Query other) {
        return path.equals(other.path) && Objects.equals(orderByChild, other.orderByChild) && Objects.equals(equalTo, other.equalTo);
    }
}

// Part of the in-process Firebase Realtime Database stand-in (FirebaseDatabase.java): a location.
// updateChildren merges (a key may be a path, a null value deletes), and the same path always
// gives the same toString().
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    /**
     * Path characters are not checked here, unlike Firebase, which throws DatabaseException for
     * '.', '#', '$', '[' or ']' in a path.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        Map<List<String>, Object> writes = new HashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            writes.put(child(entry.getKey()).path, entry.getValue());
        }
        database.write(path, writes);
        if (listener != null) {
            // The listener is called synchronously, before this method returns; Firebase reports
            // completion later, on the main thread.
            listener.onComplete(null, this);
        }
    }

    public void removeValue(CompletionListener listener) {
        removeValue();
        if (listener != null) {
            listener.onComplete(null, this);
        }
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> setValue(Object value) {
        Map<List<String>, Object> writes = new HashMap<>();
        writes.put(path, value);
        database.write(path, writes);
        return FirebaseTask.succeeded(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(database, toString());
    }

    @Override
    public String toString() {
        return "firebase:/" + String.join("/", path);
    }
}

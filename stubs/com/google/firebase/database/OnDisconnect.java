// Part of the in-process Firebase Realtime Database stand-in (FirebaseDatabase.java). The in-process
// connection never drops, so an armed removal is only recorded until it is cancelled.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseTask;

public class OnDisconnect {

    private final FirebaseDatabase database;
    private final String path;

    OnDisconnect(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public Task<Void> removeValue() {
        database.armedOnDisconnect.add(path);
        return FirebaseTask.succeeded(null);
    }

    public Task<Void> cancel() {
        database.armedOnDisconnect.remove(path);
        return FirebaseTask.succeeded(null);
    }
}

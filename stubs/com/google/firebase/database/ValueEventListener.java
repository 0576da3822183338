// Part of the in-process Firebase Realtime Database stand-in (FirebaseDatabase.java).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

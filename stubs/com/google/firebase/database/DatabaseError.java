// Part of the in-process Firebase Realtime Database stand-in (FirebaseDatabase.java).
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

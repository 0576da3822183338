// Stand-in for Firebase Instance ID: a token made once per install and kept in the app's own
// preferences.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences preferences = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.iid", 0);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).commit();
        }
        return token;
    }
}

// Part of the in-process Firebase Authentication stand-in (FirebaseAuth.java): one account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseTask;

import java.util.UUID;

public class FirebaseUser {

    final String uid;
    final String provider;
    final String email;
    final String password;
    final String displayName;

    FirebaseUser(String uid, String provider, String email, String password, String displayName) {
        this.uid = uid;
        this.provider = provider;
        this.email = email;
        this.password = password;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** A new ID token on every call. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // This stub ignores forceRefresh and gives a new random UUID on each call, not a cached
        // token as in Firebase.
        return FirebaseTask.succeeded(new GetTokenResult(UUID.randomUUID().toString()));
    }
}

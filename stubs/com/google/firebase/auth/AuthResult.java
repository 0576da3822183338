// Part of the in-process Firebase Authentication stand-in (FirebaseAuth.java).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}

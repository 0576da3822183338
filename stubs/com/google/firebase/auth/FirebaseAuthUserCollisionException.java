// Part of the in-process Firebase Authentication stand-in (FirebaseAuth.java): the e-mail belongs to
// another account.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}

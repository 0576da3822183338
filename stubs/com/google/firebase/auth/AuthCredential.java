// Part of the in-process Firebase Authentication stand-in (FirebaseAuth.java): a sign-in provider's
// token for an account.
package com.google.firebase.auth;

public abstract class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}

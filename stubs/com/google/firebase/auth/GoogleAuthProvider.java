// Part of the in-process Firebase Authentication stand-in (FirebaseAuth.java).
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken) {
        };
    }
}

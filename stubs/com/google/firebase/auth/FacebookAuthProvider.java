// Part of the in-process Firebase Authentication stand-in (FirebaseAuth.java).
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken) {
        };
    }
}

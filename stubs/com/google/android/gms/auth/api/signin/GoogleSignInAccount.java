// Stand-in for a Google sign-in account (see GoogleSignIn.java). Its id token is a URL-encoded query
// with the account's email and name, which the Firebase Authentication stand-in accepts.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}

// Stand-in for the Facebook SDK's access token (see FacebookSdk.java): a URL-encoded query with the
// email and name of the device's Facebook account, which the Firebase Authentication stand-in
// accepts.
package com.facebook;

public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

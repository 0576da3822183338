// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin; a sign-in service, not
// rebuilt): a client that signs in with this device's Google account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }
}

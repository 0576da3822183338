// Stand-in for the Facebook SDK (not rebuilt: an ad and sign-in service). Like the real SDK, it is
// initialized automatically when the app starts.
package com.facebook;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return true;
    }
}

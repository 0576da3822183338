// Stand-in for the Facebook SDK's callback manager (see FacebookSdk.java). The stand-in's log-in
// opens no activity, so no result comes back through it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}

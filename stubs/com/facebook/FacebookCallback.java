// Stand-in for the Facebook SDK's sign-in callback (see FacebookSdk.java).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

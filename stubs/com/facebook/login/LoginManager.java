// Stand-in for the Facebook SDK's log-in (see com.facebook.FacebookSdk): no web flow. It signs in
// with the Facebook account of this device (Android accounts of type "com.facebook.auth.login"),
// and cancels when the device has none.
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccountManager accounts = AccountManager.get(activity);
        Account[] facebook = accounts.getAccountsByType("com.facebook.auth.login");
        if (facebook.length == 0) {
            callback.onCancel();
            return;
        }
        Uri.Builder token = new Uri.Builder().appendQueryParameter("email", facebook[0].name);
        String name = accounts.getUserData(facebook[0], "name");
        if (name != null) {
            token.appendQueryParameter("name", name);
        }
        callback.onSuccess(new LoginResult(new AccessToken(token.build().getEncodedQuery())));
    }
}

// Stand-in for Google sign-in's client (see GoogleSignIn.java): no account picker or web flow. It
// signs in with the Google account of this device (Android accounts of type "com.google"), and
// fails when the device has none.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseTask;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        AccountManager accounts = AccountManager.get(context);
        Account[] google = accounts.getAccountsByType("com.google");
        if (google.length == 0) {
            return FirebaseTask.failed(new Exception("This device has no Google account"));
        }
        Uri.Builder token = new Uri.Builder().appendQueryParameter("email", google[0].name);
        String name = accounts.getUserData(google[0], "name");
        if (name != null) {
            token.appendQueryParameter("name", name);
        }
        return FirebaseTask.succeeded(new GoogleSignInAccount(token.build().getEncodedQuery()));
    }
}

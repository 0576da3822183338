/*
 * Facebook sign-in works through a CallbackManager created in onCreate and fed by
 * onActivityResult; the callback registered there only fires because of that forwarding. Google
 * sign-in is a silent sign-in whose listener is tied to this activity. Both paths show a progress
 * dialog and hand the provider's token to TroopMarket. The outcome arrives later as an event
 * handled by the form shown in R.id.content, which updateContent swaps and which is the sign-up
 * form on a fresh launch.
 */
package com.lanverio.troopmarket.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.ui.TroopMarketActivity;

import java.util.Arrays;

/**
 * Hosts the sign-up and log-in forms, and runs the Facebook and Google sign-ins they offer. The
 * forms receive the login results and call finishAuth, which returns RESULT_OK to the caller once
 * signed in.
 */
public class AuthActivity extends TroopMarketActivity {

    private CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        // The manager is created before registerCallback and before any onActivityResult, which
        // dereferences it.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The fragment's onLogin dismisses the dialog.
                showProgressDialog("Signing in", "Please wait…", true);
                TroopMarket.facebookLogin(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                AppHelpers.showToast("Facebook sign-in was cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                AppHelpers.showToast(error.getMessage());
            }
        });

        // After recreation the fragment manager restores the form shown before, for example the
        // log-in form after a rotation; adding a sign-up form only on a fresh start keeps that
        // restored form.
        if (savedInstanceState == null) {
            updateContent(new SignUpFragment());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the result of the Facebook login screen never reaches the
        // callback registered in onCreate.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void updateContent(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The tag is the fragment's simple class name, for example "LoginFragment". No back stack
        // entry is added, so back does not return to the previous form.
        ft.replace(R.id.content, fragment, fragment.getClass().getSimpleName());
        ft.commit();
    }

    public void facebookLogin() {
        // Asks for the email and public profile permissions; the answer comes back through
        // onActivityResult to the registered callback.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    public void googleLogin() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // silentSignIn opens no sign-in screen; when it cannot complete, the task fails and only
        // the toast below is shown.
        GoogleSignIn.getClient(this, options).silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    showProgressDialog("Signing in", "Please wait…", true);
                    TroopMarket.googleLogin(task.getResult().getIdToken());
                } else {
                    AppHelpers.showToast("Google sign-in failed");
                }
            }
        });
    }

    public void finishAuth(boolean success) {
        // Only success gives RESULT_OK; every other call reports RESULT_CANCELED before the
        // activity closes.
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}

/*
 * Shared base activity that records resumed or paused state in TroopMarketApplication and sends
 * the user to the dashboard when that state is -1. It logs Facebook activation, deferred app links
 * and Firebase dynamic links. It owns at most one blocking progress dialog, which locks rotation
 * while it is shown and is closed through dismissProgressDialog. It also keeps a lazily created
 * event logger and can email the local Realm database file.
 */
package com.lanverio.troopmarket.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketApplication;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import java.io.File;

@SuppressLint("Registered")
public class TroopMarketActivity extends AppCompatActivity {

    public static final int PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 100;
    public static final int PERMISSION_REQUEST_DOWNLOAD = 103;

    private MaterialDialog mDialog;

    private AppEventsLogger mLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TROOP_MARKET_LIFECYCLE", "TroopMarketActivity::onCreate()");

        // Every activity other than the dashboard is redirected when the state is -1. finish does
        // not return, so the rest of onCreate still runs on the closing activity.
        if ((TroopMarketApplication.getAppState() == -1) &&
                !(this instanceof DashboardActivity)) {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.activateApp(getApplication());
        }

        // The deferred link is fetched on each onCreate and is only logged.
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                if (appLinkData != null) {
                    Log.d("DEBUG_FACEBOOK_SDK", appLinkData.getArgumentBundle().toString());
                } else {
                    Log.d("DEBUG_FACEBOOK_SDK", "AppLinkData is Null");
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("TROOP_MARKET_LIFECYCLE", "TroopMarketActivity::onStop()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("TROOP_MARKET_LIFECYCLE", "TroopMarketActivity::onStart()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("TROOP_MARKET_LIFECYCLE", "TroopMarketActivity::onPause()");
        TroopMarketApplication.setAppState(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TROOP_MARKET_LIFECYCLE", "TroopMarketActivity::onResume()");
        // Paired with the 0 written in onPause. The dynamic link is then read from the intent that
        // started this activity, with listeners scoped to this activity.
        TroopMarketApplication.setAppState(1);

        // Log the deep link the app was opened with, if any
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // A null result and a result without a link are both logged as no deep
                        // link.
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        if (deepLink != null) {
                            Log.d("DEEP_LINK", deepLink.toString());
                        } else {
                            Log.d("DEEP_LINK", "No deep link found");
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("DEEP_LINK", "No deep link found");
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity
        // and releases the rotation lock.
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showProgressDialog(String title, String message) {
        showProgressDialog(title, message, false);
    }

    public void showProgressDialog(String title, boolean determinate) {
        showProgressDialog(title, "", determinate);
    }

    /**
     * While mDialog is set, further calls are ignored and the title and message stay as they are.
     * With determinate true the call is progress(false, 100, false), giving a 0 to 100 bar;
     * otherwise it is indeterminate with max 0. The dialog is not cancelable, so only
     * dismissProgressDialog closes it.
     */
    public void showProgressDialog(String title, String message, boolean determinate) {
        if (mDialog == null) {
            AppHelpers.lockRotation(this);

            mDialog = new MaterialDialog.Builder(this)
                    .title(title)
                    .content(message)
                    .progress(!determinate, determinate ? 100 : 0, false)
                    .cancelable(false)
                    .widgetColorRes(R.color.troop_accent)
                    .show();
        }
    }

    // Updates the dialog's message (if given) and progress
    public void updateProgressDialog(String message, int progress) {
        // A null or empty message keeps the current text, while the progress is applied either
        // way.
        if ((message != null) && !message.isEmpty()) {
            updateProgressDialog(message);
        }

        updateProgressDialog(progress);
    }

    public void updateProgressDialog(String message) {
        if (mDialog != null) {
            mDialog.setContent(message);
        }
    }

    public void updateProgressDialog(int progress) {
        if (mDialog != null) {
            mDialog.setProgress(progress);
        }
    }

    /**
     * Clearing the field along with unlocking lets the next showProgressDialog build a new dialog.
     */
    public void dismissProgressDialog() {
        if ((mDialog != null) && mDialog.isShowing()) {
            mDialog.dismiss();
            AppHelpers.unLockRotation(this);
            mDialog = null;
        }
    }

    public void logFBEvent(String eventName, Bundle params) {

        // The logger is created on first use and reused for later events from this activity.
        if (mLogger == null) {
            mLogger = AppEventsLogger.newLogger(this);
        }

        mLogger.logEvent(eventName, params);
    }

    /**
     * Attaches the offline Realm file as a file URI to an email with a fixed recipient and
     * subject, and lets the user pick the sending app.
     */
    public void exportOfflineDatabase() {
        // Get Offline Database
        File offlineDB = TroopMarket.getOfflineDatabase(this);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Put the db File in the Intent
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Realm DB");
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(offlineDB));

        startActivity(Intent.createChooser(emailIntent, "Email Database"));
    }

}

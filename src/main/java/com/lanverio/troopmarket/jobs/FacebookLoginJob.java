/*
 * Signs in with a Facebook access token, then tries to load the user through fetchLoggedInUser
 * from RefreshJob. If that fails with FIREBASE_ENTRY_DOES_NOT_EXIST, the user is treated as new.
 * The device is then registered, a local User is built from the uid, email and name the sign-in
 * returned, and the session is switched to that user. One LoginEvent reports the last response
 * reached, with the user id and email when sign-in succeeded.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.LoginEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.User;

import java.util.HashMap;
import java.util.Map;

public class FacebookLoginJob extends RefreshJob {
    private String accessToken;

    public FacebookLoginJob(String accessToken) {
        super("login");
        this.accessToken = accessToken;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // Both stay empty if Facebook sign-in fails, so the event then carries "".
        String userId = "";
        String email = "";
        TroopMarketResponse response = FirebaseHelpers.facebookLogin(accessToken);
        if (response.succeeded()) {
            userId = (String) response.getData("uid");
            email = (String) response.getData("email");
            String name = (String) response.getData("name");
            response = fetchLoggedInUser(userId);
            // Any other fetch failure is reported as it is, and no new user is created.
            if (!response.succeeded() && response.getErrorCode().equals(TroopMarketResponse.Error.FIREBASE_ENTRY_DOES_NOT_EXIST)) {
                // User does not exist and should be added
                response = FirebaseHelpers.registerDevice(userId);
                // In this branch the only remote write is the device registration, and its
                // response is what the event reports.
                if (response.succeeded()) {
                    String deviceId = (String) response.getData("deviceId");

                    Map<String, Object> userData = new HashMap<>();
                    userData.put("id", userId);
                    userData.put("email", email);
                    userData.put("name", name);

                    User user = User.create(userData);
                    TroopMarket.setAnonymousUserId(null);
                    TroopMarket.setLoggedInUserId(userId);
                    TroopMarket.setLoggedInDeviceId(deviceId);
                    FirebaseHelpers.registerLoggedInUserListeners(userId);
                    User.setInitialized(user, true);
                }
            }
        }
        LoginEvent event = new LoginEvent(response);
        event.setUserId(userId);
        event.setEmail(email);
        event.send();
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        LoginEvent event = new LoginEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

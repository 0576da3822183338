/*
 * Signs in with a Google access token, loads or creates the signed-in user and reports the outcome
 * with a LoginEvent. After the Google login call returns a uid, the job tries to fetch that user.
 * If the remote entry does not exist, it registers a device and builds a local User from the
 * login's id, email and name instead. The async Realm is closed after the event in both onRun and
 * onCancel.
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

public class GoogleLoginJob extends RefreshJob {

    private String accessToken;

    public GoogleLoginJob(String accessToken) {
        super("login");
        this.accessToken = accessToken;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // These are filled only when the Google login succeeds, but they are put on the event
        // either way.
        String userId = "";
        String email = "";
        TroopMarketResponse response = FirebaseHelpers.googleLogin(accessToken);
        if (response.succeeded()) {
            userId = (String)response.getData("uid");
            email = (String)response.getData("email");
            String name = (String)response.getData("name");

            // A successful fetch ends the work here, and that response is sent unchanged.
            response = fetchLoggedInUser(userId);
            if (!response.succeeded()) {
                // Only a missing remote entry leads to account setup; any other failure is
                // reported as it came back.
                if (response.getErrorCode().equals(TroopMarketResponse.Error.FIREBASE_ENTRY_DOES_NOT_EXIST)) {
                    response = FirebaseHelpers.registerDevice(userId);
                    if (response.succeeded()) {

                        String deviceId = (String)response.getData("deviceId");

                        Map<String, Object> userData = new HashMap<>();
                        userData.put("id", userId);
                        userData.put("email", email);
                        userData.put("name", name);

                        User user = User.create(userData);

                        // The anonymous id is cleared before the logged-in user and device ids are
                        // stored.
                        TroopMarket.setAnonymousUserId(null);
                        TroopMarket.setLoggedInUserId(userId);
                        TroopMarket.setLoggedInDeviceId(deviceId);

                        // Listeners are registered and the user is marked initialized only after
                        // the new ids are stored.
                        FirebaseHelpers.registerLoggedInUserListeners(userId);
                        User.setInitialized(user, true);
                    }
                }
            }
        }

        LoginEvent event = new LoginEvent(response);
        event.setUserId(userId);
        event.setEmail(email);
        event.send();
        TroopMarket.closeAsyncRealm();
    }

    /**
     * Cancellation is reported as an INTERNAL error, with the throwable's message when present.
     * Unlike onRun, no user id or email is set on this event.
     */
    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        LoginEvent event = new LoginEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

/*
 * Creates an email account, registers this device for the new user id, builds a local User from
 * the name and email, and writes its profile to "userProfiles". Each step runs only after the
 * previous one succeeded, and the event reports the response of the last step reached. Only a
 * successful profile write makes the new user the logged-in user and registers their listeners.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.EmailSignUpEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.User;

import java.util.HashMap;
import java.util.Map;

public class EmailSignUpJob extends TroopMarketJob {
    private String name;
    private String email;
    private String password;

    public EmailSignUpJob(String name, String email, String password) {
        super("signUp");
        this.name = name;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // Stays empty if account creation fails, so the event then carries "".
        String userId = "";
        TroopMarketResponse response = FirebaseHelpers.emailSignUp(email, password);
        if (response.succeeded()) {
            userId = (String) response.getData("uid");
            //-- Register Device
            response = FirebaseHelpers.registerDevice(userId);
            if (response.succeeded()) {
                String deviceId = (String) response.getData("deviceId");
                Map<String, Object> data = new HashMap<>();
                data.put("id", userId);
                data.put("email", email);
                data.put("name", name);
                // The local user is created before the profile write, so it exists locally even if
                // that write fails.
                User user = User.create(data);
                //-- Create User Profile
                response = FirebaseHelpers.updateTableChild("userProfiles",
                        userId, User.getEditMap(user));
                if (response.succeeded()) {
                    // Clearing the anonymous id and setting the user and device ids together
                    // switches the session; listeners are registered and the user is marked
                    // initialized only after that.
                    TroopMarket.setAnonymousUserId(null);
                    TroopMarket.setLoggedInUserId(userId);
                    TroopMarket.setLoggedInDeviceId(deviceId);
                    FirebaseHelpers.registerLoggedInUserListeners(userId);
                    User.setInitialized(user, true);
                }
            }
        }
        EmailSignUpEvent event = new EmailSignUpEvent(response);
        event.setUserId(userId);
        event.send();
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        EmailSignUpEvent event = new EmailSignUpEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

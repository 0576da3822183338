/*
 * Signs in with email and password, then loads the signed-in user through fetchLoggedInUser,
 * inherited from RefreshJob, and sends one LoginEvent with the result. The event always carries
 * the email, and carries the user id only when sign-in succeeded. Cancellation sends an INTERNAL
 * error LoginEvent with neither value.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.LoginEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class EmailLoginJob extends RefreshJob {
    private String email;
    private String password;

    public EmailLoginJob(String email, String password) {
        super("login");
        this.email = email;
        this.password = password;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // The user id stays an empty string when sign-in fails.
        String userId = "";
        TroopMarketResponse response = FirebaseHelpers.emailLogin(email, password);
        if (response.succeeded()) {
            userId = (String) response.getData("uid");
            // This replaces the sign-in response, so once sign-in has worked the event reports the
            // result of the user fetch.
            response = fetchLoggedInUser(userId);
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

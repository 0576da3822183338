/*
 * Asks Firebase to start a password reset for one email address in a background job. The result is
 * reported with ResetPasswordEvent on both the run and cancel paths.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.ResetPasswordEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class ResetPasswordJob extends TroopMarketJob {

    private String email;

    /**
     * Unlike the removal jobs, no string is passed to the parent constructor.
     */
    public ResetPasswordJob(String email) {
        this.email = email;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // The event carries whatever response resetPassword returns, success or failure.
        TroopMarketResponse response = FirebaseHelpers.resetPassword(this.email);
        new ResetPasswordEvent(response).send();
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        ResetPasswordEvent event = new ResetPasswordEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

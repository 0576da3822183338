/*
 * Deletes one favorite-user entry from Firebase in a background job. The outcome is reported with
 * RemoveFavoriteUserEvent, whether the job runs or is cancelled.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.RemoveFavoriteUserEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class RemoveFavoriteUserJob extends TroopMarketJob {

    /**
     * The key of the child under favoriteUsers; no owner id is part of the path.
     */
    private String favoriteUserId;

    public RemoveFavoriteUserJob(String favoriteUserId) {
        super("favorite");
        this.favoriteUserId = favoriteUserId;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // The event carries whatever response the removal returns, success or failure.
        TroopMarketResponse response = FirebaseHelpers.removeTableChild("favoriteUsers", this.favoriteUserId);
        new RemoveFavoriteUserEvent(response).send();
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        RemoveFavoriteUserEvent event = new RemoveFavoriteUserEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

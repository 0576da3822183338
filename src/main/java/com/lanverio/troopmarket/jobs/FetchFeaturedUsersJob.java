/*
 * Runs fetchFeaturedUsers, inherited from RefreshJob. On cancellation it reports a
 * FetchFeaturedUsersEvent with an internal error and, when available, the throwable's message.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.FetchFeaturedUsersEvent;

public class FetchFeaturedUsersJob extends RefreshJob {

    public FetchFeaturedUsersJob() {
        super();
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        fetchFeaturedUsers();

        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);

        // Cancellation always reports failure with an INTERNAL error, so listeners still get an
        // answer for the fetch.
        FetchFeaturedUsersEvent event = new FetchFeaturedUsersEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();

        TroopMarket.closeAsyncRealm();
    }

}

/*
 * Deletes one favorite-listing entry from Firebase in a background job. The outcome is reported
 * with RemoveFavoriteListingEvent from either onRun or onCancel, and the async realm is closed on
 * both paths.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.RemoveFavoriteListingEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class RemoveFavoriteListingJob extends TroopMarketJob {

    /**
     * The key of the child under favoriteListings, used as the whole path with no user segment.
     */
    private String favoriteListingId;

    public RemoveFavoriteListingJob(String favoriteListingId) {
        // Both favorite removal jobs pass the same string, favorite, to the parent constructor.
        super("favorite");
        this.favoriteListingId = favoriteListingId;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        TroopMarketResponse response = FirebaseHelpers.removeTableChild("favoriteListings", this.favoriteListingId);
        new RemoveFavoriteListingEvent(response).send();
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        RemoveFavoriteListingEvent event = new RemoveFavoriteListingEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

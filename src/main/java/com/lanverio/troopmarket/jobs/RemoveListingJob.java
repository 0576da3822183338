/*
 * Deletes one listing from Firebase in a background job and reports the result with
 * RemoveListingEvent. Cancellation sends the same event type with an internal error.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.RemoveListingEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class RemoveListingJob extends TroopMarketJob {

    /**
     * The key of the child under listings, removed directly with no user segment.
     */
    private String listingId;

    public RemoveListingJob(String listingId) {
        super("listing");
        this.listingId = listingId;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // The response is forwarded as is, so listeners see a failed removal as a failing event.
        TroopMarketResponse response = FirebaseHelpers.removeTableChild("listings", this.listingId);
        new RemoveListingEvent(response).send();
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        RemoveListingEvent event = new RemoveListingEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

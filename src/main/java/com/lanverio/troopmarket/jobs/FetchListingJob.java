/*
 * Fetches a listing by id and stores it. When the listing belongs to someone other than the
 * logged-in user, it also stores the listing's public assets and registers listing listeners. A
 * FetchListingEvent with the listing id then reports the outcome, and cancellation reports an
 * internal error with the same id instead.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.FetchListingEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.PublicAsset;

import java.util.Map;

public class FetchListingJob extends TroopMarketNonPersistJob {

    private String listingId;

    public FetchListingJob(String listingId) {
        super();
        this.listingId = listingId;
    }

    @Override
    public void onRun() throws Throwable {
        // The base job's run hook happens first, before the listing is fetched.
        super.onRun();

        TroopMarketResponse response = FirebaseHelpers.getListing(this.listingId);

        if (response.succeeded()) {
            Map<String, Object> listingData = (Map<String, Object>)response.getData("listing");
            Listing listing = Listing.create(listingData);

            // Listings owned by the logged-in user skip asset loading and listeners, so the event
            // reports the listing response alone.
            if (!listing.getUserId().equals(TroopMarket.getLoggedInUserId())) {
                response = FirebaseHelpers.getListingAssets(this.listingId);

                if (response.succeeded()) {
                    DataSnapshot snapshot = response.getSnapshot();

                    if (snapshot != null) {
                        if (snapshot.hasChildren()) {
                            for (DataSnapshot assetSnapshot : snapshot.getChildren()) {
                                String id = assetSnapshot.getKey();
                                Map<String, Object> data = (Map<String, Object>) assetSnapshot.getValue();
                                // Asset payloads get their snapshot key as "id"; no listing id is
                                // added.
                                data.put("id", id);

                                PublicAsset.create(data);
                            }
                        }
                    }
                }

                // Listeners are registered whether or not the asset fetch succeeded.
                FirebaseHelpers.registerListingListeners(this.listingId);
            }
        }

        // The event carries whichever response was last assigned: the listing response, or for
        // another user's listing the asset response. A failed asset fetch therefore reports
        // failure even though the listing was stored.
        FetchListingEvent event = new FetchListingEvent(response);
        event.setListingId(this.listingId);
        event.send();

        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);

        FetchListingEvent event = new FetchListingEvent(TroopMarketResponse.Error.INTERNAL);
        event.setListingId(this.listingId);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();

        TroopMarket.closeAsyncRealm();
    }

}

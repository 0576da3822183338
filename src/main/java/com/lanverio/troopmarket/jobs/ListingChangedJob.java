/*
 * Applies a changed Firebase listing snapshot to the matching local Listing, but only when the
 * incoming updatedAt is newer than the stored one, and then sends a ListingChangedEvent. Listings
 * not found locally are ignored rather than created. The async Realm is closed at the end of every
 * run that does not throw.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.ListingChangedEvent;
import com.lanverio.troopmarket.models.Listing;

import java.util.Map;

public class ListingChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public ListingChangedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null) {
            String id = snapshot.getKey();

            Listing listing = Listing.getById(id);
            if (listing != null) {
                // Update Listing
                Map<String, Object> listingData = (Map<String, Object>)snapshot.getValue();
                // A listing with no stored update time counts as 0, so any positive incoming
                // updatedAt is accepted.
                Long updatedTimestamp = listing.getUpdatedAt() != null ? listing.getUpdatedAt().getTime() : 0;
                // Only strictly newer data is applied: with 1000 stored, an incoming 1000 skips
                // both update and event, while 1001 applies them. Data without an "updatedAt" key
                // is never applied, and the value must be a Long for the cast.
                if (listingData.containsKey("updatedAt") &&
                        (Long)listingData.get("updatedAt") > updatedTimestamp) {
                    // The stored listing is updated in place, and the log and event read its
                    // fields afterwards.
                    Listing.update(listing, listingData);
                    Log.d("LISTENER", "Listing Changed: " + listing.getTitle() + " ( " + listing.getId() + " )");

                    ListingChangedEvent changedEvent = new ListingChangedEvent();
                    changedEvent.setListingId(listing.getId());
                    changedEvent.setUserId(listing.getUserId());
                    changedEvent.send();
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }

}

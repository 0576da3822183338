/*
 * Deletes the local Listing whose key matches a removed Firebase snapshot and sends a
 * ListingRemovedEvent naming that listing and its owner. Keys with no local listing produce no
 * event. The async Realm is closed at the end of the run.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.ListingRemovedEvent;
import com.lanverio.troopmarket.models.Listing;

public class ListingRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public ListingRemovedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    public void onRun() throws Throwable {
        super.onRun();
        // Only existence is checked here, not a non-null value as in the added and changed jobs.
        if (snapshot != null && snapshot.exists()) {
            String id = snapshot.getKey();

            Listing listing = Listing.getById(id);
            if (listing != null) {
                // Remove Listing
                Listing.remove(listing);
                Log.d("LISTENER", "Listing Removed: " + listing.getTitle() + " ( " + listing.getId() + " )");

                ListingRemovedEvent removedEvent = new ListingRemovedEvent();
                // The event carries the snapshot key as the listing id.
                removedEvent.setListingId(id);
                removedEvent.setUserId(listing.getUserId());
                removedEvent.send();
            }
        }
        TroopMarket.closeAsyncRealm();
    }

}

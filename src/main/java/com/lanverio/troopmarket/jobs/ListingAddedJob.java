/*
 * Turns a Firebase snapshot of a newly seen listing into a local Listing record and announces it
 * with a ListingAddedEvent that carries the owner's user id. The snapshot is held from
 * construction until the job runs. onRun calls the parent's onRun first and closes the async Realm
 * at the end, whether or not a listing was stored.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.ListingAddedEvent;
import com.lanverio.troopmarket.models.Listing;

import java.util.Map;

public class ListingAddedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public ListingAddedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    public void onRun() throws Throwable {
        super.onRun();
        // A snapshot with no value is skipped, so an empty node creates nothing.
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null) {
            String id = snapshot.getKey();

            Listing listing = Listing.getById(id);
            // A listing already stored under this key is left alone, so a repeated add neither
            // recreates it nor sends a second event.
            if (listing == null) {
                // Add Listing
                Map<String, Object> listingData = (Map<String, Object>)snapshot.getValue();
                // The node key is put into the data as "id", so create receives the key with the
                // fields.
                listingData.put("id", id);
                listing = Listing.create(listingData);
                Log.d("LISTENER", "Listing Added: " + listing.getTitle() + " ( " + id + " )");

                ListingAddedEvent addedEvent = new ListingAddedEvent();
                addedEvent.setUserId(listing.getUserId());
                addedEvent.send();
            }
        }
        TroopMarket.closeAsyncRealm();
    }

}

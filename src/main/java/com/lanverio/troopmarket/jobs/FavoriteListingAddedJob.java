/*
 * Stores a newly added favorite listing from a Firebase snapshot when its key is not already held
 * locally, then sends a FavoriteListingAddedEvent that carries no ids.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FavoriteListingAddedEvent;
import com.lanverio.troopmarket.models.FavoriteListing;

import java.util.Map;

public class FavoriteListingAddedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FavoriteListingAddedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null) {
            String id = snapshot.getKey();
            // Keys already stored are skipped, so a repeated add callback neither duplicates the
            // record nor resends the event.
            if (FavoriteListing.getById(id) == null) {
                Map data = (Map) snapshot.getValue();
                data.put("id", id);
                FavoriteListing favoriteListing = FavoriteListing.create(data);
                // Logs the object through its string form rather than by id.
                Log.d("LISTENER", "Favorite Listing Added ( " + favoriteListing + " )");
                new FavoriteListingAddedEvent().send();
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

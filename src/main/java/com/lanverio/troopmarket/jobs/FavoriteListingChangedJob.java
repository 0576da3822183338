/*
 * Applies a changed favorite listing from a Firebase snapshot to its local copy when the incoming
 * "updatedAt" is newer, then sends a FavoriteListingChangedEvent with no ids. Unknown keys, and
 * maps without "updatedAt", leave local data untouched.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FavoriteListingChangedEvent;
import com.lanverio.troopmarket.models.FavoriteListing;

import java.util.Map;

public class FavoriteListingChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FavoriteListingChangedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null) {
            FavoriteListing favoriteListing = FavoriteListing.getById(snapshot.getKey());
            if (favoriteListing != null) {
                Map data = (Map) snapshot.getValue();
                if (data.containsKey("updatedAt")) {
                    Long updatedAt = (Long) data.get("updatedAt");
                    // A strict greater-than on epoch milliseconds: with 2000 stored, an incoming
                    // 2000 is skipped and an incoming 2001 is applied. A stored null becomes 0, so
                    // any positive time is applied.
                    if (updatedAt > (favoriteListing.getUpdatedAt() != null ? favoriteListing.getUpdatedAt().getTime() : 0)) {
                        FavoriteListing.update(favoriteListing, data);
                        Log.d("LISTENER", "Favorite Listing Changed ( " + favoriteListing.getId() + " )");
                        new FavoriteListingChangedEvent().send();
                    }
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

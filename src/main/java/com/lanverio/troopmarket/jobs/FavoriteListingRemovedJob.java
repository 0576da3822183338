/*
 * Mirrors a server-side removal of a favorite listing into the local store. The snapshot key is
 * used as the record's id, the matching local FavoriteListing is removed, and a
 * FavoriteListingRemovedEvent tells listeners.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FavoriteListingRemovedEvent;
import com.lanverio.troopmarket.models.FavoriteListing;

public class FavoriteListingRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FavoriteListingRemovedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        // Only the snapshot's existence is checked, not its value, because the removal needs just
        // the key.
        if (this.snapshot != null && this.snapshot.exists()) {
            String serverId = this.snapshot.getKey();

            FavoriteListing object = FavoriteListing.getById(serverId);

            if (object != null) {
                FavoriteListing.remove(object);

                Log.d("LISTENER", "Favorite Listing Removed ( " + serverId + " )");

                new FavoriteListingRemovedEvent().send();
            }
        }

        // Called after the branch, so it runs whether or not a record was found.
        TroopMarket.closeAsyncRealm();
    }

}

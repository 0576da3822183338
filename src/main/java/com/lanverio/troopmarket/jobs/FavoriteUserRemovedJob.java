/*
 * Removes the local favorite user whose id matches the snapshot key and sends a
 * FavoriteUserRemovedEvent. An id with no local record changes nothing and sends no event.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FavoriteUserRemovedEvent;
import com.lanverio.troopmarket.models.FavoriteUser;

public class FavoriteUserRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FavoriteUserRemovedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        // Only the snapshot's existence is checked, since only its key is read.
        if (this.snapshot != null && this.snapshot.exists()) {
            String serverId = this.snapshot.getKey();

            FavoriteUser object = FavoriteUser.getById(serverId);

            if (object != null) {
                FavoriteUser.remove(object);

                Log.d("LISTENER", "Favorite User Removed ( " + serverId + " )");

                new FavoriteUserRemovedEvent().send();
            }
        }

        // Called after the branch, so it runs on every path through onRun.
        TroopMarket.closeAsyncRealm();
    }

}

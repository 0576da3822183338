/*
 * Inserts a favorite user delivered by a snapshot into the local store, using the snapshot key as
 * its id, and announces it with a FavoriteUserAddedEvent. An id already present locally is
 * skipped, so repeated deliveries create no duplicate and send no second event.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FavoriteUserAddedEvent;
import com.lanverio.troopmarket.models.FavoriteUser;

import java.util.Map;

public class FavoriteUserAddedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FavoriteUserAddedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        if (this.snapshot != null && this.snapshot.exists() && this.snapshot.getValue() != null) {
            String serverId = this.snapshot.getKey();

            if (FavoriteUser.getById(serverId) == null) {
                Map<String, Object> data =
                        (Map<String, Object>)this.snapshot.getValue();

                // The key is copied into the payload under "id" so create receives the id together
                // with the other fields. This changes the map that getValue returned.
                data.put("id", serverId);

                FavoriteUser object = FavoriteUser.create(data);

                Log.d("LISTENER", "Favorite User Added ( " + object + " )");

                new FavoriteUserAddedEvent().send();
            }
        }

        TroopMarket.closeAsyncRealm();
    }

}

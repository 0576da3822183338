/*
 * Applies a server-side change to a favorite user that is already stored, found by the snapshot
 * key. It sends a FavoriteUserChangedEvent only when the change is newer than the local copy.
 * Unknown ids and payloads without "updatedAt" are ignored.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FavoriteUserChangedEvent;
import com.lanverio.troopmarket.models.FavoriteUser;

import java.util.Map;

public class FavoriteUserChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FavoriteUserChangedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        if (this.snapshot != null && this.snapshot.exists() && this.snapshot.getValue() != null) {
            String serverId = this.snapshot.getKey();

            FavoriteUser object = FavoriteUser.getById(serverId);

            if (object != null) {
                Map<String, Object> data =
                        (Map<String, Object>)this.snapshot.getValue();

                // Without an "updatedAt" field the change cannot be ordered against the local
                // copy, so it is dropped.
                if (data.containsKey("updatedAt")) {
                    Long updatedAtChanged = (Long)data.get("updatedAt");
                    // A missing local timestamp counts as 0, so any positive remote value wins.
                    // For example, remote 1500 against local 1200 updates, while 1200 against 1200
                    // does not.
                    long updatedAtLocal = (object.getUpdatedAt() != null ? object.getUpdatedAt().getTime() : 0);

                    if (updatedAtChanged > updatedAtLocal) {
                        FavoriteUser.update(object, data);

                        Log.d("LISTENER", "Favorite User Changed ( " + object.getId() + " )");

                        new FavoriteUserChangedEvent().send();
                    }
                }
            }
        }

        TroopMarket.closeAsyncRealm();
    }

}

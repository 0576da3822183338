/*
 * Refreshes a locally stored User from a featured-user snapshot keyed by user id, but only when
 * the payload's "updatedAt" is later than the local one. It then sends a FeaturedUserChangedEvent
 * carrying the id. Users not stored locally and payloads without "updatedAt" are left alone.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FeaturedUserChangedEvent;
import com.lanverio.troopmarket.models.User;

import java.util.Map;

public class FeaturedUserChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FeaturedUserChangedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        if (this.snapshot != null && this.snapshot.exists() && this.snapshot.getValue() != null) {
            String userId = this.snapshot.getKey();

            User object = User.getById(userId);

            if (object != null) {
                Map<String, Object> data =
                        (Map<String, Object>)this.snapshot.getValue();

                if (data.containsKey("updatedAt")) {
                    Long updatedAtChanged = (Long)data.get("updatedAt");
                    // A null local timestamp counts as 0. For example, remote 2000 against local
                    // 1000 updates and logs the name, while an equal or older remote stamp sends
                    // no event.
                    long updatedAtLocal = (object.getUpdatedAt() != null ? object.getUpdatedAt().getTime() : 0);

                    if (updatedAtChanged > updatedAtLocal) {
                        User.update(object, data);

                        Log.d("LISTENER", "Featured User Changed: " + object.getName());

                        FeaturedUserChangedEvent event = new FeaturedUserChangedEvent();
                        event.setUserId(userId);
                        event.send();
                    }
                }
            }
        }

        // Runs on every path.
        TroopMarket.closeAsyncRealm();
    }

}

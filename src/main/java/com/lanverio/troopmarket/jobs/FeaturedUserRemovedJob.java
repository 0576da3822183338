/*
 * Handles a featured-user removal by looking up the local User for the snapshot key. When one
 * exists, it logs the user's name and sends a FeaturedUserRemovedEvent with that id; the User
 * record is only read here.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FeaturedUserRemovedEvent;
import com.lanverio.troopmarket.models.User;

public class FeaturedUserRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FeaturedUserRemovedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        if (this.snapshot != null && this.snapshot.exists()) {
            String userId = this.snapshot.getKey();

            User object = User.getById(userId);

            // An id with no local User sends no event.
            if (object != null) {
                Log.d("LISTENER", "Featured User Removed: " + object.getName());

                FeaturedUserRemovedEvent event = new FeaturedUserRemovedEvent();
                event.setUserId(userId);
                event.send();
            }
        }

        // Called after the branch, so it runs even when no event is sent.
        TroopMarket.closeAsyncRealm();
    }

}

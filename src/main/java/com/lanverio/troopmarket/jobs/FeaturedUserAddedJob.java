/*
 * Creates a local User from a featured-user snapshot, whose key is the user's id, and sends a
 * FeaturedUserAddedEvent with that id. If a User with that id is already stored, nothing is
 * created and no event is sent, so a known user is not overwritten by this payload.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FeaturedUserAddedEvent;
import com.lanverio.troopmarket.models.User;

import java.util.Map;

public class FeaturedUserAddedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FeaturedUserAddedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        if (this.snapshot != null && this.snapshot.exists() && this.snapshot.getValue() != null) {
            String userId = this.snapshot.getKey();

            // An existing local User takes precedence, and the payload is then discarded.
            if (User.getById(userId) == null) {
                Map<String, Object> data =
                        (Map<String, Object>)this.snapshot.getValue();

                // The snapshot key is the user's id.
                data.put("id", userId);

                User object = User.create(data);

                Log.d("LISTENER", "Featured User Added: " + object.getName());

                FeaturedUserAddedEvent event = new FeaturedUserAddedEvent();
                event.setUserId(userId);
                event.send();
            }
        }

        TroopMarket.closeAsyncRealm();
    }

}

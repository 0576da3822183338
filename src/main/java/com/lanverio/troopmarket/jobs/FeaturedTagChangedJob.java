/*
 * Updates a stored featured tag, found by the snapshot key as its name, when the incoming
 * payload's "updatedAt" is newer than the local one. It then sends a FeaturedTagChangedEvent with
 * the tag name. Tags not stored locally and payloads lacking "updatedAt" are ignored.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FeaturedTagChangedEvent;
import com.lanverio.troopmarket.models.FeaturedTag;

import java.util.Map;

public class FeaturedTagChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FeaturedTagChangedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        if (this.snapshot != null && this.snapshot.exists() && this.snapshot.getValue() != null) {
            String tagName = this.snapshot.getKey();

            FeaturedTag object = FeaturedTag.getByName(tagName);

            if (object != null) {
                Map<String, Object> data =
                        (Map<String, Object>)this.snapshot.getValue();

                if (data.containsKey("updatedAt")) {
                    Long updatedAtChanged = (Long)data.get("updatedAt");
                    // A null local timestamp becomes 0, so any positive remote stamp applies.
                    // Remote 900 over local 800 updates; remote 800 over local 800 is skipped.
                    long updatedAtLocal = (object.getUpdatedAt() != null ? object.getUpdatedAt().getTime() : 0);

                    if (updatedAtChanged > updatedAtLocal) {
                        FeaturedTag.update(object, data);

                        Log.d("LISTENER", "Featured Tag Changed: " + object);

                        FeaturedTagChangedEvent event = new FeaturedTagChangedEvent();
                        event.setTagName(tagName);
                        event.send();
                    }
                }
            }
        }

        // Reached on every path, including skipped updates.
        TroopMarket.closeAsyncRealm();
    }

}

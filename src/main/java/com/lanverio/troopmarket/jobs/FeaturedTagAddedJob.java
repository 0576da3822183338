/*
 * Stores a featured tag delivered by a snapshot, keyed by tag name rather than an id, and sends a
 * FeaturedTagAddedEvent carrying that name. A name already stored locally is skipped, so repeated
 * deliveries neither duplicate the tag nor repeat the event.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FeaturedTagAddedEvent;
import com.lanverio.troopmarket.models.FeaturedTag;

import java.util.Map;

public class FeaturedTagAddedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FeaturedTagAddedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        if (this.snapshot != null && this.snapshot.exists() && this.snapshot.getValue() != null) {
            String tagName = this.snapshot.getKey();

            if (FeaturedTag.getByName(tagName) == null) {
                Map<String, Object> data =
                        (Map<String, Object>)this.snapshot.getValue();

                // The snapshot key is the tag name, so it is written into the payload under "name"
                // for create to read.
                data.put("name", tagName);

                FeaturedTag object = FeaturedTag.create(data);

                Log.d("LISTENER", "Featured Tag Added: " + object.getName());

                FeaturedTagAddedEvent event = new FeaturedTagAddedEvent();
                event.setTagName(tagName);
                event.send();
            }
        }

        TroopMarket.closeAsyncRealm();
    }

}

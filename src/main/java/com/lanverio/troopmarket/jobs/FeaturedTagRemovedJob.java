/*
 * Deletes the locally stored featured tag named by the snapshot key and sends a
 * FeaturedTagRemovedEvent carrying that name. A name with no local tag causes nothing.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FeaturedTagRemovedEvent;
import com.lanverio.troopmarket.models.FeaturedTag;

public class FeaturedTagRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public FeaturedTagRemovedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        // Existence alone is checked because the removal needs only the key, not the payload.
        if (this.snapshot != null && this.snapshot.exists()) {
            String tagName = this.snapshot.getKey();

            FeaturedTag object = FeaturedTag.getByName(tagName);

            if (object != null) {
                FeaturedTag.remove(object);

                Log.d("LISTENER", "Featured Tag Removed: " + object.getName());

                FeaturedTagRemovedEvent event = new FeaturedTagRemovedEvent();
                // Listeners receive the tag name rather than the object.
                event.setTagName(tagName);
                event.send();
            }
        }

        TroopMarket.closeAsyncRealm();
    }

}

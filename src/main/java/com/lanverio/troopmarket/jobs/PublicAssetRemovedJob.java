/*
 * Deletes the local PublicAsset matching a removed Firebase snapshot and sends a
 * PublicAssetRemovedEvent with the owner and asset id. Keys with no local asset are skipped
 * without an event. The async Realm is closed at the end of the run.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.PublicAssetRemovedEvent;
import com.lanverio.troopmarket.models.PublicAsset;

public class PublicAssetRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public PublicAssetRemovedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    public void onRun() throws Throwable {
        super.onRun();
        // Only existence is checked, not a non-null value, matching the other removal jobs.
        if (snapshot != null && snapshot.exists()) {
            String id = snapshot.getKey();

            PublicAsset publicAsset = PublicAsset.getById(id);
            if (publicAsset != null) {
                // Remove Public Asset
                PublicAsset.remove(publicAsset);
                Log.d("LISTENER", "Public Asset Removed: " + publicAsset.getFileName() + " ( " + publicAsset.getId() + " )");

                PublicAssetRemovedEvent removedEvent = new PublicAssetRemovedEvent();
                removedEvent.setUserId(publicAsset.getUserId());
                // The asset id in the event is the snapshot key.
                removedEvent.setPublicAssetId(id);
                removedEvent.send();
            }
        }
        TroopMarket.closeAsyncRealm();
    }

}

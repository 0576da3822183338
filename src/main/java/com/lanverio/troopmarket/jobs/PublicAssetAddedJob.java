/*
 * Creates a local PublicAsset from a Firebase snapshot of a newly seen asset and announces it with
 * a PublicAssetAddedEvent naming the owner and asset. Keys already stored are skipped, so repeated
 * adds create nothing. The async Realm is closed at the end of the run.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.PublicAssetAddedEvent;
import com.lanverio.troopmarket.models.PublicAsset;

import java.util.Map;

public class PublicAssetAddedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public PublicAssetAddedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    public void onRun() throws Throwable {
        super.onRun();
        // Snapshots without a value create no asset.
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null) {
            String id = snapshot.getKey();

            PublicAsset publicAsset = PublicAsset.getById(id);
            // An asset already stored under this key is left untouched and sends no event.
            if (publicAsset == null) {
                // Add Public Asset
                Map<String, Object> publicAssetData = (Map<String, Object>)snapshot.getValue();
                // The node key goes into the data as "id" before create, and the returned asset
                // supplies the file name and owner for the log and event.
                publicAssetData.put("id", id);
                publicAsset = PublicAsset.create(publicAssetData);
                Log.d("LISTENER", "Public Asset Added: " + publicAsset.getFileName() + " ( " + id + " )");

                PublicAssetAddedEvent addedEvent = new PublicAssetAddedEvent();
                addedEvent.setUserId(publicAsset.getUserId());
                addedEvent.setPublicAssetId(id);
                addedEvent.send();
            }
        }
        TroopMarket.closeAsyncRealm();
    }

}

/*
 * Deletes the local JobAsset whose id matches a removed remote entry's key and broadcasts a
 * JobAssetRemovedEvent with the asset and job ids. Keys with no local asset cause no change and no
 * event, and the async Realm is closed at the end.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.JobAssetRemovedEvent;
import com.lanverio.troopmarket.models.JobAsset;

public class JobAssetRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public JobAssetRemovedJob(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // Unlike the add and change handlers, this does not check the snapshot's value; only its
        // key is used to find the local asset.
        if (snapshot != null && snapshot.exists()) {
            String assetId = snapshot.getKey();
            JobAsset jobAsset = JobAsset.getById(assetId);

            if(jobAsset != null) {
                JobAsset.remove(jobAsset);

                Log.d("LISTENER", "Job Asset Removed: " + jobAsset.getFileName() + " ( " + jobAsset.getId() + " ) From Job ( " + jobAsset.getJobId() + " )");

                JobAssetRemovedEvent event = new JobAssetRemovedEvent();
                event.setJobAssetId(jobAsset.getId());
                event.setJobId(jobAsset.getJobId());
                event.send();
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

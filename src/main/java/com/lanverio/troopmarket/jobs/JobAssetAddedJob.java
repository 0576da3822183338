/*
 * Creates a local JobAsset from a newly added remote asset entry under a given job, unless an
 * asset with that key already exists. It then broadcasts a JobAssetAddedEvent with the job and
 * asset ids. The async Realm is closed at the end of every run.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.JobAssetAddedEvent;
import com.lanverio.troopmarket.models.JobAsset;

import java.util.Map;

public class JobAssetAddedJob extends TroopMarketIncomingJob {

    /**
     * Id of the owning job; it is copied into the asset data and into the event.
     */
    private String jobId;
    private DataSnapshot snapshot;

    public JobAssetAddedJob(String jobId, DataSnapshot snapshot) {
        this.jobId = jobId;
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists()) {
            if (snapshot.getValue() != null) {
                String jobAssetId = snapshot.getKey();
                JobAsset jobAsset = JobAsset.getById(jobAssetId);

                // An existing local asset means this add was already applied, so nothing is
                // created or broadcast.
                if (jobAsset == null) {
                    Map<String, Object> assetData = (Map<String, Object>) snapshot.getValue();
                    // The snapshot key becomes the asset id, and the caller's job id is added next
                    // to it, because JobAsset.create receives only this map.
                    assetData.put("id", jobAssetId);
                    assetData.put("jobId", jobId);

                    jobAsset = JobAsset.create(assetData);

                    // Broadcast Job Asset Added Event
                    Log.d("LISTENER", "Job Asset Added: " + jobAsset.getFileName() + " ( " + jobAssetId + " )");

                    JobAssetAddedEvent event = new JobAssetAddedEvent();
                    event.setJobId(jobId);
                    event.setJobAssetId(jobAssetId);
                    event.send();
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

/*
 * Handles a job appearing in the remote data. If no local Job has the snapshot's key, it creates
 * one from the snapshot values and broadcasts a JobAddedEvent with the listing, buyer and seller
 * ids. Jobs already stored locally are ignored, so a repeated add notification neither duplicates
 * the record nor resends the event. The async Realm is closed whether or not anything was created.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.JobAddedEvent;
import com.lanverio.troopmarket.models.Job;

import java.util.Map;

public class JobAddedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public JobAddedJob(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // A missing snapshot, or one without a value, goes straight to the Realm close without
        // touching local data.
        if (snapshot != null && snapshot.exists()) {
            if (snapshot.getValue() != null) {
                String jobId = snapshot.getKey();
                Job job = Job.getById(jobId);

                if (job == null) {
                    Map<String, Object> jobData = (Map<String, Object>) snapshot.getValue();
                    // The key is the job id and is added to the value map before creation.
                    jobData.put("id", jobId);

                    job = Job.create(jobData);

                    // Broadcast Job Added Event
                    Log.d("LISTENER", "Job Added: " + jobId);

                    JobAddedEvent event = new JobAddedEvent();
                    event.setListingId(job.getListingId());
                    event.setBuyerUserId(job.getBuyerUserId());
                    event.setSellerUserId(job.getSellerUserId());
                    event.send();
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

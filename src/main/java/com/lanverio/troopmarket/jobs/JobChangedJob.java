/*
 * Updates a locally stored Job from a remote change when the incoming updatedAt is newer than the
 * local value. It then broadcasts a JobChangedEvent with the job, listing, buyer and seller ids.
 * Jobs not stored locally and changes without updatedAt are ignored, and the async Realm is closed
 * at the end.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.JobChangedEvent;
import com.lanverio.troopmarket.models.Job;

import java.util.Map;

public class JobChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public JobChangedJob(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists()) {
            if (snapshot.getValue() != null) {
                String jobId = snapshot.getKey();
                Job job = Job.getById(jobId);

                if (job != null) {
                    Map<String, Object> jobData = (Map<String, Object>) snapshot.getValue();

                    // Skipped when the remote data has no updatedAt, since no ordering can be
                    // checked.
                    if (jobData.containsKey("updatedAt")) {
                        long serverUpdatedAt = (long) jobData.get("updatedAt");
                        // A local job with no update date counts as 0, so any positive server
                        // timestamp is newer.
                        long localUpdatedAt = (job.getUpdatedAt() != null ? job.getUpdatedAt().getTime() : 0);
                        // The server value must be strictly newer: if both are 2000, the job is
                        // left untouched and no event is sent.
                        if (serverUpdatedAt > localUpdatedAt) {

                            Job.update(job, jobData);

                            // Broadcast Job Changed Event
                            Log.d("LISTENER", "Job Changed: " + jobId);

                            // The listing and user ids are read after the update, so they reflect
                            // the new data.
                            JobChangedEvent event = new JobChangedEvent();
                            event.setJobId(jobId);
                            event.setListingId(job.getListingId());
                            event.setBuyerUserId(job.getBuyerUserId());
                            event.setSellerUserId(job.getSellerUserId());
                            event.send();
                        }
                    }
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

/*
 * Deletes the local Job whose id matches a removed remote entry's key and broadcasts a
 * JobRemovedEvent with the job, listing, buyer and seller ids. Keys with no local job cause no
 * change and no event, and the async Realm is closed at the end.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.JobRemovedEvent;
import com.lanverio.troopmarket.models.Job;

public class JobRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public JobRemovedJob(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists()) {
            String jobId = snapshot.getKey();
            Job job = Job.getById(jobId);

            if(job != null) {
                // These ids are copied into locals before Job.remove, so the event does not read
                // them from the removed record.
                String listingId = job.getListingId();
                String buyerUserId = job.getBuyerUserId();
                String sellerUserId = job.getSellerUserId();

                Job.remove(job);

                // Broadcast Job Removed Event
                Log.d("LISTENER", "Job Removed: " + jobId);

                JobRemovedEvent event = new JobRemovedEvent();
                event.setJobId(jobId);
                event.setListingId(listingId);
                event.setBuyerUserId(buyerUserId);
                event.setSellerUserId(sellerUserId);
                event.send();
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

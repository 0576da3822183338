/*
 * Merges a remote change to a user's job entry into the matching locally stored job, but only when
 * the entry's updatedAt is newer than the stored userJobUpdatedAt. It then sends a
 * UserJobChangedEvent. Unknown jobs, snapshots without updatedAt and stale updates are ignored.
 * The async Realm is closed in every case.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.UserJobChangedEvent;
import com.lanverio.troopmarket.models.Job;

import java.util.Map;

public class UserJobChangedJob extends TroopMarketIncomingJob
{
    private DataSnapshot snapshot;

    public UserJobChangedJob(DataSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable
    {
        super.onRun();

        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null)
        {
            String jobId = snapshot.getKey();
            Job job = Job.getById(jobId);
            if (job != null)
            {
                //noinspection unchecked
                Map<String, Object> data = (Map) snapshot.getValue();

                if (data.containsKey("updatedAt"))
                {
                    long inUpdatedAt = (long) data.get("updatedAt");
                    // Compared against the user-job timestamp, not the job's own updatedAt,
                    // because UserJobAddedJob and this job store the entry's time under
                    // userJobUpdatedAt. A missing value counts as 0.
                    long updatedAt = job.getUserJobUpdatedAt() != null ? job.getUserJobUpdatedAt().getTime() : 0;
                    // Strictly greater: with a stored 2000, an incoming 2000 is skipped and 2500
                    // is applied.
                    if (inUpdatedAt > updatedAt)
                    {
                        // The same renaming as in UserJobAddedJob, so the job's own createdAt and
                        // updatedAt stay intact. After Job.update, userJobUpdatedAt holds the
                        // incoming value, and the next comparison uses it.
                        Object createdAt = data.remove("createdAt");
                        if (createdAt != null)
                        {
                            data.put("userJobCreatedAt", createdAt);
                        }

                        Object updatedAt_ = data.remove("updatedAt");
                        if (updatedAt_ != null)
                        {
                            data.put("userJobUpdatedAt", updatedAt_);
                        }

                        Job.update(job, data);

                        Log.d("LISTENER", "User Job Changed: " + jobId);

                        UserJobChangedEvent event = new UserJobChangedEvent();
                        event.setJobId(jobId);
                        // Listing id from the stored job so listeners can refresh the related
                        // listing.
                        event.setListingId(job.getListingId());
                        event.send();
                    }
                }
            }
        }

        TroopMarket.closeAsyncRealm();
    }
}

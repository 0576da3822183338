/*
 * Attaches a user's job entry from the realtime database to a job already stored locally. It marks
 * the stored job as a user job by merging the entry's fields into it, then sends a
 * UserJobAddedEvent. Jobs not stored locally, or already flagged as user jobs, are skipped, so a
 * repeated add is ignored. The async Realm is closed in every case.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.UserJobAddedEvent;
import com.lanverio.troopmarket.models.Job;

import java.util.Map;

public class UserJobAddedJob extends TroopMarketIncomingJob
{
    private DataSnapshot snapshot;

    public UserJobAddedJob(DataSnapshot snapshot)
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
            // The isUserJob check is what stops an add from being applied twice.
            if (job != null && !job.isUserJob())
            {
                //noinspection unchecked
                Map<String, Object> data = (Map) snapshot.getValue();

                // The entry's timestamps are moved to userJob-prefixed keys so Job.update does not
                // overwrite the job's own createdAt and updatedAt. For example, {createdAt: 10,
                // updatedAt: 20} becomes {userJobCreatedAt: 10, userJobUpdatedAt: 20}.
                Object createdAt = data.remove("createdAt");
                if (createdAt != null)
                {
                    data.put("userJobCreatedAt", createdAt);
                }

                Object updatedAt = data.remove("updatedAt");
                if (updatedAt != null)
                {
                    data.put("userJobUpdatedAt", updatedAt);
                }

                // Receives the remaining entry fields plus the renamed timestamps; the snapshot's
                // map is modified in place.
                Job.update(job, data);

                Log.d("LISTENER", "User Job Added: " + jobId);

                UserJobAddedEvent event = new UserJobAddedEvent();
                event.setJobId(jobId);
                // The listing id comes from the stored job, letting listeners refresh the related
                // listing.
                event.setListingId(job.getListingId());
                event.send();
            }
        }

        TroopMarket.closeAsyncRealm();
    }
}

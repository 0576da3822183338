/*
 * Writes a job's per-user record to the "userJobs" table and announces the result with an
 * EditUserJobEvent carrying the job id. It reads the same local Job as the jobs-table edit, but
 * uses Job.getUserJobEditMap and a path under the owner's user id. A missing job, or cancellation,
 * sends an INTERNAL error event.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.EditUserJobEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.Job;

public class EditUserJobJob extends TroopMarketJob {
    private String jobId;

    public EditUserJobJob(String id) {
        super("userJob");
        jobId = id;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        Job job = Job.getById(jobId);
        if (job != null) {
            TroopMarketResponse response = FirebaseHelpers.updateTableChild("userJobs",
                    Job.getUserId(job) + "/" + jobId, Job.getUserJobEditMap(job));
            EditUserJobEvent event = new EditUserJobEvent(response);
            event.setJobId(jobId);
            event.send();
        } else {
            EditUserJobEvent event = new EditUserJobEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("Job does not exist");
            event.setJobId(jobId);
            event.send();
        }
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        EditUserJobEvent event = new EditUserJobEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        // The job id is kept on the cancel event so a failure can be matched to its job.
        event.setJobId(jobId);
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

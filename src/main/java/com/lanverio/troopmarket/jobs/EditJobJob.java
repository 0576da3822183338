/*
 * Pushes the locally stored fields of one job to the "jobs" table and announces the result with an
 * EditJobEvent tagged with the job id. The job is read by id, turned into an edit map by
 * Job.getEditMap, and written under its own id. Cancellation sends an INTERNAL error event with
 * the same id.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.EditJobEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.Job;

public class EditJobJob extends TroopMarketJob {
    private String jobId;

    public EditJobJob(String id) {
        super("job");
        jobId = id;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        Job job = Job.getById(jobId);
        // A job missing locally is not written; an INTERNAL error with a fixed message is sent
        // instead, still carrying jobId so the listener can match it.
        if (job != null) {
            TroopMarketResponse response = FirebaseHelpers.updateTableChild("jobs",
                    jobId, Job.getEditMap(job));
            EditJobEvent event = new EditJobEvent(response);
            event.setJobId(jobId);
            event.send();
        } else {
            EditJobEvent event = new EditJobEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("Job does not exist");
            event.setJobId(jobId);
            event.send();
        }
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        EditJobEvent event = new EditJobEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.setJobId(jobId);
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

/*
 * Uploads a job and its first chat entry, both read from local storage, and reports the outcome as
 * an AskQuestionEvent. The job goes to "jobs" first; the chat entry is written under
 * "chatEntries", nested under the job id, only if the job write succeeded. If either record is
 * missing, an INTERNAL error event with no message is sent. Cancellation sends an INTERNAL error
 * event with the throwable's message when given. Both methods call TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.AskQuestionEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.ChatEntry;
import com.lanverio.troopmarket.models.Job;

public class AskQuestionJob extends TroopMarketJob
{
    //region Private Fields
    private String jobId;
    /**
     * Names the chat entry stored under this job.
     */
    private String chatEntryId;
    //endregion

    //region Constructors
    public AskQuestionJob(String jobId, String chatEntryId)
    {
        super("job");
        this.jobId = jobId;
        this.chatEntryId = chatEntryId;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        Job job = Job.getById(jobId);
        ChatEntry chatEntry = ChatEntry.getById(chatEntryId);
        // Both records must exist; otherwise nothing is written.
        if (job != null && chatEntry != null)
        {
            TroopMarketResponse response =
                    FirebaseHelpers.updateTableChild("jobs", jobId, Job.getAddMap(job));

            // A failed job write skips the chat entry, and the job's failed response is what gets
            // reported.
            if (response.succeeded())
            {
                // The path uses the job id field, e.g. job "j7" and entry "c3" give "j7/c3".
                response =
                        FirebaseHelpers.updateTableChild("chatEntries", jobId + "/" + chatEntryId,
                                ChatEntry.getAddMap(chatEntry));
            }

            // Holds the job response if the chat write was skipped, otherwise the chat write's
            // response.
            new AskQuestionEvent(response).send();
        }
        else
            new AskQuestionEvent(TroopMarketResponse.Error.INTERNAL).send();
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);

        // No job or chat entry id is attached, only the error code and optional message.
        AskQuestionEvent event = new AskQuestionEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

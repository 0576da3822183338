/*
 * Uploads a locally stored chat entry and, when it points at one, its job asset, then reports the
 * outcome with an AddJobChatEntryEvent. The asset is written first, under "jobAssets"; the entry
 * is written under "chatEntries" only if the asset step left a succeeding response, so a failed or
 * missing asset stops the entry write. The event names the job and the chat entry. onCancel sends
 * an INTERNAL error event, and both paths call TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.AddJobChatEntryEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.ChatEntry;
import com.lanverio.troopmarket.models.JobAsset;

public class AddJobChatEntryJob extends TroopMarketJob
{
    //region Private Fields
    private String chatEntryId;
    //endregion

    //region Constructors
    public AddJobChatEntryJob(String chatEntryId)
    {
        super("chat");
        this.chatEntryId = chatEntryId;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        ChatEntry chatEntry = ChatEntry.getById(chatEntryId);
        if (chatEntry != null)
        {
            // With no asset to upload this fresh response is what the succeeded() check below
            // tests.
            TroopMarketResponse response = new TroopMarketResponse();
            // Both null and an empty string mean the entry has no asset.
            if (chatEntry.getJobAssetId() != null && !chatEntry.getJobAssetId().isEmpty())
            {
                JobAsset jobAsset = JobAsset.getById(chatEntry.getJobAssetId());
                if (jobAsset != null)
                {
                    // The path uses the asset's own job id. Example: asset id "a1" whose job id is
                    // "j7" is written under "j7/a1".
                    response = FirebaseHelpers.updateTableChild("jobAssets", jobAsset.getJobId() + "/" +
                            jobAsset.getId(), JobAsset.getAddMap(jobAsset));
                }
                else
                {
                    // Turning the response into an error makes the succeeded() check fail, so the
                    // chat entry is not uploaded and this error is reported.
                    response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
                    response.setErrorMessage("Job Asset does not exist");
                }
            }

            if (response.succeeded())
            {
                // Entries are grouped by job: entry "c3" of job "j7" goes to "j7/c3". This
                // response replaces the asset one.
                response = FirebaseHelpers.updateTableChild("chatEntries", chatEntry.getJobId() + "/" +
                        chatEntry.getId(), ChatEntry.getAddMap(chatEntry));
            }

            AddJobChatEntryEvent event = new AddJobChatEntryEvent(response);
            // Set on success and failure alike, since the entry was found.
            event.setJobId(chatEntry.getJobId());
            event.setChatEntryId(chatEntry.getId());
            event.send();
        }
        else
        {
            AddJobChatEntryEvent event = new AddJobChatEntryEvent(TroopMarketResponse.Error.INTERNAL);
            // No job or entry id is set here, only the message.
            event.setErrorMessage("Chat entry does not exist");
            event.send();
        }
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);
        AddJobChatEntryEvent event = new AddJobChatEntryEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();
        // Runs on cancel too, matching the end of onRun.
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

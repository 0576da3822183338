/*
 * Loads what a job's chat needs: the other party's public profile and avatar asset, the job's chat
 * entries and its assets. It then registers listeners and marks the chat initialized. Each step
 * runs only if the previous response succeeded, and the one response variable is reassigned at
 * every call, so the last call made decides what the FetchJobInfoEvent reports. A missing local
 * job ends with an internal error event.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.FetchJobInfoEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.ChatEntry;
import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.models.JobAsset;
import com.lanverio.troopmarket.models.PublicAsset;
import com.lanverio.troopmarket.models.User;

import java.util.Map;

public class FetchJobInfoJob extends TroopMarketNonPersistJob {

    private String jobId;

    public FetchJobInfoJob(String jobId) {
        super();
        this.jobId = jobId;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        // The job must already be stored locally, since the other user's id is derived from it.
        Job localJob = Job.getById(this.jobId);

        if (localJob != null) {
            TroopMarketResponse response = FirebaseHelpers.getPublicUser(Job.getOtherUserId(localJob));

            if (response.succeeded()) {
                Map<String, Object> userData = (Map<String, Object>)response.getData("user");

                User jobUser = User.create(userData);

                // With no avatar asset id the user response stays in place, so later steps run on
                // its success.
                if (jobUser.getAvatarAssetId() != null) {
                    // A failed avatar fetch replaces the successful user response and so stops
                    // every later step, even though the user itself was stored.
                    response = FirebaseHelpers.getPublicAsset(jobUser.getAvatarAssetId());

                    if (response.succeeded()) {
                        Map<String, Object> assetData = (Map<String, Object>) response.getData("asset");

                        PublicAsset.create(assetData);
                    }
                }
            }

            // Skips the chat entries when any earlier fetch failed; the same guard repeats before
            // assets and before initialization.
            if (response.succeeded()) {
                response = FirebaseHelpers.getJobChatEntries(this.jobId);

                if (response.succeeded()) {
                    DataSnapshot snapshot = response.getSnapshot();

                    if (snapshot != null) {
                        if (snapshot.hasChildren()) {
                            for (DataSnapshot chatSnapshot : snapshot.getChildren()) {
                                String chatEntryId = chatSnapshot.getKey();
                                Map<String, Object> data = (Map<String, Object>)chatSnapshot.getValue();
                                // Each chat entry payload gets its own key as "id" and this job's
                                // id as "jobId" before create, linking the entry to the job.
                                data.put("id", chatEntryId);
                                data.put("jobId", this.jobId);

                                ChatEntry.create(data);
                            }
                        }
                    }
                }
            }

            if (response.succeeded()) {
                response = FirebaseHelpers.getJobAssets(this.jobId);

                if (response.succeeded()) {
                    DataSnapshot snapshot = response.getSnapshot();

                    if (snapshot != null) {
                        if (snapshot.hasChildren()) {
                            for (DataSnapshot assetSnapshot : snapshot.getChildren()) {
                                String jobAssetId = assetSnapshot.getKey();
                                Map<String, Object> data = (Map<String, Object>)assetSnapshot.getValue();
                                data.put("id", jobAssetId);
                                data.put("jobId", this.jobId);

                                JobAsset jobAsset = JobAsset.create(data);
                                ImageHelpers.preloadAsset(jobAsset.getImageMediumUrl());
                            }
                        }
                    }
                }
            }

            if (response.succeeded()) {
                FirebaseHelpers.registerJobListeners(this.jobId);

                // The chat state is set between realmBeginWrite and realmCommitWrite, after
                // listeners are registered, so it changes only once every fetch has succeeded.
                TroopMarket.realmBeginWrite();
                localJob.setChatState(Job.CHAT_STATE_INITIALIZED);
                TroopMarket.realmCommitWrite();
            }

            // The event carries the last response, so on failure it reports the step that failed.
            // For example, a failed chat-entries fetch yields that error.
            FetchJobInfoEvent event = new FetchJobInfoEvent(response);
            event.setJobId(this.jobId);
            event.send();
        } else {
            FetchJobInfoEvent event = new FetchJobInfoEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("Job does not exist");
            event.send();
        }

        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);

        // Cancellation sends an INTERNAL error with the job id, plus the throwable's message when
        // there is one.
        FetchJobInfoEvent event = new FetchJobInfoEvent(TroopMarketResponse.Error.INTERNAL);
        event.setJobId(this.jobId);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();

        TroopMarket.closeAsyncRealm();
    }

}

/*
 * Applies a remote change to a locally known job asset, but only when the server's updatedAt is
 * newer than the local one. When the update turns an incomplete asset complete, it clears the
 * asset's local URI in its own Realm write. It then sends a JobChatEntryChangedEvent for the
 * asset's chat entry before the usual JobAssetChangedEvent. Unknown assets and changes without
 * updatedAt are ignored, and the async Realm is closed at the end.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.JobAssetChangedEvent;
import com.lanverio.troopmarket.events.JobChatEntryChangedEvent;
import com.lanverio.troopmarket.models.JobAsset;

import java.util.Map;

public class JobAssetChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public JobAssetChangedJob(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists()) {
            if (snapshot.getValue() != null) {
                String assetId = snapshot.getKey();
                JobAsset jobAsset = JobAsset.getById(assetId);

                // Only assets already stored locally are updated; a change for an unknown id is
                // dropped.
                if (jobAsset != null) {
                    Map<String, Object> assetData = (Map<String, Object>) snapshot.getValue();

                    // Without an updatedAt value there is nothing to compare, so the change is
                    // skipped.
                    if (assetData.containsKey("updatedAt")) {
                        // The cast unboxes the map value and requires it to be a Long. The local
                        // timestamp falls back to 0 when unset.
                        long serverUpdatedAt = (long) assetData.get("updatedAt");
                        long localUpdatedAt = (jobAsset.getUpdatedAt() != null ? jobAsset.getUpdatedAt().getTime() : 0);
                        // Example: a server value of 1700 against a local 1500 applies the update,
                        // while 1500 or 1400 is skipped. With no local date, any positive server
                        // value wins.
                        if (serverUpdatedAt > localUpdatedAt) {
                            // Read before the update, because JobAsset.update changes this same
                            // object.
                            boolean wasComplete = jobAsset.isComplete();

                            JobAsset.update(jobAsset, assetData);

                            // Only a change of isComplete from false to true enters this block, so
                            // a later change to an already complete asset does not clear the URI
                            // again.
                            if (!wasComplete && jobAsset.isComplete()) {
                                // The setter runs inside an explicit begin and commit pair on the
                                // Realm.
                                TroopMarket.realmBeginWrite();

                                jobAsset.setLocalUri(null);

                                TroopMarket.realmCommitWrite();

                                // Broadcast Job Asset Uploaded Event
                                Log.d("LISTENER", "Job Asset Uploaded: " + jobAsset.getFileName() + " ( " + jobAsset.getId() + " ) for Job  ( " + jobAsset.getJobId() + " )");

                                // Notifies listeners of the chat entry linked to this asset, in
                                // addition to the asset change event below.
                                JobChatEntryChangedEvent chatEntryChangedEvent = new JobChatEntryChangedEvent();
                                chatEntryChangedEvent.setChatEntryId(jobAsset.getChatEntryId());
                                chatEntryChangedEvent.setJobId(jobAsset.getJobId());
                                chatEntryChangedEvent.send();
                            }

                            // Broadcast Job Asset Changed Event
                            Log.d("LISTENER", "Job Asset Changed: " + jobAsset.getFileName() + " ( " + jobAsset.getId() + " ) for Job  ( " + jobAsset.getJobId() + " )");

                            JobAssetChangedEvent event = new JobAssetChangedEvent();
                            event.setJobAssetId(jobAsset.getId());
                            event.setJobId(jobAsset.getJobId());
                            event.send();
                        }
                    }
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

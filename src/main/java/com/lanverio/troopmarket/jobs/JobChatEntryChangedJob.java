/*
 * Applies a remote change to a locally stored chat entry when the server's updatedAt is newer than
 * the local one. It then broadcasts a JobChatEntryChangedEvent with the entry and job ids. Unknown
 * entries and changes without updatedAt are ignored, and the async Realm is closed at the end.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.JobChatEntryChangedEvent;
import com.lanverio.troopmarket.models.ChatEntry;

import java.util.Map;

public class JobChatEntryChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public JobChatEntryChangedJob(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists()) {
            if (snapshot.getValue() != null) {
                String chatEntryId = snapshot.getKey();
                ChatEntry chatEntry = ChatEntry.getById(chatEntryId);

                if (chatEntry != null) {
                    Map<String, Object> entryData = (Map<String, Object>) snapshot.getValue();

                    if (entryData.containsKey("updatedAt")) {
                        // The value must be a Long to unbox. A missing local date is treated as 0.
                        long serverUpdatedAt = (long) entryData.get("updatedAt");
                        long localUpdatedAt = (chatEntry.getUpdatedAt() != null ? chatEntry.getUpdatedAt().getTime() : 0);
                        // Example: a server value of 3000 against a local 2500 updates the entry;
                        // 2500 against 2500 is skipped as already applied.
                        if (serverUpdatedAt > localUpdatedAt) {

                            ChatEntry.update(chatEntry, entryData);

                            // Broadcast Chat Entry Changed Event
                            Log.d("LISTENER", "Chat Entry " + chatEntryId + " Changed in Job " + chatEntry.getJobId());

                            JobChatEntryChangedEvent event = new JobChatEntryChangedEvent();
                            event.setChatEntryId(chatEntryId);
                            // The job id is taken from the stored entry, not from the snapshot.
                            event.setJobId(chatEntry.getJobId());
                            event.send();
                        }
                    }
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

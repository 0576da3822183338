/*
 * Deletes the local chat entry whose id matches a removed remote entry's key and broadcasts a
 * JobChatEntryRemovedEvent with the entry's job id. Entries not stored locally cause no change and
 * no event, and the async Realm is closed at the end.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.JobChatEntryRemovedEvent;
import com.lanverio.troopmarket.models.ChatEntry;

public class JobChatEntryRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public JobChatEntryRemovedJob(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // Only the key is used, so the snapshot's value is not checked here.
        if (snapshot != null && snapshot.exists()) {
            String chatEntryId = snapshot.getKey();
            ChatEntry chatEntry = ChatEntry.getById(chatEntryId);

            if(chatEntry != null) {
                ChatEntry.remove(chatEntry);

                // Broadcast Chat Entry Removed Event
                Log.d("LISTENER", "Chat Entry Removed " + chatEntryId + " From Job " + chatEntry.getJobId());

                // The event carries only the job id, not the id of the removed entry.
                JobChatEntryRemovedEvent event = new JobChatEntryRemovedEvent();
                event.setJobId(chatEntry.getJobId());
                event.send();
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

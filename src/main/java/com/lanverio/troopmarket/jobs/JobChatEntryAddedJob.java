/*
 * Stores a newly added remote chat entry for a given job as a local ChatEntry, unless one with
 * that key already exists. It then broadcasts a JobChatEntryAddedEvent that carries only the job
 * id. The async Realm is closed at the end of every run.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.JobChatEntryAddedEvent;
import com.lanverio.troopmarket.models.ChatEntry;

import java.util.Map;

public class JobChatEntryAddedJob extends TroopMarketIncomingJob {

    /**
     * Id of the job the entry belongs to; it is written into the entry data and into the event.
     */
    private String jobId;
    private DataSnapshot snapshot;

    public JobChatEntryAddedJob(String jobId, DataSnapshot snapshot) {
        this.jobId = jobId;
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists()) {
            if (snapshot.getValue() != null) {
                String chatEntryId = snapshot.getKey();
                ChatEntry chatEntry = ChatEntry.getById(chatEntryId);

                // Existing entries are skipped, so a repeated add notification neither duplicates
                // the record nor resends the event.
                if (chatEntry == null) {
                    Map<String, Object> entryData = (Map<String, Object>) snapshot.getValue();
                    // Adds the snapshot key as id, plus the caller's job id, since
                    // ChatEntry.create receives only this map.
                    entryData.put("id", chatEntryId);
                    entryData.put("jobId", jobId);

                    ChatEntry.create(entryData);

                    // Broadcast Chat Entry Added Event
                    Log.d("LISTENER", "Chat Entry " + chatEntryId + " Added to Job " + jobId);

                    JobChatEntryAddedEvent event = new JobChatEntryAddedEvent();
                    event.setJobId(jobId);
                    event.send();
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

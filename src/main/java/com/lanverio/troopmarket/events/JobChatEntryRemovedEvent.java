/*
 * Announces that a chat entry was removed from a job; the only accessor is for the job id, which
 * is stored under "jobId".
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class JobChatEntryRemovedEvent extends TroopMarketEvent {
    public JobChatEntryRemovedEvent(TroopMarketResponse response) {
        super(response);
    }

    public JobChatEntryRemovedEvent() {
    }

    public String getJobId() {
        return (String)getData("jobId");
    }
    public void setJobId(String value) {
        putData("jobId", value);
    }


    public interface OnEventListener {
        void onJobChatEntryRemoved(JobChatEntryRemovedEvent event);
    }
}

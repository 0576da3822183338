/*
 * Announces a new chat entry on a job, carrying only the job id under "jobId"; built from a
 * response, or empty and then filled through setJobId.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class JobChatEntryAddedEvent extends TroopMarketEvent {
    public JobChatEntryAddedEvent(TroopMarketResponse response) {
        super(response);
    }

    public JobChatEntryAddedEvent() {
    }

    public String getJobId() {
        return (String)getData("jobId");
    }
    public void setJobId(String value) {
        putData("jobId", value);
    }


    public interface OnEventListener {
        void onJobChatEntryAdded(JobChatEntryAddedEvent event);
    }
}

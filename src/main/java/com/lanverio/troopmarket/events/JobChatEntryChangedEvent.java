/*
 * Announces that a job chat entry changed, carrying both the entry id and its job id as keyed
 * data, with a response constructor and an empty one to be filled through the setters.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class JobChatEntryChangedEvent extends TroopMarketEvent {
    public JobChatEntryChangedEvent(TroopMarketResponse response) {
        super(response);
    }

    public JobChatEntryChangedEvent() {
    }

    public String getChatEntryId() {
        return (String)getData("chatEntryId");
    }
    public void setChatEntryId(String value) {
        putData("chatEntryId", value);
    }

    public String getJobId() {
        return (String)getData("jobId");
    }
    public void setJobId(String value) {
        putData("jobId", value);
    }


    public interface OnEventListener {
        void onJobChatEntryChanged(JobChatEntryChangedEvent event);
    }
}

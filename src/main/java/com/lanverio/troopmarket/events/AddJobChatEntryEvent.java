/*
 * Carries the outcome of adding a job chat entry, built from a response or an error, and lets the
 * caller attach the job id and chat entry id as keyed data for listeners to read back.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class AddJobChatEntryEvent extends TroopMarketEvent {

    public AddJobChatEntryEvent(TroopMarketResponse response) {
        super(response);
    }

    public AddJobChatEntryEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    // Job Id
    public String getJobId() {
        // The cast assumes that only setJobId writes the "jobId" key; any non-String stored under
        // it would throw ClassCastException here.
        return (String) getData("jobId");
    }

    public void setJobId(String value) {
        putData("jobId", value);
    }

    // Chat Entry Id
    public String getChatEntryId() {
        return (String) getData("chatEntryId");
    }

    public void setChatEntryId(String value) {
        putData("chatEntryId", value);
    }

    public interface OnEventListener {
        void onAddJobChatEntry(AddJobChatEntryEvent event);
    }
}

/*
 * Carries the outcome of editing a user's job, built from a response or an error, with the job id
 * stored under "jobId" for listeners to read.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class EditUserJobEvent extends TroopMarketEvent {
    
    public EditUserJobEvent(TroopMarketResponse response) {
        super(response);
    }

    public EditUserJobEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getJobId() {
        return (String) getData("jobId");
    }

    public void setJobId(String value) {
        putData("jobId", value);
    }

    public interface OnEventListener {
        void onEditUserJob(EditUserJobEvent event);
    }
}

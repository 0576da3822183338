/*
 * Carries the outcome of editing a job, built from a response or an error, with the edited job's
 * id stored under the "jobId" key for listeners.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class EditJobEvent extends TroopMarketEvent {
    public EditJobEvent(TroopMarketResponse response) {
        super(response);
    }

    public EditJobEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getJobId() {
        return (String) getData("jobId");
    }

    public void setJobId(String value) {
        putData("jobId", value);
    }

    public interface OnEventListener {
        void onEditJob(EditJobEvent event);
    }
}

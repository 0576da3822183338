/*
 * Announces a change to a job's asset, carrying the job id and the asset id as keyed data; it is
 * built from a response, or empty and then filled through the setters.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class JobAssetChangedEvent extends TroopMarketEvent {
    public JobAssetChangedEvent(TroopMarketResponse response) {
        super(response);
    }

    public JobAssetChangedEvent() {
    }

    public String getJobId() {
        return (String)getData("jobId");
    }
    public void setJobId(String value) {
        putData("jobId", value);
    }

    public String getJobAssetId() {
        return (String)getData("jobAssetId");
    }
    public void setJobAssetId(String value) {
        putData("jobAssetId", value);
    }


    public interface OnEventListener {
        void onJobAssetChanged(JobAssetChangedEvent event);
    }
}

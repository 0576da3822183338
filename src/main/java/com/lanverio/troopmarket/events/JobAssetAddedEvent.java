/*
 * Announces a new asset on a job, identified by the job id and asset id stored under "jobId" and
 * "jobAssetId"; it can be built from a response, or empty and then filled by the setters.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class JobAssetAddedEvent extends TroopMarketEvent {
    public JobAssetAddedEvent(TroopMarketResponse response) {
        super(response);
    }

    public JobAssetAddedEvent() {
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
        void onJobAssetAdded(JobAssetAddedEvent event);
    }
}

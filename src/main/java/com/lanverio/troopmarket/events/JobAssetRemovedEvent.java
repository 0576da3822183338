/*
 * Announces that an asset was removed from a job, naming both through "jobId" and "jobAssetId";
 * construct it from a response, or empty and then populate it with the setters.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class JobAssetRemovedEvent extends TroopMarketEvent {
    public JobAssetRemovedEvent(TroopMarketResponse response) {
        super(response);
    }

    public JobAssetRemovedEvent() {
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
        void onJobAssetRemoved(JobAssetRemovedEvent event);
    }
}

/*
 * Reports the result of fetching one job, built from either a response or an error; the job id
 * sits in the base event's keyed data under "jobId", which the getter and setter must share.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FetchJobInfoEvent extends TroopMarketEvent {
    public FetchJobInfoEvent(TroopMarketResponse response) {
        super(response);
    }

    public FetchJobInfoEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getJobId() {
        return (String)getData("jobId");
    }
    public void setJobId(String value) {
        putData("jobId", value);
    }


    public interface OnEventListener {
        void onFetchJob(FetchJobInfoEvent event);
    }
}

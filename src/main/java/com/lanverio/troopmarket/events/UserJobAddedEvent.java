/*
 * Announces a job added for a user, carrying the job id and listing id in the inherited data map
 * under "jobId" and "listingId". The no-argument constructor marks the event as succeeded.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class UserJobAddedEvent extends TroopMarketEvent {
    public interface OnEventListener {
        void onUserJobAdded(final UserJobAddedEvent event);
    }

    public UserJobAddedEvent(final TroopMarketResponse response) {
        super(response);
    }

    public UserJobAddedEvent() {
        super();
    }

    /**
     * Each getter casts to String, so a value of another type throws ClassCastException.
     */
    public String getJobId() {
        return (String)getData("jobId");
    }
    public void setJobId(final String jobId) {
        putData("jobId", jobId);
    }

    public String getListingId() {
        return (String)getData("listingId");
    }
    public void setListingId(final String listingId) {
        putData("listingId", listingId);
    }
}

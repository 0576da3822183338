/*
 * Announces that a job was removed, carrying its id together with the listing, buyer and seller
 * ids it was tied to, all held in the base event's keyed data.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class JobRemovedEvent extends TroopMarketEvent {
    public JobRemovedEvent(TroopMarketResponse response) {
        super(response);
    }

    public JobRemovedEvent() {
    }

    /**
     * Cast to String on read, so storing another type under "jobId" through putData would make
     * this throw ClassCastException.
     */
    public String getJobId() {
        return (String)getData("jobId");
    }
    public void setJobId(String value) {
        putData("jobId", value);
    }

    public String getListingId() {
        return (String)getData("listingId");
    }
    public void setListingId(String value) {
        putData("listingId", value);
    }

    public String getBuyerUserId() {
        return (String)getData("buyerUserId");
    }
    public void setBuyerUserId(String value) {
        putData("buyerUserId", value);
    }

    public String getSellerUserId() {
        return (String)getData("sellerUserId");
    }
    public void setSellerUserId(String value) {
        putData("sellerUserId", value);
    }


    public interface OnEventListener {
        void onJobRemoved(JobRemovedEvent event);
    }
}

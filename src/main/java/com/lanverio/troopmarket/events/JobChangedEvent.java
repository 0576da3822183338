/*
 * Announces a change to a job, carrying its own id plus the linked listing, buyer and seller ids,
 * each stored in the base event's keyed data under a name matching its accessor.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class JobChangedEvent extends TroopMarketEvent {
    public JobChangedEvent(TroopMarketResponse response) {
        super(response);
    }

    /**
     * The empty form starts with no ids; each getter relies on its setter having stored a String
     * under the same key.
     */
    public JobChangedEvent() {
    }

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
        void onJobChanged(JobChangedEvent event);
    }
}

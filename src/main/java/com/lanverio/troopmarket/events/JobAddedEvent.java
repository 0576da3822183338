/*
 * Announces that a job was added, carrying the listing, buyer and seller ids as keyed data; unlike
 * the fetch events it has a response constructor and an empty one, but no error constructor.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class JobAddedEvent extends TroopMarketEvent {
    public JobAddedEvent(TroopMarketResponse response) {
        super(response);
    }

    /**
     * Starts with no ids stored; callers fill them through the setters below before listeners read
     * them.
     */
    public JobAddedEvent() {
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
        void onJobAdded(JobAddedEvent event);
    }
}

/*
 * Announces a change to a listing, carrying the listing id and a user id as keyed data; created
 * from a response, or empty and then filled through the two setters.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class ListingChangedEvent extends TroopMarketEvent {
    public ListingChangedEvent(TroopMarketResponse response) {
        super(response);
    }

    public ListingChangedEvent() {
    }

    public String getListingId() {
        return (String)getData("listingId");
    }
    public void setListingId(String value) {
        putData("listingId", value);
    }

    public String getUserId() {
        return (String)getData("userId");
    }
    public void setUserId(String value) {
        putData("userId", value);
    }


    public interface OnEventListener {
        void onListingChanged(ListingChangedEvent event);
    }
}

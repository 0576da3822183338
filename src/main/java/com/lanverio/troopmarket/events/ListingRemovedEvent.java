/*
 * Announces that a listing was removed, naming it by "listingId" together with a user id under
 * "userId"; construct it from a response, or empty and then call the setters.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class ListingRemovedEvent extends TroopMarketEvent {
    public ListingRemovedEvent(TroopMarketResponse response) {
        super(response);
    }

    public ListingRemovedEvent() {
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
        void onListingRemoved(ListingRemovedEvent event);
    }
}

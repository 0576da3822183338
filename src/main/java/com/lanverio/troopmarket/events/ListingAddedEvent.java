/*
 * Announces a new listing, exposing just a user id stored under "userId"; built from a response,
 * or empty and then filled with setUserId.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class ListingAddedEvent extends TroopMarketEvent {
    public ListingAddedEvent(TroopMarketResponse response) {
        super(response);
    }

    public ListingAddedEvent() {
    }

    public String getUserId() {
        return (String)getData("userId");
    }
    public void setUserId(String value) {
        putData("userId", value);
    }


    public interface OnEventListener {
        void onListingAdded(ListingAddedEvent event);
    }
}

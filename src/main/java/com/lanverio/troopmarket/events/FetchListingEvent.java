/*
 * Reports the result of fetching a single listing, from a response or an error, keeping the
 * listing id in the base event's keyed data.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FetchListingEvent extends TroopMarketEvent {
    public FetchListingEvent(TroopMarketResponse response) {
        super(response);
    }

    public FetchListingEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getListingId() {
        // The value stored under "listingId" is cast to String, so storing any other type under
        // this key makes this call throw ClassCastException.
        return (String)getData("listingId");
    }
    public void setListingId(String value) {
        putData("listingId", value);
    }


    public interface OnEventListener {
        void onFetchListing(FetchListingEvent event);
    }
}

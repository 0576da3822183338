/*
 * Carries the outcome of adding a listing, built from either a response or an error, and delivered
 * to listeners through onAddListing.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class AddListingEvent extends TroopMarketEvent {
    public AddListingEvent(TroopMarketResponse response) {
        super(response);
    }

    public AddListingEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onAddListing(AddListingEvent event);
    }
}

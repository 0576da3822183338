/*
 * Carries the outcome of editing a listing, built from either a response or an error, and
 * delivered to listeners through onEditListing.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class EditListingEvent extends TroopMarketEvent {
    public EditListingEvent(TroopMarketResponse response) {
        super(response);
    }

    public EditListingEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onEditListing(EditListingEvent event);
    }
}

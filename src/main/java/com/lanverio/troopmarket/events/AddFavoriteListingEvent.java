/*
 * Carries the outcome of adding a favorite listing, built from either a response or an error, and
 * delivered to listeners through onAddFavoriteListing.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class AddFavoriteListingEvent extends TroopMarketEvent {
    public AddFavoriteListingEvent(TroopMarketResponse response) {
        super(response);
    }

    public AddFavoriteListingEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onAddFavoriteListing(AddFavoriteListingEvent event);
    }
}

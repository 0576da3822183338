/*
 * Event for a favorite listing addition, built either from a response or empty through the
 * no-argument constructor, and delivered through onFavoriteListingAdded.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FavoriteListingAddedEvent extends TroopMarketEvent {

    public FavoriteListingAddedEvent(TroopMarketResponse response) {
        super(response);
    }

    public FavoriteListingAddedEvent() {
        super();
    }

    public interface OnEventListener {
        void onFavoriteListingAdded(FavoriteListingAddedEvent event);
    }
}

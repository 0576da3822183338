/*
 * Event for a favorite listing change, built either from a response or empty through the
 * no-argument constructor, and delivered through onFavoriteListingChanged.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FavoriteListingChangedEvent extends TroopMarketEvent {

    public FavoriteListingChangedEvent(TroopMarketResponse response) {
        super(response);
    }

    public FavoriteListingChangedEvent() {
        super();
    }

    public interface OnEventListener {
        void onFavoriteListingChanged(FavoriteListingChangedEvent event);
    }
}

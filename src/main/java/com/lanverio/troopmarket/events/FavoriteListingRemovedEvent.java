/*
 * Event for a favorite listing removal, built either from a response or empty through the
 * no-argument constructor, and delivered through onFavoriteListingRemoved.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FavoriteListingRemovedEvent extends TroopMarketEvent {

    public FavoriteListingRemovedEvent(TroopMarketResponse response) {
        super(response);
    }

    public FavoriteListingRemovedEvent() {
        super();
    }

    public interface OnEventListener {
        void onFavoriteListingRemoved(FavoriteListingRemovedEvent event);
    }
}

/*
 * Event for a favorite user addition, built either from a response or empty through the
 * no-argument constructor, and delivered through onFavoriteUserAdded.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FavoriteUserAddedEvent extends TroopMarketEvent {

    public FavoriteUserAddedEvent(TroopMarketResponse response) {
        super(response);
    }

    public FavoriteUserAddedEvent() {
        super();
    }

    public interface OnEventListener {
        void onFavoriteUserAdded(FavoriteUserAddedEvent event);
    }
}

/*
 * Event for a favorite user change, built either from a response or empty through the no-argument
 * constructor, and delivered through onFavoriteUserChanged.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FavoriteUserChangedEvent extends TroopMarketEvent {

    public FavoriteUserChangedEvent(TroopMarketResponse response) {
        super(response);
    }

    public FavoriteUserChangedEvent() {
        super();
    }

    public interface OnEventListener {
        void onFavoriteUserChanged(FavoriteUserChangedEvent event);
    }
}

/*
 * Event for a favorite user removal, built either from a response or empty through the no-argument
 * constructor, and delivered through onFavoriteUserRemoved.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FavoriteUserRemovedEvent extends TroopMarketEvent {

    public FavoriteUserRemovedEvent(TroopMarketResponse response) {
        super(response);
    }

    public FavoriteUserRemovedEvent() {
        super();
    }

    public interface OnEventListener {
        void onFavoriteUserRemoved(FavoriteUserRemovedEvent event);
    }
}

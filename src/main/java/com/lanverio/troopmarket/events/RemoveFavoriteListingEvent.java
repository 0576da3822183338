/*
 * Reports the result of removing a favorite listing, from a response or an error; unlike the
 * change events, it carries no id accessors.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class RemoveFavoriteListingEvent extends TroopMarketEvent {
    public RemoveFavoriteListingEvent(TroopMarketResponse response) {
        super(response);
    }

    public RemoveFavoriteListingEvent(TroopMarketResponse.Error error) {
        super(error);
    }


    public interface OnEventListener {
        void onRemoveFavoriteListing(RemoveFavoriteListingEvent event);
    }
}

/*
 * Reports the outcome of removing a favorite user, built from a response or an error, and exposes
 * no fields beyond the inherited ones.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class RemoveFavoriteUserEvent extends TroopMarketEvent {
    public RemoveFavoriteUserEvent(TroopMarketResponse response) {
        super(response);
    }

    public RemoveFavoriteUserEvent(TroopMarketResponse.Error error) {
        super(error);
    }


    public interface OnEventListener {
        void onRemoveFavoriteUser(RemoveFavoriteUserEvent event);
    }
}

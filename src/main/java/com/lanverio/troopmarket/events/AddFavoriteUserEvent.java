/*
 * Carries the outcome of adding a favorite user, built from either a response or an error, and
 * delivered to listeners through onAddFavoriteUser.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class AddFavoriteUserEvent extends TroopMarketEvent {
    public AddFavoriteUserEvent(TroopMarketResponse response) {
        super(response);
    }

    public AddFavoriteUserEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onAddFavoriteUser(AddFavoriteUserEvent event);
    }
}

/*
 * Carries the result handed to onRefreshLoggedIn, built from a response or an error, with no
 * accessors beyond those inherited from the base event.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class RefreshLoggedInEvent extends TroopMarketEvent {
    public RefreshLoggedInEvent(TroopMarketResponse response) {
        super(response);
    }

    public RefreshLoggedInEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onRefreshLoggedIn(RefreshLoggedInEvent event);
    }
}

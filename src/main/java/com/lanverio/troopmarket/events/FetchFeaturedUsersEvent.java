/*
 * Carries the outcome of a featured-users fetch, built from either a successful response or an
 * error, and handed to OnEventListener implementers through onFetchFeaturedUsers.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FetchFeaturedUsersEvent extends TroopMarketEvent {
    public FetchFeaturedUsersEvent(TroopMarketResponse response) {
        super(response);
    }

    public FetchFeaturedUsersEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onFetchFeaturedUsers(FetchFeaturedUsersEvent event);
    }
}

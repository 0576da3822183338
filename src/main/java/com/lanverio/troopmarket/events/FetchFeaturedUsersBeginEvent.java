/*
 * Paired with FetchFeaturedUsersEndEvent to bracket a featured-users fetch. Like the end event, it
 * can be built from a response or an error.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

/**
 * Event for the beginning of a featured users fetch.
 */
public class FetchFeaturedUsersBeginEvent extends TroopMarketEvent {

    public FetchFeaturedUsersBeginEvent(TroopMarketResponse response) {
        super(response);
    }

    public FetchFeaturedUsersBeginEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onFetchFeaturedUsersBegin(FetchFeaturedUsersBeginEvent event);
    }
}

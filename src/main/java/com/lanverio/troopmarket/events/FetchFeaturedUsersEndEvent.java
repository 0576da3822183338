/*
 * Closes the pair opened by FetchFeaturedUsersBeginEvent. It can carry either the fetch's response
 * or its error to onFetchFeaturedUsersEnd listeners.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

/**
 * Event for the end of a featured users fetch.
 */
public class FetchFeaturedUsersEndEvent extends TroopMarketEvent {

    public FetchFeaturedUsersEndEvent(TroopMarketResponse response) {
        super(response);
    }

    public FetchFeaturedUsersEndEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onFetchFeaturedUsersEnd(FetchFeaturedUsersEndEvent event);
    }
}

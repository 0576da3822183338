/*
 * Carries the outcome of fetching featured listings, built from either a response or an error, and
 * delivered to listeners through onFetchFeaturedListings.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FetchFeaturedListingsEvent extends TroopMarketEvent {

    public FetchFeaturedListingsEvent(TroopMarketResponse response) {
        super(response);
    }

    public FetchFeaturedListingsEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onFetchFeaturedListings(FetchFeaturedListingsEvent event);
    }
}

/*
 * Marks the end of a refresh, created from either a response or an error, and adds no data
 * accessors of its own.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class RefreshEndEvent extends TroopMarketEvent {
    public RefreshEndEvent(TroopMarketResponse response) {
        super(response);
    }

    public RefreshEndEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onRefreshEnd(RefreshEndEvent event);
    }
}

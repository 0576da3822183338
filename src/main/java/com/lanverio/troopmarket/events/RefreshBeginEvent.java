/*
 * Marks the start of a refresh, built from a response or an error, with no fields beyond those of
 * the base event.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class RefreshBeginEvent extends TroopMarketEvent {
    public RefreshBeginEvent(TroopMarketResponse response) {
        super(response);
    }

    public RefreshBeginEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onRefreshBegin(RefreshBeginEvent event);
    }
}

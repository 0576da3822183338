/*
 * Signals that a system-info fetch finished, built from either a response or an error, with no
 * fields of its own, and delivered through onFetchSystemInfo.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FetchSystemInfoEvent extends TroopMarketEvent {
    public FetchSystemInfoEvent(TroopMarketResponse response) {
        super(response);
    }

    public FetchSystemInfoEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onFetchSystemInfo(FetchSystemInfoEvent event);
    }
}

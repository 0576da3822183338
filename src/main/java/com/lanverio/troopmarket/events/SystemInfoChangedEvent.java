/*
 * Signals that system information changed. It carries only success or error state and no payload;
 * the no-argument form reports success.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class SystemInfoChangedEvent extends TroopMarketEvent {
    public interface OnEventListener {
        void onSystemInfoChanged(final SystemInfoChangedEvent event);
    }

    public SystemInfoChangedEvent() {
        super();
    }

    public SystemInfoChangedEvent(final TroopMarketResponse response) {
        super(response);
    }

    public SystemInfoChangedEvent(final Error error) {
        super(error);
    }
}

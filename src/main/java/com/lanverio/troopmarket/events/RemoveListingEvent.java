/*
 * Reports the outcome of a listing removal, created from a response or an error, with no listing
 * id accessor of its own.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class RemoveListingEvent extends TroopMarketEvent {
    public RemoveListingEvent(TroopMarketResponse response) {
        super(response);
    }

    public RemoveListingEvent(TroopMarketResponse.Error error) {
        super(error);
    }


    public interface OnEventListener {
        void onRemoveListing(RemoveListingEvent event);
    }
}

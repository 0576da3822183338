/*
 * Reports the outcome of removing a user link, built from a response or an error, with no
 * accessors beyond the base event's.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class RemoveUserLinkEvent extends TroopMarketEvent {
    public RemoveUserLinkEvent(TroopMarketResponse response) {
        super(response);
    }

    public RemoveUserLinkEvent(TroopMarketResponse.Error error) {
        super(error);
    }


    public interface OnEventListener {
        void onRemoveUserLink(RemoveUserLinkEvent event);
    }
}

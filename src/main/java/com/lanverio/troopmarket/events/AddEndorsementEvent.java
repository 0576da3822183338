/*
 * Carries the outcome of an add-endorsement request, built from either a successful response or an
 * error, and delivered to OnEventListener implementations.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class AddEndorsementEvent extends TroopMarketEvent {
    public AddEndorsementEvent(TroopMarketResponse response) {
        super(response);
    }

    public AddEndorsementEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onAddEndorsement(AddEndorsementEvent event);
    }
}

/*
 * Announces a change to a user, carrying the user id in the inherited data map under "userId". The
 * no-argument constructor marks the event as succeeded.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class UserChangedEvent extends TroopMarketEvent {
    public interface OnEventListener {
        void onUserChanged(final UserChangedEvent event);
    }

    public UserChangedEvent(final TroopMarketResponse response) {
        super(response);
    }

    public UserChangedEvent() {
        super();
    }

    public String getUserId() {
        return (String)getData("userId");
    }
    public void setUserId(final String userId) {
        putData("userId", userId);
    }
}

/*
 * Announces a removed user link, carrying the user id in the inherited data map under "userId".
 * The no-argument constructor marks the event as succeeded.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class UserLinkRemovedEvent extends TroopMarketEvent {
    public interface OnEventListener {
        void onUserLinkRemoved(final UserLinkRemovedEvent event);
    }

    public UserLinkRemovedEvent(final TroopMarketResponse response) {
        super(response);
    }

    public UserLinkRemovedEvent() {
        super();
    }

    /**
     * The cast throws ClassCastException for a non-String value.
     */
    public String getUserId() {
        return (String)getData("userId");
    }
    public void setUserId(final String userId) {
        putData("userId", userId);
    }
}

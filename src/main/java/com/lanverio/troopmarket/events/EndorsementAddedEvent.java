/*
 * Event for an endorsement addition between two users. It is built from a response or built empty,
 * and then carries the endorsing user id and the target user id as separate keys.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class EndorsementAddedEvent extends TroopMarketEvent {

    public EndorsementAddedEvent(TroopMarketResponse response) {
        super(response);
    }

    public EndorsementAddedEvent() {
        super();
    }

    // User Id
    public String getUserId() {
        return (String) getData("userId");
    }

    public void setUserId(String value) {
        putData("userId", value);
    }

    // To User Id
    public String getToUserId() {
        // Stored under its own key, separate from "userId", so setting one id never overwrites the
        // other.
        return (String) getData("toUserId");
    }

    public void setToUserId(String value) {
        putData("toUserId", value);
    }

    public interface OnEventListener {
        void onEndorsementAdded(EndorsementAddedEvent event);
    }
}

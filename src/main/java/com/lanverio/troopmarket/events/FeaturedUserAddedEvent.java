/*
 * Event for a featured user addition. It is built from a response or built empty, and identifies
 * the user by id under the "userId" key, which is written through setUserId and read back through
 * getUserId.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FeaturedUserAddedEvent extends TroopMarketEvent {

    public FeaturedUserAddedEvent(TroopMarketResponse response) {
        super(response);
    }

    public FeaturedUserAddedEvent() {
        super();
    }

    // User Id
    public String getUserId() {
        return (String) getData("userId");
    }

    public void setUserId(String value) {
        putData("userId", value);
    }

    public interface OnEventListener {
        void onFeaturedUserAdded(FeaturedUserAddedEvent event);
    }
}

/*
 * Reports the result of fetching one user, from either a response or an error, with the requested
 * user id kept in the base event's data under "userId".
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FetchUserEvent extends TroopMarketEvent {
    public FetchUserEvent(TroopMarketResponse response) {
        super(response);
    }

    public FetchUserEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getUserId() {
        return (String)getData("userId");
    }
    public void setUserId(String value) {
        putData("userId", value);
    }


    public interface OnEventListener {
        void onFetchUser(FetchUserEvent event);
    }
}

/*
 * Reports the outcome of an anonymous login, from a response or an error, with the resulting uid
 * kept under the lowercase key "uid" even though the accessors are spelled UId.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class LoginAnonymousEvent extends TroopMarketEvent {
    public LoginAnonymousEvent(TroopMarketResponse response) {
        super(response);
    }

    public LoginAnonymousEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getUId() {
        return (String)getData("uid");
    }
    public void setUId(String value) {
        putData("uid", value);
    }


    public interface OnEventListener {
        void onLoginAnonymous(LoginAnonymousEvent event);
    }
}

/*
 * Reports the outcome of a login attempt, from a response or an error, carrying the user id and
 * email as keyed data under "userId" and "email" for listeners registered through OnEventListener.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class LoginEvent extends TroopMarketEvent {
    public LoginEvent(TroopMarketResponse response) {
        super(response);
    }

    public LoginEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getUserId() {
        return (String)getData("userId");
    }
    public void setUserId(String value) {
        putData("userId", value);
    }

    public String getEmail() {
        return (String)getData("email");
    }
    public void setEmail(String value) {
        putData("email", value);
    }


    public interface OnEventListener {
        void onLogin(LoginEvent event);
    }
}

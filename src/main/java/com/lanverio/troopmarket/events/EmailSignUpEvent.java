/*
 * Carries the outcome of an email sign-up, built from a response or an error, with the resulting
 * user id stored under "userId" for listeners to read.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class EmailSignUpEvent extends TroopMarketEvent {
    public EmailSignUpEvent(TroopMarketResponse response) {
        super(response);
    }

    public EmailSignUpEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getUserId() {
        return (String) getData("userId");
    }

    public void setUserId(String value) {
        putData("userId", value);
    }

    public interface OnEventListener {
        void onEmailSignUp(EmailSignUpEvent event);
    }
}

/*
 * Reports the outcome of a password reset request, from a response or an error, adding nothing
 * beyond the base event's data.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class ResetPasswordEvent extends TroopMarketEvent {
    public ResetPasswordEvent(TroopMarketResponse response) {
        super(response);
    }

    public ResetPasswordEvent(TroopMarketResponse.Error error) {
        super(error);
    }


    public interface OnEventListener {
        void onResetPassword(ResetPasswordEvent event);
    }
}

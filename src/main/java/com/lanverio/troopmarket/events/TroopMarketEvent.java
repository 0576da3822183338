/*
 * Base for the app's events: a response that posts itself on the default EventBus, sticky unless
 * told otherwise, and withdraws its sticky copy through finish.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

import org.greenrobot.eventbus.EventBus;

public class TroopMarketEvent extends TroopMarketResponse {
    public TroopMarketEvent() {
        super(true);
    }

    public TroopMarketEvent(final boolean succeeded) {
        super(succeeded);
    }

    public TroopMarketEvent(final Error error) {
        super(false);
        setErrorCode(error);
    }

    /**
     * Only the success flag, error code and message are carried over here; data entries of
     * response are not.
     */
    public TroopMarketEvent(final TroopMarketResponse response) {
        super(response.succeeded());
        setErrorCode(response.getErrorCode());
        setErrorMessage(response.getErrorMessage());
    }

    public void send() {
        send(true);
    }

    public void send(final boolean sticky) {
        if (sticky) {
            // A sticky event still reaches subscribers that register later, until finish removes
            // it.
            EventBus.getDefault().postSticky(this);
        }
        else {
            EventBus.getDefault().post(this);
        }
    }

    public void finish() {
        EventBus.getDefault().removeStickyEvent(this);
    }
}

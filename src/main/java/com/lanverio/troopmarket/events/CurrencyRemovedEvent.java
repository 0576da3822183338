/*
 * Event for a currency removal, keyed by code. It is built from a response, or built empty with
 * the no-argument constructor and then given its code through setCode.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class CurrencyRemovedEvent extends TroopMarketEvent {

    public CurrencyRemovedEvent(TroopMarketResponse response) {
        super(response);
    }

    public CurrencyRemovedEvent() {
        super();
    }

    // Code
    public String getCode() {
        return (String) getData("code");
    }

    public void setCode(String value) {
        putData("code", value);
    }

    public interface OnEventListener {
        void onCurrencyRemoved(CurrencyRemovedEvent event);
    }
}

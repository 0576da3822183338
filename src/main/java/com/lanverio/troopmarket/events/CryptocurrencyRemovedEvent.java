/*
 * Event for a cryptocurrency removal, keyed by code. It is built from a response, or built empty
 * with the no-argument constructor and then filled in through setCode.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class CryptocurrencyRemovedEvent extends TroopMarketEvent {

    public CryptocurrencyRemovedEvent(TroopMarketResponse response) {
        super(response);
    }

    public CryptocurrencyRemovedEvent() {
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
        void onCryptocurrencyRemoved(CryptocurrencyRemovedEvent event);
    }
}

/*
 * Event for a cryptocurrency change, keyed by code. It is built from a response, or built empty
 * with the no-argument constructor and then filled in through setCode.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class CryptocurrencyChangedEvent extends TroopMarketEvent {

    public CryptocurrencyChangedEvent(TroopMarketResponse response) {
        super(response);
    }

    public CryptocurrencyChangedEvent() {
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
        void onCryptocurrencyChanged(CryptocurrencyChangedEvent event);
    }
}

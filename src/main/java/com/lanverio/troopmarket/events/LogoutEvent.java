/*
 * Signals a logout, using only the implicit no-argument constructor.
 */
package com.lanverio.troopmarket.events;

public class LogoutEvent extends TroopMarketEvent {
    public interface OnEventListener {
        void onLogout(LogoutEvent event);
    }
}

/*
 * Logs a user's device out through FirebaseHelpers, then broadcasts a LogoutEvent and closes the
 * async Realm. Unlike the snapshot jobs it extends TroopMarketJob and passes "logout" to the
 * parent constructor.
 */
package com.lanverio.troopmarket.jobs;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.LogoutEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class LogoutJob extends TroopMarketJob {

    private String userId;
    private String deviceId;

    public LogoutJob(String userId, String deviceId) {
        super("logout");

        this.userId = userId;
        this.deviceId = deviceId;
    }

    public void onRun() throws Throwable {
        super.onRun();

        // The event follows this call, so an exception here ends onRun before the event is sent or
        // the Realm is closed.
        FirebaseHelpers.logout(userId, deviceId);

        LogoutEvent logoutEvent = new LogoutEvent();
        logoutEvent.send();

        TroopMarket.closeAsyncRealm();
    }

}

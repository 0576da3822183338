/*
 * Announces a new notification, identified by the id stored under "notificationId"; it is built
 * from a response, or empty and then filled through setNotificationId.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class NotificationAddedEvent extends TroopMarketEvent {
    public NotificationAddedEvent(TroopMarketResponse response) {
        super(response);
    }

    public NotificationAddedEvent() {
    }

    public String getNotificationId() {
        return (String)getData("notificationId");
    }
    public void setNotificationId(String value) {
        putData("notificationId", value);
    }


    public interface OnEventListener {
        void onNotificationAdded(NotificationAddedEvent event);
    }
}

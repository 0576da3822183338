/*
 * Announces that a notification was removed, naming it by the id under "notificationId"; created
 * from a response, or empty and then populated with setNotificationId.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class NotificationRemovedEvent extends TroopMarketEvent {
    public NotificationRemovedEvent(TroopMarketResponse response) {
        super(response);
    }

    public NotificationRemovedEvent() {
    }

    public String getNotificationId() {
        return (String)getData("notificationId");
    }
    public void setNotificationId(String value) {
        putData("notificationId", value);
    }


    public interface OnEventListener {
        void onNotificationRemoved(NotificationRemovedEvent event);
    }
}

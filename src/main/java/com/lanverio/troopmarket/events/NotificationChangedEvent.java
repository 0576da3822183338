/*
 * Announces that a notification changed, carrying its id under "notificationId"; construct it from
 * a response, or use the empty constructor and call the setter afterwards.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class NotificationChangedEvent extends TroopMarketEvent {
    public NotificationChangedEvent(TroopMarketResponse response) {
        super(response);
    }

    public NotificationChangedEvent() {
    }

    public String getNotificationId() {
        return (String)getData("notificationId");
    }
    public void setNotificationId(String value) {
        putData("notificationId", value);
    }


    public interface OnEventListener {
        void onNotificationChanged(NotificationChangedEvent event);
    }
}

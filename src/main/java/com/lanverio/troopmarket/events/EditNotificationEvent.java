/*
 * Carries the outcome of editing a notification, built from a response or an error. The affected
 * notification's id is stored under "notificationId" and read back through its getter.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class EditNotificationEvent extends TroopMarketEvent {
    public EditNotificationEvent(TroopMarketResponse response) {
        super(response);
    }

    public EditNotificationEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getNotificationId() {
        return (String) getData("notificationId");
    }

    public void setNotificationId(String value) {
        putData("notificationId", value);
    }

    public interface OnEventListener {
        void onEditNotification(EditNotificationEvent event);
    }
}

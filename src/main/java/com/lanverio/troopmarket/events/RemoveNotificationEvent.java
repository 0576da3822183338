/*
 * Reports the outcome of removing a notification, from a response or an error, and is delivered to
 * listeners through onRemoveNotification without extra fields.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class RemoveNotificationEvent extends TroopMarketEvent {
    public RemoveNotificationEvent(TroopMarketResponse response) {
        super(response);
    }

    public RemoveNotificationEvent(TroopMarketResponse.Error error) {
        super(error);
    }


    public interface OnEventListener {
        void onRemoveNotification(RemoveNotificationEvent event);
    }
}

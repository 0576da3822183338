/*
 * Applies a changed Firebase notification snapshot to the matching local Notification when the
 * incoming updatedAt is newer than the stored one, then sends a NotificationChangedEvent with its
 * id. Notifications not found locally are ignored rather than created. The async Realm is closed
 * at the end of the run.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.NotificationChangedEvent;
import com.lanverio.troopmarket.models.Notification;

import java.util.Map;

public class NotificationChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public NotificationChangedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null) {
            String id = snapshot.getKey();

            Notification notification = Notification.getById(id);
            if (notification != null) {
                // Update Notification
                Map<String, Object> notificationData = (Map<String, Object>)snapshot.getValue();
                // A notification with no stored update time counts as 0, so any positive incoming
                // updatedAt is accepted.
                Long updatedTimestamp = notification.getUpdatedAt() != null ? notification.getUpdatedAt().getTime() : 0;
                // Strictly newer only: with 5000 stored, an incoming 5000 is skipped and 5001 is
                // applied. A map without "updatedAt" is never applied, and its value must be a
                // Long.
                if (notificationData.containsKey("updatedAt") &&
                        (Long)notificationData.get("updatedAt") > updatedTimestamp) {
                    Notification.update(notification, notificationData);
                    Log.d("LISTENER", "Notification " + id + " Changed");

                    NotificationChangedEvent changedEvent = new NotificationChangedEvent();
                    changedEvent.setNotificationId(id);
                    changedEvent.send();
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }

}

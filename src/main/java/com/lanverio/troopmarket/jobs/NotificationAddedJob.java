/*
 * Stores a new notification from a Firebase snapshot in the local store, tagging it with the user
 * id given at construction, and sends a NotificationAddedEvent with its id. Keys already stored
 * are skipped, so a repeated add creates no duplicate and no second event. The async Realm is
 * closed at the end of the run.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.NotificationAddedEvent;
import com.lanverio.troopmarket.models.Notification;

import java.util.Map;

public class NotificationAddedJob extends TroopMarketIncomingJob {

    /**
     * The owner comes from the caller, not from the snapshot, and is written into the data of each
     * notification this job creates.
     */
    private String userId;
    private DataSnapshot snapshot;

    public NotificationAddedJob(String userId, DataSnapshot snapshot) {
        super();
        this.userId = userId;
        this.snapshot = snapshot;
    }

    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null) {
            String id = snapshot.getKey();

            Notification notification = Notification.getById(id);
            // Only unknown ids are created; an existing notification with this key is not touched
            // here.
            if (notification == null) {
                // Add Notification
                Map<String, Object> notificationData = (Map<String, Object>)snapshot.getValue();
                notificationData.put("id", id);
                // Map.put replaces any "userId" field the snapshot carried with the caller's
                // value, just as "id" is set from the node key.
                notificationData.put("userId", userId);
                Notification.create(notificationData);
                Log.d("LISTENER", "Notification " + id + " Added");

                NotificationAddedEvent addedEvent = new NotificationAddedEvent();
                addedEvent.setNotificationId(id);
                addedEvent.send();
            }
        }
        TroopMarket.closeAsyncRealm();
    }

}

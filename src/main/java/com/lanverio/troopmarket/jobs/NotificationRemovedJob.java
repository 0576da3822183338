/*
 * Deletes the local Notification matching a removed Firebase snapshot and sends a
 * NotificationRemovedEvent with its id. Unknown keys are skipped without an event. The async Realm
 * is closed at the end of the run.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.NotificationRemovedEvent;
import com.lanverio.troopmarket.models.Notification;

public class NotificationRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public NotificationRemovedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    public void onRun() throws Throwable {
        super.onRun();
        // Existence is enough here; the value is not required to be non-null.
        if (snapshot != null && snapshot.exists()) {
            String id = snapshot.getKey();

            Notification notification = Notification.getById(id);
            if (notification != null) {
                // Remove Notification
                Notification.remove(notification);
                Log.d("LISTENER", "Notification Removed: " + id);

                NotificationRemovedEvent removedEvent = new NotificationRemovedEvent();
                // The event is built from the snapshot key, not from the removed object.
                removedEvent.setNotificationId(id);
                removedEvent.send();
            }
        }
        TroopMarket.closeAsyncRealm();
    }

}

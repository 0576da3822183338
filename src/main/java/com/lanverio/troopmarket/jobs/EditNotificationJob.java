/*
 * Pushes a locally stored notification's edit map to the "notifications" table and reports the
 * result as an EditNotificationEvent carrying the notification id. The child path joins the
 * owner's user id and the notification id, so each write lands in that user's branch. A missing
 * local record, or cancellation, produces an INTERNAL error event instead.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.EditNotificationEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.Notification;

public class EditNotificationJob extends TroopMarketJob {
    private String notificationId;

    public EditNotificationJob(String id) {
        super("notification");
        notificationId = id;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        Notification notification = Notification.getById(notificationId);
        if (notification != null) {
            // Path example: user "u1" and notification "n9" give the child key "u1/n9", so the
            // write lands under that user's branch and not at the table root.
            TroopMarketResponse response = FirebaseHelpers.updateTableChild("notifications",
                    notification.getUserId() + "/" + notificationId, Notification.getEditMap(notification));
            EditNotificationEvent event = new EditNotificationEvent(response);
            event.setNotificationId(notificationId);
            event.send();
        } else {
            EditNotificationEvent event = new EditNotificationEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("Notification does not exist");
            event.setNotificationId(notificationId);
            event.send();
        }
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        EditNotificationEvent event = new EditNotificationEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        // The id is set even on cancel so listeners can tell which notification failed.
        event.setNotificationId(notificationId);
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

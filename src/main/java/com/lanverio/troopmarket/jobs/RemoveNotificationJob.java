/*
 * Deletes one notification belonging to a user from Firebase in a background job. The result is
 * reported with RemoveNotificationEvent from both the run and cancel paths.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.RemoveNotificationEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class RemoveNotificationJob extends TroopMarketJob {

    /**
     * Both ids are needed because notifications sit under their owner's key.
     */
    private String userId;
    private String notificationId;

    public RemoveNotificationJob(String userId, String notificationId) {
        super("notification");
        this.userId = userId;
        this.notificationId = notificationId;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // The path joins owner and notification with a slash. For example, user u1 and
        // notification n7 remove notifications/u1/n7.
        TroopMarketResponse response = FirebaseHelpers.removeTableChild("notifications", this.userId + "/" + this.notificationId);
        new RemoveNotificationEvent(response).send();
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        RemoveNotificationEvent event = new RemoveNotificationEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

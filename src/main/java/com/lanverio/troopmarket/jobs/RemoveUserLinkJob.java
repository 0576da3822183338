/*
 * Deletes one link belonging to a user from Firebase in a background job. The outcome is reported
 * with RemoveUserLinkEvent whether the job runs or is cancelled.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.RemoveUserLinkEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class RemoveUserLinkJob extends TroopMarketJob {

    /**
     * The owner id forms the first path segment, because links are stored under their owner, as
     * RefreshJob also records.
     */
    private String userId;
    private String userLinkId;

    public RemoveUserLinkJob(String userId, String userLinkId) {
        super("userLink");
        this.userId = userId;
        this.userLinkId = userLinkId;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // Removes userLinks/<userId>/<userLinkId>. For example, user u1 and link k2 remove
        // userLinks/u1/k2.
        TroopMarketResponse response = FirebaseHelpers.removeTableChild("userLinks", this.userId + "/" + this.userLinkId);
        new RemoveUserLinkEvent(response).send();
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        RemoveUserLinkEvent event = new RemoveUserLinkEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

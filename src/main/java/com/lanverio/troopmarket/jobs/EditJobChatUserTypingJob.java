/*
 * Sends one user's typing flag for one job's chat through FirebaseHelpers and reports the result
 * as an EditJobChatUserTypingEvent. onRun puts the response straight into the event without
 * reading any local record. onCancel sends the same event type with an INTERNAL error, so
 * listeners get a reply on either path.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.EditJobChatUserTypingEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class EditJobChatUserTypingJob extends TroopMarketJob {
    private String userId;
    private String jobId;
    private boolean isTyping;

    public EditJobChatUserTypingJob(String userId, String jobId, boolean isTyping) {
        super();
        this.userId = userId;
        this.jobId = jobId;
        this.isTyping = isTyping;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // The helper takes jobId first and then userId, which is the reverse of the constructor's
        // order.
        TroopMarketResponse response = FirebaseHelpers.editJobChatUserTyping(jobId, userId, isTyping);
        new EditJobChatUserTypingEvent(response).send();
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        EditJobChatUserTypingEvent event = new EditJobChatUserTypingEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

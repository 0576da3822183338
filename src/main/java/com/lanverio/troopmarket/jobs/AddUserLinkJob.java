/*
 * Uploads a locally stored user link to the "userLinks" table, nested under its user, and reports
 * the outcome as an AddUserLinkEvent. A successful lookup puts the link's id and link type on the
 * event, whatever the write's result. A missing link or a cancellation sends an INTERNAL error
 * event without them. Both onRun and onCancel end with TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.AddUserLinkEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.UserLink;

public class AddUserLinkJob extends TroopMarketJob
{
    //region Private Fields
    private String userLinkId;
    //endregion

    //region Constructors
    public AddUserLinkJob(String userLinkId)
    {
        super("userLink");
        this.userLinkId = userLinkId;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        // Looked up at run time; null means the link no longer exists locally.
        UserLink userLink = UserLink.getById(userLinkId);
        if (userLink != null)
        {
            // Links are grouped by user: link "k1" of user "u9" goes under "u9/k1".
            TroopMarketResponse response = FirebaseHelpers.updateTableChild("userLinks",
                    userLink.getUserId() + "/" + userLinkId, UserLink.getAddMap(userLink));
            AddUserLinkEvent event = new AddUserLinkEvent(response);
            // The id is read from the loaded link rather than the field.
            event.setId(userLink.getId());
            event.setLinkType(userLink.getLinkType());
            event.send();
        }
        else
        {
            AddUserLinkEvent event = new AddUserLinkEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("UserLink does not exist");
            event.send();
        }
        // Reached after either branch, but skipped if a call above throws.
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);
        // Neither the id nor the link type is set, as no record is read here.
        AddUserLinkEvent event = new AddUserLinkEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

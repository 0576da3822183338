/*
 * Pushes one locally stored endorsement, found by id when the job runs, to the "endorsements"
 * table through FirebaseHelpers.updateTableChild and reports the outcome as an
 * AddEndorsementEvent. onRun sends the write's response, or an INTERNAL error event when no
 * endorsement has the id. onCancel sends an INTERNAL error event, with the throwable's message
 * when there is one. Both methods end by calling TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.AddEndorsementEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.Endorsement;

public class AddEndorsementJob extends TroopMarketJob
{
    //region Private Fields
    private String endorsementId;
    //endregion

    //region Constructors
    public AddEndorsementJob(String endorsementId)
    {
        super("endorsement");
        this.endorsementId = endorsementId;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        // The record is read at run time, so an endorsement deleted after the job was queued takes
        // the error branch below.
        Endorsement endorsement = Endorsement.getById(endorsementId);
        if (endorsement != null)
        {
            // The child key is the bare endorsement id, so a rerun passes the same key again.
            TroopMarketResponse response =
                    FirebaseHelpers.updateTableChild("endorsements", endorsementId, Endorsement.getAddMap(endorsement));
            new AddEndorsementEvent(response).send();
        }
        else
        {
            AddEndorsementEvent event = new AddEndorsementEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("Endorsement does not exist");
            event.send();
        }
        // Reached after either branch, but skipped if a call above throws.
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);
        // This event holds only the error code and optional message, not the endorsement id.
        AddEndorsementEvent event = new AddEndorsementEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

/*
 * Uploads one locally stored listing, looked up by id at run time, to the "listings" table via
 * FirebaseHelpers.updateTableChild and reports the outcome as an AddListingEvent. If no listing
 * has the id, onRun sends an INTERNAL error event with a fixed message. onCancel sends an INTERNAL
 * error event with the throwable's message when one exists. Both methods close with
 * TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.AddListingEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.Listing;

public class AddListingJob extends TroopMarketJob
{
    //region Private Fields
    private String listingId;
    //endregion

    //region Constructors
    public AddListingJob(String listingId)
    {
        super("listing");
        this.listingId = listingId;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        // A null result means the listing was not found when the job ran.
        Listing listing = Listing.getById(listingId);
        if (listing != null)
        {
            TroopMarketResponse response =
                    FirebaseHelpers.updateTableChild("listings", listingId, Listing.getAddMap(listing));
            new AddListingEvent(response).send();
        }
        else
        {
            AddListingEvent event = new AddListingEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("Listing does not exist");
            event.send();
        }
        // Reached after either branch, but skipped if a call above throws.
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);
        // Holds only the error code and optional message, not the listing id.
        AddListingEvent event = new AddListingEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

/*
 * Uploads one locally stored favorite listing, read by id at run time, to the "favoriteListings"
 * table and announces the result with an AddFavoriteListingEvent. When the record is missing,
 * onRun sends an INTERNAL error event with a fixed message instead. onCancel sends an INTERNAL
 * error event carrying the throwable's message if one is given. Both onRun and onCancel finish
 * with TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.AddFavoriteListingEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.FavoriteListing;

public class AddFavoriteListingJob extends TroopMarketJob
{
    //region Private Fields
    private String favoriteListingId;
    //endregion

    //region Constructors
    public AddFavoriteListingJob(String favoriteListingId)
    {
        // AddFavoriteUserJob passes this same "favorite" string to TroopMarketJob.
        super("favorite");
        this.favoriteListingId = favoriteListingId;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        // A null result means no local record with this id exists when the job runs.
        FavoriteListing favoriteListing = FavoriteListing.getById(favoriteListingId);
        if (favoriteListing != null)
        {
            TroopMarketResponse response =
                    FirebaseHelpers.updateTableChild("favoriteListings", favoriteListingId, FavoriteListing.getAddMap(favoriteListing));
            new AddFavoriteListingEvent(response).send();
        }
        else
        {
            AddFavoriteListingEvent event = new AddFavoriteListingEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("FavoriteListing does not exist");
            event.send();
        }
        // Runs after both branches unless a call above throws.
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);
        // The listing id is not attached, so listeners get only the error code and message.
        AddFavoriteListingEvent event = new AddFavoriteListingEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

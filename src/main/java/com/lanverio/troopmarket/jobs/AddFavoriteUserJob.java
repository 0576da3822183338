/*
 * Uploads one locally stored favorite user, fetched by id when the job runs, to the
 * "favoriteUsers" table and reports the outcome as an AddFavoriteUserEvent. A missing record
 * produces an INTERNAL error event instead of a write. onCancel reports an INTERNAL error, adding
 * the throwable's message when present. Both methods end by calling TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.AddFavoriteUserEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.FavoriteUser;

public class AddFavoriteUserJob extends TroopMarketJob
{
    //region Private Fields
    private String favoriteUserId;
    //endregion

    //region Constructors
    public AddFavoriteUserJob(String favoriteUserId)
    {
        // AddFavoriteListingJob passes this same "favorite" string to TroopMarketJob.
        super("favorite");
        this.favoriteUserId = favoriteUserId;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        FavoriteUser favoriteUser = FavoriteUser.getById(favoriteUserId);
        if (favoriteUser != null)
        {
            TroopMarketResponse response =
                    FirebaseHelpers.updateTableChild("favoriteUsers", favoriteUserId, FavoriteUser.getAddMap(favoriteUser));
            new AddFavoriteUserEvent(response).send();
        }
        else
        {
            AddFavoriteUserEvent event = new AddFavoriteUserEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("FavoriteUser does not exist");
            event.send();
        }
        // Reached after either branch, but skipped if a call above throws.
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);
        // Carries no favorite user id, only the error code and optional message.
        AddFavoriteUserEvent event = new AddFavoriteUserEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

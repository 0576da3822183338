/*
 * Saves local edits to a user profile. When a new avatar asset id is given, it first writes that
 * asset to "publicAssets" and then writes the profile to "userProfiles". The profile write runs
 * only if the asset write succeeded, and one EditUserEvent reports the final response. No asset
 * upload is started here, and cancellation sends an INTERNAL error event carrying the user id.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.EditUserEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.PublicAsset;
import com.lanverio.troopmarket.models.User;

public class EditUserJob extends TroopMarketJob {
    /**
     * Null means the avatar is unchanged, so only the profile is written.
     */
    private String newAvatarAssetId;
    private String userId;

    public EditUserJob(String userId, String newAvatarAssetId) {
        super("user");
        this.userId = userId;
        this.newAvatarAssetId = newAvatarAssetId;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // Refreshes the Realm from TroopMarket.getRealm() before the lookup, so the user read
        // below reflects the latest committed local data.
        TroopMarket.getRealm().refresh();
        User user = User.getById(userId);
        if (user != null) {
            if (newAvatarAssetId != null) {
                PublicAsset asset = PublicAsset.getById(newAvatarAssetId);
                if (asset != null) {
                    TroopMarketResponse response = FirebaseHelpers.updateTableChild("publicAssets",
                            asset.getId(), PublicAsset.getAddMap(asset));
                    // If the asset write fails, the profile is not written and the event carries
                    // the asset write's error.
                    if (response.succeeded()) {
                        response = FirebaseHelpers.updateTableChild("userProfiles",
                                userId, User.getEditMap(user));
                    }
                    EditUserEvent event = new EditUserEvent(response);
                    event.setUserId(userId);
                    // The avatar id is attached only on this branch, so listeners get it whenever
                    // an asset write was attempted.
                    event.setNewAvatarAssetId(newAvatarAssetId);
                    event.send();
                } else {
                    // When the asset is missing, nothing is written and this event carries neither
                    // the user id nor the avatar id.
                    EditUserEvent event = new EditUserEvent(TroopMarketResponse.Error.INTERNAL);
                    event.setErrorMessage("Avatar asset does not exist");
                    event.send();
                }
            } else {
                TroopMarketResponse response = FirebaseHelpers.updateTableChild(
                        "userProfiles", userId, User.getEditMap(user));
                EditUserEvent event = new EditUserEvent(response);
                event.setUserId(userId);
                event.send();
            }
        } else {
            EditUserEvent event = new EditUserEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("User does not exist");
            event.setUserId(userId);
            event.send();
        }
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        EditUserEvent event = new EditUserEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.setUserId(userId);
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

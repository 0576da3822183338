/*
 * Applies a newer Firebase snapshot to a local PublicAsset and, when that update turns the asset
 * from incomplete to complete, finishes the upload for its owner: an avatar is set on its User, or
 * a listing asset raises a change event for its Listing. In both cases the asset's local URI is
 * cleared inside a Realm write. A PublicAssetChangedEvent follows every accepted update, whether
 * or not completion happened, and the async Realm is closed at the end.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.ListingChangedEvent;
import com.lanverio.troopmarket.events.PublicAssetChangedEvent;
import com.lanverio.troopmarket.events.UserChangedEvent;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.PublicAsset;
import com.lanverio.troopmarket.models.User;

import java.util.Map;

public class PublicAssetChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public PublicAssetChangedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null) {
            String id = snapshot.getKey();

            PublicAsset publicAsset = PublicAsset.getById(id);
            if (publicAsset != null) {
                // Update Public Asset
                Map<String, Object> publicAssetData = (Map<String, Object>)snapshot.getValue();
                // An asset with no stored update time counts as 0, so any positive incoming
                // updatedAt is accepted.
                Long updatedTimestamp = publicAsset.getUpdatedAt() != null ? publicAsset.getUpdatedAt().getTime() : 0;
                // Strictly newer only: with 2000 stored, 2000 is skipped and 2001 is applied. Data
                // lacking "updatedAt" is never applied.
                if (publicAssetData.containsKey("updatedAt") &&
                        (Long)publicAssetData.get("updatedAt") > updatedTimestamp) {
                    // Completion is read before the update so the transition can be detected;
                    // checking only afterwards would repeat the avatar or listing handling on
                    // every later change to a complete asset.
                    boolean wasComplete = publicAsset.isComplete();
                    PublicAsset.update(publicAsset, publicAssetData);
                    // Runs only on the false-to-true change: false before and true after enters,
                    // while true before and after skips.
                    if (!wasComplete && publicAsset.isComplete()) {
                        // Asset has just become complete, so its local URI is cleared
                        if (publicAsset.isAvatar()) {
                            // If the owner is not stored locally, nothing changes: the local URI
                            // stays set and no UserChangedEvent is sent.
                            User user = User.getById(publicAsset.getUserId());
                            if (user != null) {
                                // The avatar id on the user and the cleared URI on the asset are
                                // changed together in one write.
                                TroopMarket.realmBeginWrite();
                                user.setAvatarAssetId(id);
                                publicAsset.setLocalUri(null);
                                TroopMarket.realmCommitWrite();
                                Log.d("LISTENER", "Avatar Uploaded: " + publicAsset.getFileName() + " ( " + publicAsset.getId() + " ) for User " + user.getName() + " ( " + user.getId() + " )");

                                UserChangedEvent changedEvent = new UserChangedEvent();
                                changedEvent.setUserId(user.getId());
                                changedEvent.send();
                            }
                        } else {
                            // Any asset not flagged as an avatar is treated as a listing asset and
                            // looked up by its listing id; if that listing is missing, the URI
                            // stays and no listing event is sent.
                            Listing listing = Listing.getById(publicAsset.getListingId());
                            if (listing != null) {
                                TroopMarket.realmBeginWrite();
                                publicAsset.setLocalUri(null);
                                TroopMarket.realmCommitWrite();
                                Log.d("LISTENER", "Listing Asset Uploaded: " + publicAsset.getFileName() + " ( " + publicAsset.getId() + " ) for Listing " + listing.getTitle() + " ( " + listing.getId() + " )");

                                // Send a listing changed event for the related listing
                                ListingChangedEvent changedEvent = new ListingChangedEvent();
                                changedEvent.setListingId(publicAsset.getListingId());
                                changedEvent.setUserId(publicAsset.getUserId());
                                changedEvent.send();
                            }
                        }
                    }
                    // Reached after the avatar branch, the listing branch or neither, as long as
                    // the update was accepted.
                    Log.d("LISTENER", "Public Asset Changed: " + publicAsset.getFileName() + " ( " + publicAsset.getId() + " )");

                    PublicAssetChangedEvent changedEvent = new PublicAssetChangedEvent();
                    changedEvent.setUserId(publicAsset.getUserId());
                    changedEvent.setPublicAssetId(id);
                    changedEvent.send();
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }

}

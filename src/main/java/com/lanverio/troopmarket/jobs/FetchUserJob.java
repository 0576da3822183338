/*
 * Loads another user's public profile and related data, stores it locally and reports the outcome
 * with a FetchUserEvent. fetchUser runs a chain of remote calls: profile, avatar asset, links,
 * listings from search, endorsements the user gave, then endorsements the user received. Each step
 * is reached only when the previous response succeeded. The single response variable holds the
 * last call made, so the event and return value reflect the first failing step or the final
 * success. Image URLs found along the way are preloaded, and both onRun and onCancel close the
 * async Realm after their event is sent.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.FetchUserEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.helpers.SearchHelpers;
import com.lanverio.troopmarket.models.Endorsement;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.PublicAsset;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.models.UserLink;

import java.util.List;
import java.util.Map;

public class FetchUserJob extends TroopMarketNonPersistJob {

    /**
     * Id of the user to fetch, set at construction and also used by onCancel to tag its error
     * event.
     */
    private String userId;

    public FetchUserJob(String userId) {
        super();
        this.userId = userId;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // The returned response is not used here; listeners receive it through the FetchUserEvent
        // that fetchUser sends.
        fetchUser(userId);
        // Closed only after fetchUser has finished all of its model creation.
        TroopMarket.closeAsyncRealm();
    }

    /**
     * Public, and returns the same response the event carries. A failure at any step skips every
     * later step, including listener registration and marking the user initialized, but the event
     * is still sent.
     */
    public TroopMarketResponse fetchUser(String userId) {
        TroopMarketResponse response = FirebaseHelpers.getPublicUser(userId);

        if (response.succeeded()) {
            // The profile arrives as a raw map under "user" and is turned into a local User model.
            Map<String, Object> userData = (Map<String, Object>)response.getData("user");
            User user = User.create(userData);

            // response is replaced by the asset lookup only when an avatar asset id is set. A
            // failed lookup therefore stops everything after it, while a user without an asset id
            // keeps the successful profile response.
            if (user.getAvatarAssetId() != null) {
                response = FirebaseHelpers.getPublicAsset(user.getAvatarAssetId());
                if (response.succeeded()) {
                    Map<String, Object> assetData = (Map<String, Object>) response.getData("asset");
                    PublicAsset asset = PublicAsset.create(assetData);
                    // Both the small and the medium size of the avatar asset are preloaded.
                    ImageHelpers.preloadAsset(asset.getImageSmallUrl());
                    ImageHelpers.preloadAsset(asset.getImageMediumUrl());
                }
            }

            if (user.getSocialAvatarUrl() != null)
                ImageHelpers.preloadAsset(user.getSocialAvatarUrl());

            // Skips the avatar URL when it equals the social avatar URL, which was already
            // preloaded just above, so the same image is not loaded twice.
            if (user.getAvatarUrl() != null && !user.getAvatarUrl().equals(user.getSocialAvatarUrl()))
                ImageHelpers.preloadAsset(user.getAvatarUrl());

            // Checks the latest response: the asset lookup if one was made, otherwise the profile
            // lookup.
            if (response.succeeded()) {
                // Search filter built from the app's current language, e.g. "languageCode:en" when
                // the current code is "en".
                String languageCode = "languageCode:" + TroopMarket.getCurrentLanguageCode();

                response = FirebaseHelpers.getUserLinks(userId);
                if (response.succeeded()) {
                    DataSnapshot snapshot = response.getSnapshot();
                    if (snapshot != null && snapshot.hasChildren()) {
                        for (DataSnapshot child : snapshot.getChildren()) {
                            String linkId = child.getKey();
                            // Each child's key is added as the link id, along with the user id,
                            // before UserLink.create receives the map.
                            Map<String, Object> linkData = (Map<String, Object>) child.getValue();
                            linkData.put("id", linkId);
                            linkData.put("userId", userId);
                            UserLink link = UserLink.create(linkData);
                        }
                    }

                    response = SearchHelpers.getListingsByUser(userId, languageCode);
                    if (response.succeeded()) {
                        // Search results come back under "results" as a list of raw listing maps;
                        // a null or empty list creates nothing but does not stop the chain.
                        List<Map<String, Object>> listings = (List<Map<String, Object>>)response.getData("results");
                        if (listings != null && !listings.isEmpty()) {
                            for (Map<String, Object> listingData : listings) {
                                Listing listing = Listing.create(listingData);
                            }
                        }

                        // Endorsements this user gave; for each one the getToUserAvatarUrl image
                        // is preloaded when set.
                        response = FirebaseHelpers.getEndorsementsByUser(userId);
                        if (response.succeeded()) {
                            DataSnapshot endorsementSnapshot = response.getSnapshot();
                            if (endorsementSnapshot != null && endorsementSnapshot.hasChildren()) {
                                for (DataSnapshot child : endorsementSnapshot.getChildren()) {
                                    String endorsementId = child.getKey();
                                    Map<String, Object> endorsementData = (Map<String, Object>) child.getValue();
                                    endorsementData.put("id", endorsementId);
                                    Endorsement endorsement = Endorsement.create(endorsementData);

                                    if (endorsement.getToUserAvatarUrl() != null)
                                        ImageHelpers.preloadAsset(endorsement.getToUserAvatarUrl());
                                }
                            }

                            // Endorsements this user received; here getUserAvatarUrl is preloaded
                            // rather than getToUserAvatarUrl.
                            response = FirebaseHelpers.getEndorsementsForUser(userId);
                            if (response.succeeded()) {
                                DataSnapshot endorsementForSnapshot = response.getSnapshot();
                                if (endorsementForSnapshot != null && endorsementForSnapshot.hasChildren()) {
                                    for (DataSnapshot child : endorsementForSnapshot.getChildren()) {
                                        String endorsementId = child.getKey();
                                        Map<String, Object> endorsementData = (Map<String, Object>) child.getValue();
                                        endorsementData.put("id", endorsementId);
                                        Endorsement endorsement = Endorsement.create(endorsementData);

                                        if (endorsement.getUserAvatarUrl() != null)
                                            ImageHelpers.preloadAsset(endorsement.getUserAvatarUrl());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Succeeds only when every step succeeded, and then holds the endorsements-received
            // response. Only in that case are listeners registered and the user marked
            // initialized.
            if (response.succeeded()) {
                FirebaseHelpers.registerUserListeners(userId);
                User.setInitialized(user, true);
            }
        }

        // Sent whether the chain succeeded or not, tagged with the requested user id.
        FetchUserEvent event = new FetchUserEvent(response);
        event.setUserId(userId);
        event.send();

        return response;
    }

    /**
     * Reports cancellation as an INTERNAL error tagged with the user id, adding the throwable's
     * message when there is one. It then closes the async Realm just as onRun does.
     */
    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);

        FetchUserEvent event = new FetchUserEvent(TroopMarketResponse.Error.INTERNAL);
        event.setUserId(userId);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();

        TroopMarket.closeAsyncRealm();
    }
}

/*
 * Updates the app's model objects from the Firebase Realtime Database in one background job and
 * reports progress through TroopMarket's refresh status and a series of events. onRun first
 * handles sign-in: it either loads the signed-in user's full data or signs in anonymously. It then
 * loads system info if none is held yet, and finally loads featured users. Each fetch chains
 * TroopMarketResponse objects: a step runs only when the previous response succeeded, and the last
 * response produced is the one the events carry. Snapshot children become models by copying the
 * child key into the value map before create. Image URLs are handed to ImageHelpers for
 * preloading.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.FetchFeaturedUsersBeginEvent;
import com.lanverio.troopmarket.events.FetchFeaturedUsersEndEvent;
import com.lanverio.troopmarket.events.FetchSystemInfoEvent;
import com.lanverio.troopmarket.events.LoginAnonymousEvent;
import com.lanverio.troopmarket.events.RefreshBeginEvent;
import com.lanverio.troopmarket.events.RefreshEndEvent;
import com.lanverio.troopmarket.events.RefreshLoggedInEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.Cryptocurrency;
import com.lanverio.troopmarket.models.Currency;
import com.lanverio.troopmarket.models.FavoriteListing;
import com.lanverio.troopmarket.models.FavoriteUser;
import com.lanverio.troopmarket.models.FeaturedTag;
import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.Notification;
import com.lanverio.troopmarket.models.PublicAsset;
import com.lanverio.troopmarket.models.SystemCategory;
import com.lanverio.troopmarket.models.Transaction;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.models.UserLink;

import java.util.Map;

public class RefreshJob extends TroopMarketNonPersistJob {

    /**
     * The no-argument form hands the parent a fixed number; the other form hands it a group id
     * chosen by the caller.
     */
    public RefreshJob() {
        super(2000);
    }

    public RefreshJob(String groupId) {
        super(groupId);
    }

    /**
     * Runs in three published stages, each set before its event is sent: STARTED with
     * RefreshBeginEvent, LOGGED_IN with RefreshLoggedInEvent, and DONE with RefreshEndEvent. The
     * logged-in and end events are sent even after a failed step and carry that failing response,
     * so listeners must check it rather than assume success.
     */
    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // Starts as a freshly built response; when no step below replaces it, this object is what
        // the success checks and the later events see.
        TroopMarketResponse response = new TroopMarketResponse();
        TroopMarket.setRefreshStatus(TroopMarket.RefreshStatus.STARTED);
        new RefreshBeginEvent(response).send();
        if (TroopMarket.isLoggedIn()) {
            User loggedInUser = TroopMarket.getLoggedInUser();
            // A user whose data was fully loaded is skipped. isInitialized only becomes true at
            // the end of a fully successful fetchLoggedInUser, so a partly failed load is tried
            // again on the next refresh.
            if (loggedInUser != null && !loggedInUser.isInitialized()) {
                response = fetchLoggedInUser(loggedInUser.getId());
            }
        } else {
            // Not logged in: stale user and device ids are cleared first. An anonymous sign-in
            // happens only when no anonymous session exists yet.
            TroopMarket.setLoggedInUserId(null);
            TroopMarket.setLoggedInDeviceId(null);
            if (!TroopMarket.isAnonymous()) {
                response = loginAnonymous();
            }
        }
        // Runs only after a successful sign-in stage and only while TroopMarket holds no system
        // info, so it is skipped on later refreshes once that info is set.
        if (response.succeeded() && TroopMarket.getSystemInfo() == null) {
            response = fetchSystemInfo();
        }
        TroopMarket.setRefreshStatus(TroopMarket.RefreshStatus.LOGGED_IN);
        new RefreshLoggedInEvent(response).send();
        // After any earlier failure, featured users are skipped and the end event carries that
        // earlier error.
        if (response.succeeded()) {
            response = fetchFeaturedUsers();
        }
        TroopMarket.setRefreshStatus(TroopMarket.RefreshStatus.DONE);
        new RefreshEndEvent(response).send();
        // The async realm is closed at the end of this path and in onCancel alike.
        TroopMarket.closeAsyncRealm();
    }

    /**
     * Reads the system node, then currencies, then cryptocurrencies, each only if the previous
     * read succeeded. The System model is built whenever the first read succeeds, even if a later
     * read fails. Example: the system read succeeds but currencies fail, so System is created and
     * its images are preloaded, no Currency or Cryptocurrency is built, listeners are still
     * registered, and the failing currencies response is sent with FetchSystemInfoEvent and
     * returned.
     */
    public TroopMarketResponse fetchSystemInfo() throws Throwable {
        TroopMarketResponse response = FirebaseHelpers.getSystemInfo();
        if (response.succeeded()) {
            // Kept aside because response is reassigned by the currency reads below.
            Map<String, Object> map = (Map)response.getData("system");
            DataSnapshot currenciesSnapshot = null;
            DataSnapshot cryptocurrenciesSnapshot = null;
            response = FirebaseHelpers.getCurrencies();
            if (response.succeeded()) {
                currenciesSnapshot = response.getSnapshot();
                response = FirebaseHelpers.getCryptocurrencies();
                if (response.succeeded()) {
                    cryptocurrenciesSnapshot = response.getSnapshot();
                }
            }

            // Fully qualified because this model shares its simple name with java.lang.System.
            com.lanverio.troopmarket.models.System system = com.lanverio.troopmarket.models.System.create(map);
            // The default avatar images and each category's medium image are passed to the
            // preloader as soon as the model exists.
            ImageHelpers.preloadAsset(system.getDefaultAvatarSmallUrl());
            ImageHelpers.preloadAsset(system.getDefaultAvatarMediumUrl());
            for (SystemCategory systemCategory : system.getCategories()) {
                ImageHelpers.preloadAsset(systemCategory.getMediumUrl());
            }

            if (currenciesSnapshot != null && currenciesSnapshot.hasChildren()) {
                for (DataSnapshot currencySnapshot : currenciesSnapshot.getChildren()) {
                    // The currency code is the child's key and is not part of its value, so it is
                    // copied into the map as code before the model is built.
                    String code = currencySnapshot.getKey();
                    Map<String, Object> currencyMap = (Map<String, Object>)currencySnapshot.getValue();
                    currencyMap.put("code", code);
                    Currency.create(currencyMap);
                }
            }

            if (cryptocurrenciesSnapshot != null && cryptocurrenciesSnapshot.hasChildren()) {
                for (DataSnapshot cryptocurrencySnapshot : cryptocurrenciesSnapshot.getChildren()) {
                    // Same key-to-code step as for currencies.
                    String code = cryptocurrencySnapshot.getKey();
                    Map<String, Object> cryptocurrencyMap = (Map<String, Object>)cryptocurrencySnapshot.getValue();
                    cryptocurrencyMap.put("code", code);
                    Cryptocurrency.create(cryptocurrencyMap);
                }
            }

            // The outer check tests only the system read, so the listeners are registered and the
            // event is sent whatever happened to the currency reads.
            FirebaseHelpers.registerSystemInfoListener();
            FirebaseHelpers.registerCurrencyListener();
            FirebaseHelpers.registerCryptocurrencyListener();
            new FetchSystemInfoEvent(response).send();
        }
        return response;
    }

    /**
     * On success, stores the returned uid as the anonymous user id and announces it with
     * LoginAnonymousEvent. On failure nothing is stored, and the failing response is returned so
     * onRun stops its later steps.
     */
    public TroopMarketResponse loginAnonymous() throws Throwable {
        TroopMarketResponse response = FirebaseHelpers.loginAnonymous();
        if (response.succeeded()) {
            String uId = (String)response.getData("uid");
            TroopMarket.setAnonymousUserId(uId);
            LoginAnonymousEvent event = new LoginAnonymousEvent(response);
            event.setUId(uId);
            event.send();
        }
        return response;
    }

    /**
     * Loads the signed-in user's data as a strict chain. The order is: private user record, device
     * registration, avatar asset, links, listings, buyer jobs, seller jobs, per-user job details,
     * transactions, notifications, favorite users, then favorite listings. Each step after device
     * registration runs only while response still holds success, so the first failure skips the
     * rest and is returned. Listeners are registered and the user is marked initialized only when
     * every step succeeded.
     */
    public TroopMarketResponse fetchLoggedInUser(String userId) throws Throwable {
        TroopMarketResponse response = FirebaseHelpers.getPrivateUser(userId);
        if (response.succeeded()) {
            // Saved before response is replaced by the device registration result.
            Map<String, Object> userMap = (Map<String, Object>)response.getData("user");
            response = FirebaseHelpers.registerDevice(userId);
            if (response.succeeded()) {
                String deviceId = (String)response.getData("deviceId");
                // The session switches from anonymous to this user as soon as the device is
                // registered, before any of the remaining reads.
                TroopMarket.setAnonymousUserId(null);
                TroopMarket.setLoggedInUserId(userId);
                TroopMarket.setLoggedInDeviceId(deviceId);
                User user = User.create(userMap);
                // Without an avatar asset id, this step is skipped and response still holds the
                // successful registration, so the chain goes on. A failed asset read ends the
                // chain here.
                if (user.getAvatarAssetId() != null) {
                    response = FirebaseHelpers.getPublicAsset(user.getAvatarAssetId());
                    if (response.succeeded()) {
                        PublicAsset avatarAsset = PublicAsset.create((Map<String, Object>)response.getData("asset"));
                        ImageHelpers.preloadAsset(avatarAsset.getImageSmallUrl());
                        ImageHelpers.preloadAsset(avatarAsset.getImageMediumUrl());
                    }
                }
                if (response.succeeded()) {
                    response = FirebaseHelpers.getUserLinks(userId);
                    if (response.succeeded()) {
                        DataSnapshot linksSnapshot = response.getSnapshot();
                        if (linksSnapshot != null && linksSnapshot.hasChildren()) {
                            for (DataSnapshot linkSnapshot : linksSnapshot.getChildren()) {
                                String linkId = linkSnapshot.getKey();
                                Map<String, Object> linkMap = (Map<String, Object>)linkSnapshot.getValue();
                                // Links get both their own key as id and the owner's id, since
                                // neither is inside the child value.
                                linkMap.put("id", linkId);
                                linkMap.put("userId", userId);
                                UserLink.create(linkMap);
                            }
                        }
                    }
                }
                if (response.succeeded()) {
                    response = FirebaseHelpers.getUserListings(userId);
                    if (response.succeeded()) {
                        DataSnapshot listingsSnapshot = response.getSnapshot();
                        if (listingsSnapshot != null && listingsSnapshot.hasChildren()) {
                            for (DataSnapshot listingSnapshot : listingsSnapshot.getChildren()) {
                                String listingId = listingSnapshot.getKey();
                                Map<String, Object> listingMap = (Map<String, Object>)listingSnapshot.getValue();
                                listingMap.put("id", listingId);
                                Listing.create(listingMap);
                            }
                        }
                    }
                }
                if (response.succeeded()) {
                    // Buyer and seller jobs must be loaded before the per-user job step below,
                    // because that step only updates jobs Job.getById can already find.
                    response = FirebaseHelpers.getBuyerUserJobs(userId);
                    if (response.succeeded()) {
                        DataSnapshot jobsSnapshot = response.getSnapshot();
                        if (jobsSnapshot != null && jobsSnapshot.hasChildren()) {
                            for (DataSnapshot jobSnapshot : jobsSnapshot.getChildren()) {
                                String jobId = jobSnapshot.getKey();
                                Map<String, Object> jobMap = (Map<String, Object>)jobSnapshot.getValue();
                                jobMap.put("id", jobId);
                                Job.create(jobMap);
                            }
                        }
                    }
                }
                if (response.succeeded()) {
                    response = FirebaseHelpers.getSellerUserJobs(userId);
                    if (response.succeeded()) {
                        DataSnapshot jobsSnapshot = response.getSnapshot();
                        if (jobsSnapshot != null && jobsSnapshot.hasChildren()) {
                            for (DataSnapshot jobSnapshot : jobsSnapshot.getChildren()) {
                                String jobId = jobSnapshot.getKey();
                                Map<String, Object> jobMap = (Map<String, Object>)jobSnapshot.getValue();
                                jobMap.put("id", jobId);
                                Job.create(jobMap);
                            }
                        }
                    }
                }
                if (response.succeeded()) {
                    response = FirebaseHelpers.getUserJobs(userId);
                    if (response.succeeded()) {
                        DataSnapshot jobsSnapshot = response.getSnapshot();
                        if (jobsSnapshot != null && jobsSnapshot.hasChildren()) {
                            for (DataSnapshot jobSnapshot : jobsSnapshot.getChildren()) {
                                String jobId = jobSnapshot.getKey();

                                // Entries with no matching job, or whose job already reports
                                // isUserJob, are left untouched.
                                Job job = Job.getById(jobId);
                                if (job != null && !job.isUserJob()) {
                                    Map<String, Object> jobMap = (Map<String, Object>)jobSnapshot.getValue();

                                    // The per-user entry's timestamps are moved to
                                    // userJob-prefixed keys so they do not land in the job's own
                                    // createdAt and updatedAt keys. Example: {createdAt: 5,
                                    // updatedAt: 9} becomes {userJobCreatedAt: 5,
                                    // userJobUpdatedAt: 9}, and a missing timestamp adds no key.
                                    Object createdAt = jobMap.remove("createdAt");
                                    if (createdAt != null) {
                                        jobMap.put("userJobCreatedAt", createdAt);
                                    }
                                    Object updatedAt = jobMap.remove("updatedAt");
                                    if (updatedAt != null) {
                                        jobMap.put("userJobUpdatedAt", updatedAt);
                                    }

                                    Job.update(job, jobMap);

                                    if (job.getOtherUserAvatarUrl() != null) {
                                        ImageHelpers.preloadAsset(job.getOtherUserAvatarUrl());
                                    }
                                }
                            }
                        }
                    }
                }
                if (response.succeeded()) {
                    response = FirebaseHelpers.getUserTransactions(userId);
                    if (response.succeeded()) {
                        DataSnapshot transactionsSnapshot = response.getSnapshot();
                        if (transactionsSnapshot != null && transactionsSnapshot.hasChildren()) {
                            for (DataSnapshot transactionSnapshot : transactionsSnapshot.getChildren()) {
                                String transactionId = transactionSnapshot.getKey();
                                Map<String, Object> transactionMap = (Map<String, Object>)transactionSnapshot.getValue();
                                transactionMap.put("id", transactionId);
                                // Transactions, like links and notifications, get the owner id
                                // added along with their key.
                                transactionMap.put("userId", userId);
                                Transaction.create(transactionMap);
                            }
                        }
                    }
                }
                if (response.succeeded()) {
                    response = FirebaseHelpers.getUserNotifications(userId);
                    if (response.succeeded()) {
                        DataSnapshot notificationsSnapshot = response.getSnapshot();
                        if (notificationsSnapshot != null && notificationsSnapshot.hasChildren()) {
                            for (DataSnapshot notificationSnapshot : notificationsSnapshot.getChildren()) {
                                String notificationId = notificationSnapshot.getKey();
                                Map<String, Object> notificationMap = (Map<String, Object>)notificationSnapshot.getValue();
                                notificationMap.put("id", notificationId);
                                notificationMap.put("userId", userId);
                                Notification notification = Notification.create(notificationMap);
                                if (notification.getOtherUserAvatarUrl() != null) {
                                    ImageHelpers.preloadAsset(notification.getOtherUserAvatarUrl());
                                }
                            }
                        }
                    }
                }
                if (response.succeeded()) {
                    response = FirebaseHelpers.getFavoriteUsers(userId);
                    if (response.succeeded()) {
                        DataSnapshot favoriteUsersSnapshot = response.getSnapshot();
                        if (favoriteUsersSnapshot != null && favoriteUsersSnapshot.hasChildren()) {
                            for (DataSnapshot favoriteUserSnapshot : favoriteUsersSnapshot.getChildren()) {
                                String id = favoriteUserSnapshot.getKey();
                                Map<String, Object> favoriteUserMap = (Map<String, Object>)favoriteUserSnapshot.getValue();
                                // Favorite entries get only their key as id; no owner id is added.
                                favoriteUserMap.put("id", id);
                                FavoriteUser favoriteUser = FavoriteUser.create(favoriteUserMap);
                                if (favoriteUser.getFavoriteUserAvatarUrl() != null) {
                                    ImageHelpers.preloadAsset(favoriteUser.getFavoriteUserAvatarUrl());
                                }
                            }
                        }
                    }
                }
                if (response.succeeded()) {
                    response = FirebaseHelpers.getFavoriteListings(userId);
                    if (response.succeeded()) {
                        DataSnapshot favoriteListingsSnapshot = response.getSnapshot();
                        if (favoriteListingsSnapshot != null && favoriteListingsSnapshot.hasChildren()) {
                            for (DataSnapshot favoriteListingSnapshot : favoriteListingsSnapshot.getChildren()) {
                                String id = favoriteListingSnapshot.getKey();
                                Map<String, Object> favoriteListingMap = (Map<String, Object>)favoriteListingSnapshot.getValue();
                                favoriteListingMap.put("id", id);
                                FavoriteListing favoriteListing = FavoriteListing.create(favoriteListingMap);
                                if (favoriteListing.getListingUserAvatarUrl() != null) {
                                    ImageHelpers.preloadAsset(favoriteListing.getListingUserAvatarUrl());
                                }
                            }
                        }
                    }
                }
                // Reached only when every read succeeded. Otherwise the user stays uninitialized
                // and onRun fetches it again on the next refresh.
                if (response.succeeded()) {
                    FirebaseHelpers.registerLoggedInUserListeners(userId);
                    User.setInitialized(user, true);
                }
            }
        }
        return response;
    }

    /**
     * Runs only while the language-code-invalid flag is set; otherwise it returns a fresh response
     * without any read. It reads the featured tags for the current language, then the featured
     * listing assets. Tags read before a failed asset read are still built. Listeners are
     * registered and the flag is cleared only when both reads succeeded. fetchFeaturedUsers clears
     * the same flag, so after either method succeeds, the other does nothing until the flag is set
     * again.
     */
    public TroopMarketResponse fetchFeaturedListings() throws Throwable {
        TroopMarketResponse response = new TroopMarketResponse();
        if (TroopMarket.isLanguageCodeInvalid()) {
            String languageCode = TroopMarket.getCurrentLanguageCode();
            response = FirebaseHelpers.getFeaturedTags(languageCode);
            DataSnapshot featuredTagsSnapshot = null;
            DataSnapshot featuredListingsSnapshot = null;
            if (response.succeeded()) {
                featuredTagsSnapshot = response.getSnapshot();
                response = FirebaseHelpers.getFeaturedListingsAssets();
                if (response.succeeded()) {
                    featuredListingsSnapshot = response.getSnapshot();
                }
            }

            if (featuredTagsSnapshot != null && featuredTagsSnapshot.hasChildren()) {
                for (DataSnapshot featuredTagSnapshot : featuredTagsSnapshot.getChildren()) {
                    String name = featuredTagSnapshot.getKey();
                    Map<String, Object> featuredTagMap = (Map<String, Object>)featuredTagSnapshot.getValue();
                    // A tag's key is its name, so it is copied into the map under name.
                    featuredTagMap.put("name", name);
                    FeaturedTag.create(featuredTagMap);
                }
            }

            if (featuredListingsSnapshot != null && featuredListingsSnapshot.hasChildren()) {
                for (DataSnapshot featuredListingSnapshot : featuredListingsSnapshot.getChildren()) {
                    String id = featuredListingSnapshot.getKey();
                    Map<String, Object> listingAssetMap = (Map<String, Object>)featuredListingSnapshot.getValue();
                    listingAssetMap.put("id", id);
                    PublicAsset listingAsset = PublicAsset.create(listingAssetMap);
                    ImageHelpers.preloadAsset(listingAsset.getImageMediumUrl());
                }
            }

            if (response.succeeded()) {
                FirebaseHelpers.registerFeaturedListeners(languageCode);
                TroopMarket.setLanguageCodeInvalid(false);
            }
        }
        return response;
    }

    /**
     * Guarded by the same language flag as fetchFeaturedListings. The begin and end events are
     * sent only when a fetch actually happens, and the end event carries the read's result whether
     * it succeeded or not.
     */
    public TroopMarketResponse fetchFeaturedUsers() throws Throwable {
        TroopMarketResponse response = new TroopMarketResponse();
        if (TroopMarket.isLanguageCodeInvalid()) {
            new FetchFeaturedUsersBeginEvent(response).send();
            String languageCode = TroopMarket.getCurrentLanguageCode();
            response = FirebaseHelpers.getFeaturedUsers(languageCode);
            if (response.succeeded()) {
                DataSnapshot featuredUsersSnapshot = response.getSnapshot();
                if (featuredUsersSnapshot != null && featuredUsersSnapshot.hasChildren()) {
                    for (DataSnapshot featuredUserSnapshot : featuredUsersSnapshot.getChildren()) {
                        String id = featuredUserSnapshot.getKey();
                        // The signed-in user's own entry is skipped; when nobody is logged in,
                        // every featured user is built.
                        if (!TroopMarket.isLoggedIn() || !TroopMarket.getLoggedInUserId().equals(id)) {
                            Map<String, Object> featuredUserMap = (Map<String, Object>) featuredUserSnapshot.getValue();
                            featuredUserMap.put("id", id);
                            User featuredUser = User.create(featuredUserMap);
                            if (featuredUser.getAvatarUrl() != null) {
                                ImageHelpers.preloadAsset(featuredUser.getAvatarUrl());
                            }
                        }
                    }
                }
                // The listener is registered for the language used in the read. The flag is then
                // cleared, so later refreshes skip this step until the language is marked invalid
                // again.
                FirebaseHelpers.registerFeaturedUsersListener(languageCode);
                TroopMarket.setLanguageCodeInvalid(false);
            }
            new FetchFeaturedUsersEndEvent(response).send();
        }
        return response;
    }

    /**
     * Sets the status back to NONE, not DONE, and sends RefreshEndEvent with an internal error.
     * The throwable's message is added when one is given, so listeners waiting for the end of a
     * refresh still receive one.
     */
    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        TroopMarket.setRefreshStatus(TroopMarket.RefreshStatus.NONE);
        RefreshEndEvent event = new RefreshEndEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

/*
 * Acts as the process-wide hub of the app's data layer. A single static instance wraps the Android
 * context, sets up the local Realm database, the default EventBus and a background JobManager, and
 * exposes static methods that the rest of the app calls. Most user actions follow one path: the
 * local Realm record is created or changed first, then a job carrying ids is queued through
 * addToJobQueue. Session state (anonymous id, logged-in user and device ids, current language
 * code) lives in static fields that are read lazily from the AppHelpers store and written back by
 * their setters. init must run before the other calls, since getRealm, the write helpers and the
 * queue all read fields it fills. Realm writes go through realmBeginWrite and realmCommitWrite,
 * which nest under one shared lock and counter.
 */
package com.lanverio.troopmarket;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.util.Log;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.TagConstraint;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.helpers.SearchHelpers;
import com.lanverio.troopmarket.jobs.AddEndorsementJob;
import com.lanverio.troopmarket.jobs.AddFavoriteListingJob;
import com.lanverio.troopmarket.jobs.AddFavoriteUserJob;
import com.lanverio.troopmarket.jobs.AddJobChatEntryJob;
import com.lanverio.troopmarket.jobs.AddListingJob;
import com.lanverio.troopmarket.jobs.AddListingReviewJob;
import com.lanverio.troopmarket.jobs.AddTransactionJob;
import com.lanverio.troopmarket.jobs.AddUserLinkJob;
import com.lanverio.troopmarket.jobs.AskQuestionJob;
import com.lanverio.troopmarket.jobs.EditJobChatUserTypingJob;
import com.lanverio.troopmarket.jobs.EditJobJob;
import com.lanverio.troopmarket.jobs.EditListingJob;
import com.lanverio.troopmarket.jobs.EditNotificationJob;
import com.lanverio.troopmarket.jobs.EditUserJob;
import com.lanverio.troopmarket.jobs.EditUserJobJob;
import com.lanverio.troopmarket.jobs.EmailLoginJob;
import com.lanverio.troopmarket.jobs.EmailSignUpJob;
import com.lanverio.troopmarket.jobs.FacebookLoginJob;
import com.lanverio.troopmarket.jobs.FetchFeaturedUsersJob;
import com.lanverio.troopmarket.jobs.FetchJobInfoJob;
import com.lanverio.troopmarket.jobs.FetchListingJob;
import com.lanverio.troopmarket.jobs.FetchUserJob;
import com.lanverio.troopmarket.jobs.GoogleLoginJob;
import com.lanverio.troopmarket.jobs.HttpGetJob;
import com.lanverio.troopmarket.jobs.HttpPostJob;
import com.lanverio.troopmarket.jobs.LogoutJob;
import com.lanverio.troopmarket.jobs.RefreshJob;
import com.lanverio.troopmarket.jobs.RemoveFavoriteListingJob;
import com.lanverio.troopmarket.jobs.RemoveFavoriteUserJob;
import com.lanverio.troopmarket.jobs.RemoveListingJob;
import com.lanverio.troopmarket.jobs.RemoveNotificationJob;
import com.lanverio.troopmarket.jobs.RemoveUserLinkJob;
import com.lanverio.troopmarket.jobs.ResetPasswordJob;
import com.lanverio.troopmarket.jobs.SearchJob;
import com.lanverio.troopmarket.jobs.ValidateTransactionJob;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.ChatEntry;
import com.lanverio.troopmarket.models.Cryptocurrency;
import com.lanverio.troopmarket.models.Currency;
import com.lanverio.troopmarket.models.Endorsement;
import com.lanverio.troopmarket.models.FavoriteListing;
import com.lanverio.troopmarket.models.FavoriteUser;
import com.lanverio.troopmarket.models.FeaturedTag;
import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.models.JobAsset;
import com.lanverio.troopmarket.models.Language;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.ListingReview;
import com.lanverio.troopmarket.models.Notification;
import com.lanverio.troopmarket.models.PublicAsset;
import com.lanverio.troopmarket.models.SystemCategory;
import com.lanverio.troopmarket.models.SystemTag;
import com.lanverio.troopmarket.models.Transaction;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.models.UserLink;
import com.lanverio.troopmarket.models.UserLinkType;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * As a ContextWrapper, the single instance doubles as the Context that getContext hands out, so
 * code without its own Context can still reach Android resources and start Realm.
 */
public class TroopMarket extends ContextWrapper {
    /**
     * Keys under which the session values below are persisted through AppHelpers; each setter
     * writes to or removes exactly one of these keys.
     */
    public static String DB_KEY_ANONYMOUS_USER_ID = "anonymousUserId";
    public static String DB_KEY_CURR_LANGUAGE_CODE = "currentLanguageCode";
    public static String DB_KEY_LOGGED_IN_DEVICE_ID = "loggedInDeviceId";
    public static String DB_KEY_LOGGED_IN_USER_ID = "loggedInUserId";

    /**
     * Static caches of the persisted session values; a null cache makes the matching getter read
     * the store again on its next call.
     */
    private static String AnonymousUserId;
    private static TroopMarket Instance;
    /**
     * Starts true, so the first fetchFeaturedUsers call after launch always queues a fetch.
     */
    private static boolean LanguageCodeInvalid = true;
    private static String LoggedInDeviceId;
    private static String LoggedInUserId;

    /**
     * Filled only by init; getEnvironment returns null until then.
     */
    private Environment mEnvironment;

    /**
     * Seeded with English, so getCurrentLanguageCode only falls back to the store after
     * setCurrentLanguageCode(null) has cleared it.
     */
    private static String CurrentLanguageCode = Language.ENGLISH.getLanguageCode();
    private static RefreshStatus CurrentRefreshStatus = RefreshStatus.NONE;
    private JobManager mJobManager;

    /**
     * One Realm for the main looper thread and one shared by every other thread; getRealm creates
     * each lazily and the close methods reset them to null.
     */
    private Realm mAsyncRealm, mUIRealm;

    /**
     * Guards the nested write protocol: the lock is held from the outermost realmBeginWrite until
     * the matching realmCommitWrite, and the counter records how deep the nesting is.
     */
    private Lock mRealmMutex;
    private int mRealmWriteCount;

    public enum Environment {DEV, STAGING, PROD}

    /**
     * Plain flag shared through getRefreshStatus and setRefreshStatus; nothing in this class
     * changes it on its own.
     */
    public enum RefreshStatus {NONE, STARTED, LOGGED_IN, DONE}

    /**
     * Every construction replaces the static Instance, so the most recently built object is the
     * one all static methods use.
     */
    public TroopMarket(Context context) {
        super(context);

        Instance = this;
    }

    /**
     * Builds an instance only when none exists; later calls ignore the given context and return
     * the existing one.
     */
    public static TroopMarket getInstance(Context context) {
        if (Instance == null) {
            Instance = new TroopMarket(context);
        }
        return Instance;
    }

    public static Context getContext() {
        return Instance;
    }

    /**
     * Throws NullPointerException if no instance exists yet, because it reads a field of Instance
     * directly.
     */
    public static Environment getEnvironment() {
        return Instance.mEnvironment;
    }

    /**
     * Order matters here: the lock and counter must exist before initLocalDatabase calls
     * realmBeginWrite, and the EventBus and JobManager are only installed after the local data has
     * been cleaned.
     */
    public void init(Environment environment, SubscriberInfoIndex eventBusIndex) {
        mEnvironment = environment;

        // A fair ReentrantLock lets the same thread lock again during nested writes and hands the
        // lock to waiting threads in arrival order.
        mRealmMutex = new ReentrantLock(true);
        mRealmWriteCount = 0;

        FirebaseHelpers.init();
        SearchHelpers.init();

        initLocalDatabase();
        initEventManager(eventBusIndex);
        initJobManager();
    }

    /**
     * Clears cached data at start-up inside one write: system categories, tags and the System
     * record, and for a logged-in user that user's listings, jobs as buyer or seller,
     * transactions, notifications, job and public assets. Because realmBeginWrite goes through
     * getRealm, the whole block only runs when both an anonymous id and a logged-in id are stored;
     * otherwise the RealmException is caught, printed, and nothing is deleted.
     */
    public static void initLocalDatabase() {
        // Realm.init must run before any Realm instance is opened, and it receives the wrapper
        // itself as its Context.
        Realm.init(Instance);
        try {
            final Realm realm = TroopMarket.realmBeginWrite();
            final com.lanverio.troopmarket.models.System systemInfo = TroopMarket.getSystemInfo();
            // The categories and tags are deleted together with the System record they are
            // attached to, so no orphans remain.
            if (systemInfo != null) {
                realm.where(SystemCategory.class).findAll().deleteAllFromRealm();
                realm.where(SystemTag.class).findAll().deleteAllFromRealm();
                systemInfo.deleteFromRealm();
            }
            if (TroopMarket.isLoggedIn()) {
                final User loggedInUser = TroopMarket.getLoggedInUser();
                // The user record is kept but marked as not initialized, while the rows below that
                // belong to it are deleted.
                User.setInitialized(loggedInUser, false);
                realm.where(Listing.class).equalTo("userId", loggedInUser.getId()).findAll().deleteAllFromRealm();
                // Jobs are removed for both roles, buyer and seller, since a user can appear on
                // either side of a job.
                realm.where(Job.class).equalTo("buyerUserId", loggedInUser.getId()).findAll().deleteAllFromRealm();
                realm.where(Job.class).equalTo("sellerUserId", loggedInUser.getId()).findAll().deleteAllFromRealm();
                realm.where(Transaction.class).equalTo("userId", loggedInUser.getId()).findAll().deleteAllFromRealm();
                realm.where(Notification.class).equalTo("userId", loggedInUser.getId()).findAll().deleteAllFromRealm();
                realm.where(JobAsset.class).equalTo("userId", loggedInUser.getId()).findAll().deleteAllFromRealm();
                realm.where(PublicAsset.class).equalTo("userId", loggedInUser.getId()).findAll().deleteAllFromRealm();
            } else {
                TroopMarket.setLoggedInUserId(null);
                TroopMarket.setLoggedInDeviceId(null);
            }
            // Must pair with the realmBeginWrite above, since it both commits and releases the
            // lock.
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches silence the no-subscriber log and event; the generated subscriber index is
     * only added when one is supplied. installDefaultEventBus fails if EventBus.getDefault() has
     * already created the default bus, so this must run before any subscription.
     */
    private static void initEventManager(SubscriberInfoIndex eventBusIndex) {
        if (eventBusIndex != null) {
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .sendNoSubscriberEvent(false)
                    .addIndex(eventBusIndex)
                    .installDefaultEventBus();
        }
        else {
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .sendNoSubscriberEvent(false)
                    .installDefaultEventBus();
        }
    }

    /**
     * The custom logger drops all job-queue messages and reports debug as off, so the queue writes
     * no log output.
     */
    private static void initJobManager() {
        Configuration configuration = new Configuration.Builder(getContext())
                .customLogger(new CustomLogger() {
                    private static final String TAG = "TROOP_MARKET_JOBS";
                    @Override
                    public boolean isDebugEnabled() {
                        return false;
                    }

                    @Override
                    public void d(String text, Object... args) {
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                    }

                    @Override
                    public void e(String text, Object... args) {
                    }

                    @Override
                    public void v(String text, Object... args) {
                    }
                })
                .minConsumerCount(1)//always keep at least one consumer alive
                .maxConsumerCount(3)//up to 3 consumers at a time
                .loadFactor(5)//5 jobs per consumer
                .consumerKeepAlive(120)//wait 2 minutes
                .build();
        // Until this assignment runs, addToJobQueue and removeFromJobQueue silently do nothing.
        Instance.mJobManager = new JobManager(configuration);
    }

    /**
     * Adds the job without blocking the caller; a job handed over before init is dropped without
     * any error.
     */
    public static void addToJobQueue(com.birbit.android.jobqueue.Job job) {
        if (Instance.mJobManager != null) {
            Instance.mJobManager.addJobInBackground(job);
        }
    }

    /**
     * Cancels every queued job that carries at least one of the given tags; the null callback
     * means the caller is not told which jobs were cancelled.
     */
    public static void removeFromJobQueue(String... tags) {
        if (Instance.mJobManager != null) {
            Instance.mJobManager.cancelJobsInBackground(null, TagConstraint.ANY, tags);
        }
    }

    /**
     * The isRegistered check makes repeated calls harmless, because EventBus throws when the same
     * subscriber is registered twice.
     */
    public static void subscribeToEvents(Object object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    public static void unSubscribeFromEvents(Object object) {
        EventBus.getDefault().unregister(object);
    }

    /**
     * Copies the open Realm to export.realm in the external cache directory. Any earlier export is
     * deleted first so the copy is written to an absent file. Returns null when getRealm throws,
     * since the File is only created after getRealm succeeds.
     */
    public static File getOfflineDatabase(Context context) {
        File file = null;
        try {
            final Realm realm = TroopMarket.getRealm();
            file = new File(context.getExternalCacheDir(), "export.realm");
            file.delete();
            realm.writeCopyTo(file);
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * deleteRealmIfMigrationNeeded means a schema change wipes the local database instead of
     * running a migration, so all cached data is fetched anew after such a change.
     */
    private static RealmConfiguration getRealmConfiguration() {
        return new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    private static Realm createRealm() {
        return Realm.getInstance(getRealmConfiguration());
    }

    /**
     * Each successful call must be matched by exactly one realmCommitWrite on the same thread,
     * because the lock stays held until then. Trace: outer begin locks, count 0 to 1, starts the
     * transaction; inner begin locks again, count 1 to 2; inner commit brings the count to 1
     * without committing; outer commit brings it to 0, commits and releases the last hold.
     */
    public static Realm realmBeginWrite() throws RealmException {
        Instance.mRealmMutex.lock();
        final Realm realm;
        try {
            // The lock is taken before getRealm so a failure here still has a lock to give back in
            // the catch below.
            realm = getRealm();
        } catch (RealmException e) {
            // release the lock so other threads are not blocked forever
            Instance.mRealmMutex.unlock();
            throw e;
        }
        // Only the outermost call opens a transaction, because nested calls reuse the one already
        // running on this thread.
        if (Instance.mRealmWriteCount == 0) {
            if (realm != null) {
                realm.beginTransaction();
            }
        }
        Instance.mRealmWriteCount++;
        return realm;
    }

    /**
     * Decrements the nesting count and commits only when it reaches zero, so inner commits leave
     * the outer transaction open. Math.max keeps the count from going below zero.
     */
    public static void realmCommitWrite() throws RealmException {
        Instance.mRealmWriteCount = Math.max(0, Instance.mRealmWriteCount - 1);
        if (Instance.mRealmWriteCount == 0) {
            final Realm realm = getRealm();
            if (realm != null) {
                realm.commitTransaction();
            }
        }
        // Releases one hold of the reentrant lock per call, matching the one hold taken by
        // realmBeginWrite.
        Instance.mRealmMutex.unlock();
    }

    /**
     * Hands out a cached Realm chosen by thread: the UI instance on the main looper, the shared
     * async instance everywhere else. Both the anonymous and the logged-in user id must be
     * non-null, otherwise it throws; an empty string passes this check.
     */
    public static Realm getRealm() throws RealmException {
        if (TroopMarket.getAnonymousUserId() != null && TroopMarket.getLoggedInUserId() != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // A UI Realm that was closed without going through closeUIRealm is still cached,
                // so it is reported as an error instead of being handed out.
                if (Instance.mUIRealm != null && Instance.mUIRealm.isClosed()) {
                    throw new RealmException("Offline database is closed or closing");
                }

                if (Instance.mUIRealm == null) {
                    Instance.mUIRealm = createRealm();
                    Log.d("TROOP_MARKET_REALM", "creating UI Realm");
                }
                return Instance.mUIRealm;
            } else {
                if (Instance.mAsyncRealm == null) {
                    Instance.mAsyncRealm = createRealm();
                    Log.d("TROOP_MARKET_REALM", "creating ASYNC Realm");
                }
                return Instance.mAsyncRealm;
            }
        } else {
            throw new RealmException("Offline database requires authorized user");
        }
    }

    /**
     * Setting the field back to null lets the next getRealm on the main thread open a fresh
     * instance instead of throwing the closed error.
     */
    public static void closeUIRealm() {
        if (Instance.mUIRealm != null) {
            Instance.mUIRealm.close();
            Instance.mUIRealm = null;
            Log.d("TROOP_MARKET_REALM", "closing UI Realm");
        }
    }

    public static void closeAsyncRealm() {
        if (Instance.mAsyncRealm != null) {
            Instance.mAsyncRealm.close();
            Instance.mAsyncRealm = null;
            Log.d("TROOP_MARKET_REALM", "closing ASYNC Realm");
        }
    }

    public static String generateAutoId() {
        return FirebaseHelpers.generatePushId();
    }

    public static long getCurrentServerTime() {
        return FirebaseHelpers.getCurrentServerTime();
    }

    /**
     * True only when a stored user id resolves to a User record in the local database, not merely
     * when an id is stored.
     */
    public static boolean isLoggedIn() {
        return getLoggedInUser() != null;
    }

    /**
     * Unlike getRealm, this treats an empty id the same as a missing one.
     */
    public static boolean isAnonymous() {
        return getAnonymousUserId() != null && !getAnonymousUserId().isEmpty();
    }

    /**
     * The stored value is read only while the cache is null, so after the first successful read
     * later calls never touch the store.
     */
    public static String getLoggedInDeviceId() {
        if (LoggedInDeviceId == null) {
            LoggedInDeviceId = AppHelpers.getFromDatabase(DB_KEY_LOGGED_IN_DEVICE_ID);
        }
        return LoggedInDeviceId;
    }

    /**
     * Writes through: the cache and the stored value change together, and null removes the key
     * rather than storing an empty value.
     */
    public static void setLoggedInDeviceId(String loggedInDeviceId) {
        TroopMarket.LoggedInDeviceId = loggedInDeviceId;
        if (TroopMarket.LoggedInDeviceId == null) {
            AppHelpers.removeFromDatabase(DB_KEY_LOGGED_IN_DEVICE_ID);
        } else {
            AppHelpers.saveToDatabase(DB_KEY_LOGGED_IN_DEVICE_ID, TroopMarket.LoggedInDeviceId);
        }
    }

    public static String getLoggedInUserId() {
        if (LoggedInUserId == null) {
            LoggedInUserId = AppHelpers.getFromDatabase(DB_KEY_LOGGED_IN_USER_ID);
        }
        return LoggedInUserId;
    }

    public static void setLoggedInUserId(String loggedInUserId) {
        TroopMarket.LoggedInUserId = loggedInUserId;
        if (TroopMarket.LoggedInUserId == null) {
            AppHelpers.removeFromDatabase(DB_KEY_LOGGED_IN_USER_ID);
        } else {
            AppHelpers.saveToDatabase(DB_KEY_LOGGED_IN_USER_ID, TroopMarket.LoggedInUserId);
        }
    }

    public static String getAnonymousUserId() {
        if (AnonymousUserId == null) {
            AnonymousUserId = AppHelpers.getFromDatabase(DB_KEY_ANONYMOUS_USER_ID);
        }
        return AnonymousUserId;
    }

    public static void setAnonymousUserId(String anonymousUserId) {
        TroopMarket.AnonymousUserId = anonymousUserId;
        if (TroopMarket.AnonymousUserId == null) {
            AppHelpers.removeFromDatabase(DB_KEY_ANONYMOUS_USER_ID);
        } else {
            AppHelpers.saveToDatabase(DB_KEY_ANONYMOUS_USER_ID, TroopMarket.AnonymousUserId);
        }
    }

    /**
     * A null or empty id yields null without querying; otherwise the result of User.getById is
     * returned as is.
     */
    public static User getLoggedInUser() {
        final String loggedInUserId = TroopMarket.getLoggedInUserId();
        return loggedInUserId == null || loggedInUserId.isEmpty() ? null : User.getById(loggedInUserId);
    }

    /**
     * Falls back to English only when no user is logged in; a logged-in user's code is returned
     * unchanged.
     */
    public static String getLoggedInUserLanguageCode() {
        String languageCode = Language.ENGLISH.getLanguageCode();
        final User user = TroopMarket.getLoggedInUser();
        if (user != null) {
            languageCode = user.getLanguageCode();
        }
        return languageCode;
    }

    /**
     * Falls back to "USD" when there is no user or the user's currency is null or empty.
     */
    public static String getLoggedInUserCurrency() {
        String currency = "USD";
        final User user = TroopMarket.getLoggedInUser();
        if (user != null && user.getCurrency() != null && !user.getCurrency().isEmpty()) {
            currency = user.getCurrency();
        }
        return currency;
    }

    public static RefreshStatus getRefreshStatus() {
        return TroopMarket.CurrentRefreshStatus;
    }

    public static void setRefreshStatus(RefreshStatus refreshStatus) {
        TroopMarket.CurrentRefreshStatus = refreshStatus;
    }

    /**
     * Only queues the RefreshJob; refresh status is tracked separately through setRefreshStatus.
     */
    public static void refresh() {
        TroopMarket.addToJobQueue(new RefreshJob());
    }

    /**
     * Returns the first System record, or null when the database cannot be opened for lack of
     * stored ids or the query fails.
     */
    public static com.lanverio.troopmarket.models.System getSystemInfo() {
        try {
            return getRealm().where(com.lanverio.troopmarket.models.System.class).findFirst();
        } catch (RealmException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only hits the store after the cache has been set to null; the two-argument read passes null
     * as its fallback.
     */
    public static String getCurrentLanguageCode() {
        if (CurrentLanguageCode == null) {
            CurrentLanguageCode = AppHelpers.getFromDatabase(DB_KEY_CURR_LANGUAGE_CODE, null);
        }
        return CurrentLanguageCode;
    }

    public static void setCurrentLanguageCode(String currentLanguageCode) {
        TroopMarket.CurrentLanguageCode = currentLanguageCode;
        if (TroopMarket.CurrentLanguageCode == null) {
            AppHelpers.removeFromDatabase(DB_KEY_CURR_LANGUAGE_CODE);
        } else {
            AppHelpers.saveToDatabase(DB_KEY_CURR_LANGUAGE_CODE, TroopMarket.CurrentLanguageCode);
        }
    }

    public static boolean isLanguageCodeInvalid() {
        return TroopMarket.LanguageCodeInvalid;
    }

    /**
     * Marks the language as changed so fetchFeaturedUsers will queue a new fetch.
     */
    public static void invalidateLanguageCode() {
        TroopMarket.setLanguageCodeInvalid(true);
    }

    public static void setLanguageCodeInvalid(boolean invalid) {
        TroopMarket.LanguageCodeInvalid = invalid;
    }

    /**
     * Picks the language: the logged-in user's code, or the device locale when logged out. For
     * Chinese the country is appended, so a device set to "zh" with country "TW" yields "zh-TW".
     * Any code not known to Language falls back to English. When the result differs from the
     * stored code, the new code is saved, featured data is marked stale, cached listings from
     * other users are cleared, and the listener for the old language is removed.
     */
    public static void updateCurrentLanguageCode() {
        String languageCode = Language.ENGLISH.getLanguageCode();
        if (TroopMarket.isLoggedIn()) {
            final User loggedInUser = TroopMarket.getLoggedInUser();
            // Guards against the user record being missing even though isLoggedIn was true a
            // moment earlier.
            if (loggedInUser != null) {
                languageCode = loggedInUser.getLanguageCode();
            }
        } else {
            languageCode = Locale.getDefault().getLanguage();
            if (languageCode.equals(Locale.CHINESE.getLanguage())) {
                languageCode = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            }
        }
        if (!Language.languageCodeExists(languageCode)) {
            languageCode = Language.ENGLISH.getLanguageCode();
        }

        final String prevLanguageCode = getCurrentLanguageCode();
        // Calls equals on the stored code, so a null stored value is not allowed here.
        if (!prevLanguageCode.equals(languageCode)) {
            setCurrentLanguageCode(languageCode);
            invalidateLanguageCode();
            clearListings();
            // Uses the previous code, captured before the change, so the listener registered for
            // the old language is the one removed.
            FirebaseHelpers.removeFeaturedUsersListener(prevLanguageCode);
        }
    }

    /**
     * Removes every cached listing except the logged-in user's own, or all listings when logged
     * out, along with each listing's tag objects and its public assets, all in one write.
     */
    public static void clearListings() {
        try {
            final Realm realm = TroopMarket.realmBeginWrite();

            // remove non user listings
            RealmQuery<Listing> query = realm.where(Listing.class);
            if (TroopMarket.isLoggedIn()) {
                query = query.notEqualTo("userId", TroopMarket.getLoggedInUserId());
            }

            final RealmResults<Listing> listings = query.findAll();

            for (Listing listing : listings) {
                // The tags and assets have to be deleted while iterating, because the listings
                // they hang off are deleted in one batch right after.
                listing.getTags().deleteAllFromRealm();
                realm.where(PublicAsset.class).equalTo("listingId", listing.getId()).findAll().deleteAllFromRealm();
            }

            listings.deleteAllFromRealm();

            TroopMarket.realmCommitWrite();
        } catch (RealmException e) {
            e.printStackTrace();
        }
    }

    public static List<SystemCategory> getSortedSystemCategories() {
        return com.lanverio.troopmarket.models.System.getSortedCategories(TroopMarket.getSystemInfo());
    }

    /**
     * Returns true only when a fetch was queued, that is while the language is flagged as invalid;
     * the flag is not reset here.
     */
    public static boolean fetchFeaturedUsers() {
        boolean fetchingData = false;
        if (TroopMarket.isLanguageCodeInvalid()) {
            fetchingData = true;
            TroopMarket.addToJobQueue(new FetchFeaturedUsersJob());
        }
        return fetchingData;
    }

    /**
     * Selects users featured for the current language whose category matches; for "expert", users
     * with no category also count. Results are sorted newest featuredAt first. The category must
     * not be null, since equals is called on it.
     */
    public static List<User> getSortedFeaturedUsersByCategory(String category) {
        try {
            final Realm realm = getRealm();
            RealmQuery<User> query = realm.where(User.class).equalTo("featuredLanguage", TroopMarket.getCurrentLanguageCode());
            // The group keeps the optional OR scoped to the category test, so the language filter
            // applies to both alternatives.
            query.beginGroup();
            query.equalTo("userCategory", category);
            if (category.equals("expert")) {
                query = query.or().isNull("userCategory");
            }
            query.endGroup();
            query = query.sort("featuredAt", Sort.DESCENDING);
            return query.findAll();
        } catch (RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<FeaturedTag> getAllFeaturedTags() {
        try {
            final Realm realm = getRealm();
            return realm.where(FeaturedTag.class).findAll();
        } catch (RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only tags not marked archived are returned, sorted by name A to Z, whereas
     * getAllFeaturedTags returns archived ones too.
     */
    public static List<FeaturedTag> getSortedFeaturedTags() {
        try {
            final Realm realm = getRealm();
            return realm.where(FeaturedTag.class)
                    .equalTo("archived", false)
                    .sort("name", Sort.ASCENDING).findAll();
        } catch (RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void fetchListingsByQuery(String query, int maxListingsPerPage) {
        TroopMarket.addToJobQueue(new SearchJob(query, maxListingsPerPage));
    }

    public static void fetchListing(String listingId) {
        TroopMarket.addToJobQueue(new FetchListingJob(listingId));
    }

    public static void fetchUser(String userId) {
        TroopMarket.addToJobQueue(new FetchUserJob(userId));
    }

    public static void fetchJobInfo(String jobId) {
        TroopMarket.addToJobQueue(new FetchJobInfoJob(jobId));
    }

    /**
     * Reads the user id, device id and user record first, because the clearing steps below would
     * make them unreachable, and LogoutJob still needs both ids. The UI Realm is closed and all
     * three stored ids are removed before the job is queued, so getRealm fails from then on until
     * new ids are stored.
     */
    public static void logout() {
        final String loggedInUserId = TroopMarket.getLoggedInUserId();
        final User loggedInUser = TroopMarket.getLoggedInUser();
        // Must happen before the user id is cleared, since getLoggedInUser looks the record up
        // through that id.
        User.setInitialized(loggedInUser, false);

        FirebaseHelpers.removeLoggedInUserListeners(loggedInUserId);
        TroopMarket.closeUIRealm();

        TroopMarket.setAnonymousUserId(null);
        final String loggedInDeviceId = TroopMarket.getLoggedInDeviceId();
        TroopMarket.setLoggedInUserId(null);
        TroopMarket.setLoggedInDeviceId(null);

        TroopMarket.addToJobQueue(new LogoutJob(loggedInUserId, loggedInDeviceId));
    }

    public static void resetPassword(String email) {
        TroopMarket.addToJobQueue(new ResetPasswordJob(email));
    }

    public static void emailLogin(String email, String password) {
        TroopMarket.addToJobQueue(new EmailLoginJob(email, password));
    }

    public static void emailSignUp(String name, String email, String password) {
        TroopMarket.addToJobQueue(new EmailSignUpJob(name, email, password));
    }

    public static void googleLogin(String googleAccountId) {
        TroopMarket.addToJobQueue(new GoogleLoginJob(googleAccountId));
    }

    public static void httpGet(String query, String languageCode) {
        TroopMarket.addToJobQueue(new HttpGetJob(query, languageCode));
    }

    /**
     * Sends a post with a null body through the same job type as the two-argument version.
     */
    public static void httpPost(String url) {
        TroopMarket.addToJobQueue(new HttpPostJob(url, null));
    }

    public static void httpPost(String url, Map<String, Object> json) {
        TroopMarket.addToJobQueue(new HttpPostJob(url, json));
    }

    public static void facebookLogin(String facebookToken) {
        TroopMarket.addToJobQueue(new FacebookLoginJob(facebookToken));
    }

    /**
     * Returns the System record's default avatar for the given size, or an empty string when no
     * System record is available.
     */
    public static String getDefaultAvatarUrl(AssetCut cut) {
        String url = "";
        final com.lanverio.troopmarket.models.System systemInfo = TroopMarket.getSystemInfo();
        if (systemInfo != null) {
            switch (cut) {
                case SMALL:
                    url = systemInfo.getDefaultAvatarSmallUrl();
                    break;
                case MEDIUM:
                    url = systemInfo.getDefaultAvatarMediumUrl();
                    break;
                case LARGE:
                    url = systemInfo.getDefaultAvatarLargeUrl();
                    break;
            }
        }
        return url;
    }

    /**
     * Tries three sources in order and keeps the first non-empty one: the uploaded avatar asset's
     * image for the requested size, then the social avatar, then the plain avatar URL. The result
     * can still be null or empty when all three are missing.
     */
    public static String getValidUserAvatarUrl(User user, AssetCut cut) {
        final PublicAsset avatarAsset = User.getAvatarAsset(user);
        String avatarUrl = null;
        if (avatarAsset != null) {
            avatarUrl = PublicAsset.getImageUrl(avatarAsset, cut);
        }
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            avatarUrl = user.getSocialAvatarUrl();
        }
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            avatarUrl = user.getAvatarUrl();
        }
        return avatarUrl;
    }

    /**
     * Adds a last fallback to the system default avatar, which is itself an empty string when no
     * System record exists.
     */
    public static String getUserAvatarUrl(User user, AssetCut cut) {
        String imageUrl = TroopMarket.getValidUserAvatarUrl(user, cut);
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageUrl = TroopMarket.getDefaultAvatarUrl(cut);
        }
        return imageUrl;
    }

    /**
     * White is used when the user has no avatar asset.
     */
    public static String getUserAvatarColor(final User user) {
        final PublicAsset avatarAsset = User.getAvatarAsset(user);
        return avatarAsset != null ? avatarAsset.getImageColor() : "#FFFFFF";
    }

    /**
     * Converts in two steps through USD. Example: 100 in a currency with rate 0.5 becomes 100 /
     * 0.5 = 200 USD, and with a WRK rate of 2 that is 200 / 2 = 100 WRK.
     */
    public static double currency2WRK(double amount, String currencyCode) {
        return TroopMarket.USD2WRK(TroopMarket.currency2USD(amount, currencyCode));
    }

    public static double WRK2Currency(double amount, String currencyCode) {
        return TroopMarket.USD2Currency(TroopMarket.WRK2USD(amount), currencyCode);
    }

    /**
     * Routes through USD, so an unknown code on either side yields 0.0.
     */
    public static double convertCurrency(double amount, String fromCurrencyCode, String toCurrencyCode) {
        return TroopMarket.USD2Currency(TroopMarket.currency2USD(amount, fromCurrencyCode), toCurrencyCode);
    }

    /**
     * A Currency rate is read as units per USD, so dividing gives USD; an unknown code yields 0.0.
     */
    public static double currency2USD(double amount, String currencyCode) {
        final Currency currency = Currency.getByCode(currencyCode);
        return currency != null ? amount / currency.getRate() : 0.0;
    }

    public static double USD2Currency(double usd, String currencyCode) {
        final Currency currency = Currency.getByCode(currencyCode);
        return currency != null ? usd * currency.getRate() : 0.0;
    }

    /**
     * Here the rate is read as USD per WRK, the reverse of Currency, so USD is divided by it;
     * without a WRK record the result is 0.0.
     */
    public static double USD2WRK(double usd) {
        final Cryptocurrency cryptocurrency = Cryptocurrency.getByCode("WRK");
        return cryptocurrency != null ? usd / cryptocurrency.getRate() : 0.0;
    }

    public static double WRK2USD(double wrk) {
        final Cryptocurrency cryptocurrency = Cryptocurrency.getByCode("WRK");
        return cryptocurrency != null ? wrk * cryptocurrency.getRate() : 0.0;
    }

    /**
     * Converts the user's workcoin balance to USD and requires it to be strictly greater than the
     * listing price. Example: balance 10 at a WRK rate of 2 gives 20, so a price of 20 is refused
     * and 19.99 is allowed.
     */
    public static boolean canLoggedInUserPurchase(Listing listing) {
        boolean canPurchase = false;
        final User loggedInUser = TroopMarket.getLoggedInUser();
        if (loggedInUser != null && listing != null) {
            double workcoin = TroopMarket.WRK2USD(loggedInUser.getWorkcoin());
            canPurchase = loggedInUser != null && listing != null && workcoin > listing.getPrice();
        }
        return canPurchase;
    }

    public static List<Listing> getLoggedInUserListings() {
        return User.getSortedUserListings(TroopMarket.getLoggedInUserId(), "createdAt", Sort.DESCENDING);
    }

    /**
     * Adds up the unread counters of every job the logged-in user takes part in; with no jobs the
     * result is 0.
     */
    public static int getLoggedInUserNumUnreadJobs() {
        int numUnreadJobs = 0;
        final List<Job> userJobs = Job.getAllUserJobs(TroopMarket.getLoggedInUserId());
        for (Job job : userJobs) {
            numUnreadJobs += job.getUnreadCount();
        }
        return numUnreadJobs;
    }

    /**
     * Same summing as above, limited to potential jobs; the active and completed variants below
     * differ only in which list they sum.
     */
    public static int getLoggedInUserNumUnreadPotentialJobs() {
        int numUnreadPotentialJobs = 0;
        final List<Job> userJobs = TroopMarket.getLoggedInUserSortedPotentialJobs();
        for (Job job : userJobs) {
            numUnreadPotentialJobs += job.getUnreadCount();
        }
        return numUnreadPotentialJobs;
    }

    public static int getLoggedInUserNumUnreadActiveJobs() {
        int numUnreadActiveJobs = 0;
        final List<Job> userJobs = TroopMarket.getLoggedInUserSortedActiveJobs();
        for (Job job : userJobs) {
            numUnreadActiveJobs += job.getUnreadCount();
        }
        return numUnreadActiveJobs;
    }

    public static int getLoggedInUserNumUnreadCompletedJobs() {
        int numUnreadCompletedJobs = 0;
        final List<Job> userJobs = TroopMarket.getLoggedInUserSortedCompletedJobs();
        for (Job job : userJobs) {
            numUnreadCompletedJobs += job.getUnreadCount();
        }
        return numUnreadCompletedJobs;
    }

    /**
     * Queues the server update only when the local clear reports success, so a job whose counter
     * was already clear causes no network work.
     */
    public static boolean clearJobUnreadCount(Job job) {
        boolean clearSuccess = job != null && Job.clearUnreadCount(job);
        if (clearSuccess) {
            TroopMarket.addToJobQueue(new EditUserJobJob(job.getId()));
        }
        return clearSuccess;
    }

    /**
     * Each has-check counts the logged-in user's records of one kind and is true once there is at
     * least one.
     */
    public static boolean hasJobs() {
        return Job.getNumUserJobs(TroopMarket.getLoggedInUserId()) > 0;
    }

    public static boolean hasPotentialJobs() {
        return Job.getNumPotentialUserJobs(TroopMarket.getLoggedInUserId()) > 0;
    }

    public static List<Job> getLoggedInUserSortedPotentialJobs() {
        return Job.getPotentialUserJobs(TroopMarket.getLoggedInUserId(), "userJobUpdatedAt", Sort.DESCENDING);
    }

    public static boolean hasActiveJobs() {
        return Job.getNumActiveUserJobs(TroopMarket.getLoggedInUserId()) > 0;
    }

    public static List<Job> getLoggedInUserSortedActiveJobs() {
        return Job.getActiveUserJobs(TroopMarket.getLoggedInUserId(), "userJobUpdatedAt", Sort.DESCENDING);
    }

    public static boolean hasCompletedJobs() {
        return Job.getNumCompletedUserJobs(TroopMarket.getLoggedInUserId()) > 0;
    }

    public static List<Job> getLoggedInUserSortedCompletedJobs() {
        return Job.getCompletedUserJobs(TroopMarket.getLoggedInUserId(), "userJobUpdatedAt", Sort.DESCENDING);
    }

    public static List<Job> getLoggedInUserSortedCancelledJobs() {
        return Job.getCancelledUserJobs(TroopMarket.getLoggedInUserId(), "userJobUpdatedAt", Sort.DESCENDING);
    }

    public static List<Transaction> getLoggedInUserTransactions() {
        return Transaction.getSortedUserTransactions(TroopMarket.getLoggedInUserId(), "createdAt", Sort.DESCENDING);
    }

    public static int getLoggedInUserNumUnreadNotifications() {
        return Notification.getNumUnreadNotifications(TroopMarket.getLoggedInUserId());
    }

    public static List<Notification> getLoggedInUserNotifications() {
        return Notification.getSortedUserNotifications(TroopMarket.getLoggedInUserId(), "createdAt", Sort.DESCENDING);
    }

    /**
     * The id is read before the local record is removed, since the remove job still needs it.
     */
    public static void removeNotification(Notification notification) {
        if (notification != null) {
            String notificationId = notification.getId();
            Notification.remove(notification);
            TroopMarket.addToJobQueue(new RemoveNotificationJob(TroopMarket.getLoggedInUserId(), notificationId));
        }
    }

    /**
     * Walks the current notification list and removes each one locally, queuing one removal job
     * per notification.
     */
    public static void removeAllNotifications() {
        final List<Notification> notifications = TroopMarket.getLoggedInUserNotifications();
        for (Notification notification : notifications) {
            TroopMarket.removeNotification(notification);
        }
    }

    /**
     * Queues EditNotificationJob only when Notification.setRead reports a change.
     */
    public static boolean setNotificationRead(Notification notification) {
        boolean unreadSet = notification != null && Notification.setRead(notification);
        if (unreadSet) {
            TroopMarket.addToJobQueue(new EditNotificationJob(notification.getId()));
        }
        return unreadSet;
    }

    public static void markAllNotificationsRead() {
        final List<Notification> notifications = TroopMarket.getLoggedInUserNotifications();
        for (Notification notification : notifications) {
            TroopMarket.setNotificationRead(notification);
        }
    }

    public static void editLoggedInUser(final Map<String, Object> updates) {
        TroopMarket.editLoggedInUser(updates, null);
    }

    /**
     * Mutates the caller's map by adding updatedAt as the server time before applying it locally,
     * then queues EditUserJob with the user id and the optional source. Nothing happens when no
     * one is logged in or the map is null.
     */
    public static void editLoggedInUser(final Map<String, Object> updates, String source) {
        final User loggedInUser = TroopMarket.getLoggedInUser();
        if (loggedInUser != null && updates != null) {
            updates.put("updatedAt", TroopMarket.getCurrentServerTime());
            User.update(loggedInUser, updates);
            TroopMarket.addToJobQueue(new EditUserJob(loggedInUser.getId(), source));
        }
    }

    /**
     * Hands the asset to FirebaseHelpers only if a record with that id exists locally; an unknown
     * id is ignored.
     */
    public static void uploadPublicAsset(String publicAssetId) {
        final PublicAsset publicAsset = PublicAsset.getById(publicAssetId);
        if (publicAsset != null) {
            FirebaseHelpers.uploadPublicAsset(publicAsset);
        }
    }

    public static void uploadJobAsset(String jobAssetId) {
        final JobAsset jobAsset = JobAsset.getById(jobAssetId);
        if (jobAsset != null) {
            FirebaseHelpers.uploadJobAsset(jobAsset);
        }
    }

    public static int getNumUsersByQuery(String[] queryTerms) {
        return User.getNumUsersByQuery(queryTerms);
    }

    public static List<User> getUsersByQuery(String[] queryTerms) {
        return User.getUsersByQuery(queryTerms, "name", Sort.ASCENDING);
    }

    public static void addUserLink(UserLinkType type, String url) {
        TroopMarket.addUserLink(type, url, "");
    }

    /**
     * Allows one link per type for the logged-in user: if one already exists, nothing is created
     * or queued. The one-argument-short overload passes an empty email.
     */
    public static void addUserLink(UserLinkType type, String url, String email) {
        final UserLink existingLink = UserLink.getUserLinkByType(TroopMarket.getLoggedInUserId(), type);
        if (existingLink == null) {
            UserLink userLink = UserLink.init();
            userLink.setLinkType(type.name());
            userLink.setLinkUrl(url);
            userLink.setLinkEmail(email);
            // The record returned by create is kept because its id is what the queued job carries.
            userLink = UserLink.create(userLink);
            TroopMarket.addToJobQueue(new AddUserLinkJob(userLink.getId()));
        }
    }

    /**
     * Captures both ids before the local delete, since the removal job needs them afterwards.
     */
    public static void removeUserLinkByType(UserLinkType type) {
        final String userId = TroopMarket.getLoggedInUserId();
        final UserLink userLink = UserLink.getUserLinkByType(userId, type);
        if (userLink != null) {
            final String userLinkId = userLink.getId();
            UserLink.remove(userLink);
            TroopMarket.addToJobQueue(new RemoveUserLinkJob(userId, userLinkId));
        }
    }

    public static boolean hasUserFavorites() {
        return FavoriteUser.getNumUserFavorites(TroopMarket.getLoggedInUserId()) > 0;
    }

    public static boolean hasListingFavorites() {
        return FavoriteListing.getNumListingFavorites(TroopMarket.getLoggedInUserId()) > 0;
    }

    public static List<FavoriteUser> getFavoriteUsers() {
        return FavoriteUser.getSortedUserFavorites(TroopMarket.getLoggedInUserId());
    }

    public static FavoriteUser getFavoriteUser(String favoriteUserId) {
        return FavoriteUser.getFavoriteUser(TroopMarket.getLoggedInUserId(), favoriteUserId);
    }

    public static boolean isFavoriteUser(String favoriteUserId) {
        return FavoriteUser.isFavoriteUser(TroopMarket.getLoggedInUserId(), favoriteUserId);
    }

    /**
     * Stores a snapshot of the other user's name, occupation, bio and small avatar, with the
     * default avatar as fallback, so the favorite can be shown without loading that user.
     */
    public static void addFavoriteUser(User favoriteUser) {
        FavoriteUser user = FavoriteUser.init();
        user.setFavoriteUserId(favoriteUser.getId());
        user.setFavoriteUserName(favoriteUser.getName());
        user.setFavoriteUserOccupation(favoriteUser.getOccupation());
        user.setFavoriteUserBio(favoriteUser.getBio());
        user.setFavoriteUserAvatarUrl(TroopMarket.getUserAvatarUrl(favoriteUser, AssetCut.SMALL));
        user = FavoriteUser.create(user);
        TroopMarket.addToJobQueue(new AddFavoriteUserJob(user.getId()));
    }

    public static void removeFavoriteUser(FavoriteUser favoriteUser) {
        if (favoriteUser != null) {
            String id = favoriteUser.getId();
            FavoriteUser.remove(favoriteUser);
            TroopMarket.addToJobQueue(new RemoveFavoriteUserJob(id));
        }
    }

    public static List<FavoriteListing> getFavoriteListings() {
        return FavoriteListing.getSortedListingFavorites(TroopMarket.getLoggedInUserId());
    }

    public static FavoriteListing getFavoriteListing(String listingId) {
        return FavoriteListing.getFavoriteListing(TroopMarket.getLoggedInUserId(), listingId);
    }

    public static boolean isFavoriteListing(String listingId) {
        return FavoriteListing.isFavoriteListing(TroopMarket.getLoggedInUserId(), listingId);
    }

    /**
     * Copies the listing's display fields and owner into the favorite record, then queues its
     * upload by the new record's id.
     */
    public static void addFavoriteListing(Listing favoriteListing) {
        FavoriteListing listing = FavoriteListing.init();
        listing.setListingId(favoriteListing.getId());
        listing.setListingTitle(favoriteListing.getTitle());
        listing.setListingText(favoriteListing.getText());
        listing.setListingPrice(favoriteListing.getPrice());
        listing.setListingRating(favoriteListing.getRating());
        listing.setListingCurrency(favoriteListing.getCurrency());
        listing.setListingUserId(favoriteListing.getUserId());
        listing.setListingUserAvatarUrl(favoriteListing.getUserAvatarUrl());
        listing = FavoriteListing.create(listing);
        TroopMarket.addToJobQueue(new AddFavoriteListingJob(listing.getId()));
    }

    public static void removeFavoriteListing(FavoriteListing favoriteListing) {
        if (favoriteListing != null) {
            String id = favoriteListing.getId();
            FavoriteListing.remove(favoriteListing);
            TroopMarket.addToJobQueue(new RemoveFavoriteListingJob(id));
        }
    }

    /**
     * Does nothing without a target user or with null or empty text. Sender fields are filled only
     * when someone is logged in; recipient fields and text are always set.
     */
    public static void addEndorsement(User toUser, String text) {
        if (toUser != null && text != null && !text.isEmpty()) {
            Endorsement endorsement = Endorsement.init();
            final User loggedInUser = TroopMarket.getLoggedInUser();
            if (loggedInUser != null) {
                endorsement.setUserId(loggedInUser.getId());
                endorsement.setUserAvatarUrl(TroopMarket.getUserAvatarUrl(loggedInUser, AssetCut.SMALL));
                endorsement.setUserName(loggedInUser.getName());
                endorsement.setUserOccupation(loggedInUser.getOccupation());
            }
            endorsement.setToUserId(toUser.getId());
            endorsement.setToUserAvatarUrl(TroopMarket.getUserAvatarUrl(toUser, AssetCut.SMALL));
            endorsement.setToUserEmail(toUser.getEmail());
            endorsement.setToUserName(toUser.getName());
            endorsement.setToUserOccupation(toUser.getOccupation());
            endorsement.setText(text);
            endorsement = Endorsement.create(endorsement);
            TroopMarket.addToJobQueue(new AddEndorsementJob(endorsement.getId()));
        }
    }

    public static int getNumApprovedListingsByQuery(String[] queryTerms) {
        return Listing.getNumApprovedListingsByQuery(queryTerms);
    }

    public static List<Listing> getApprovedListingsByQuery(String[] queryTerms) {
        return Listing.getApprovedListingsByQuery(queryTerms, "approvedAt", Sort.DESCENDING);
    }

    /**
     * Before queuing the listing, flags the logged-in user as a seller through editLoggedInUser,
     * which also stamps updatedAt and queues its own user update. Only the listing id travels with
     * the job.
     */
    public static void addListing(Listing listing) {
        if (listing != null) {
            final Map<String, Object> updates = new HashMap<>();
            updates.put("isSeller", true);
            TroopMarket.editLoggedInUser(updates);
            TroopMarket.addToJobQueue(new AddListingJob(listing.getId()));
        }
    }

    public static void editListing(Listing listing) {
        TroopMarket.editListing(listing, null);
    }

    public static void editListing(Listing listing, String source) {
        if (listing != null) {
            TroopMarket.addToJobQueue(new EditListingJob(listing.getId(), source));
        }
    }

    /**
     * The id is read before the local delete because the removal job is queued afterwards.
     */
    public static void removeListing(Listing listing) {
        if (listing != null) {
            String id = listing.getId();
            Listing.remove(listing);
            TroopMarket.addToJobQueue(new RemoveListingJob(id));
        }
    }

    public static Job getLoggedInUserPotentialJobByListingId(String listingId) {
        return Job.getPotentialByListingUserId(listingId, TroopMarket.getLoggedInUserId());
    }

    /**
     * Needs a listing and non-empty text. The job is created first so its id can be put on the
     * chat entry, and both ids are then queued together. The buyer is the logged-in user and the
     * seller is the listing owner; the user-facing created and updated times are copied from the
     * job's own values.
     */
    public static void askQuestion(Listing listing, String initialChatEntryText) {
        if (listing != null && initialChatEntryText != null && !initialChatEntryText.isEmpty()) {
            // create job
            Job newJob = Job.init();
            newJob.setBuyerUserId(TroopMarket.getLoggedInUserId());
            newJob.setSellerUserId(listing.getUserId());
            newJob.setListingId(listing.getId());
            newJob.setListingTitle(listing.getTitle());
            newJob.setLastChatEntryText(initialChatEntryText);
            newJob.setOtherUserName(listing.getUserName());
            newJob.setOtherUserOccupation(listing.getUserOccupation());
            newJob.setOtherUserAvatarUrl(listing.getUserAvatarUrl());
            newJob.setUserJobCreatedAt(newJob.getCreatedAt());
            newJob.setUserJobUpdatedAt(newJob.getUpdatedAt());
            newJob = Job.create(newJob);
            // create chat entry
            ChatEntry newChatEntry = ChatEntry.init();
            newChatEntry.setJobId(newJob.getId());
            newChatEntry.setText(initialChatEntryText);
            newChatEntry = ChatEntry.create(newChatEntry);
            // queue job
            TroopMarket.addToJobQueue(new AskQuestionJob(newJob.getId(), newChatEntry.getId()));
        }
    }

    /**
     * Entries for one job, sorted by createdAt in ascending order; null when the database cannot
     * be opened.
     */
    public static List<ChatEntry> getJobChatEntries(String jobId) {
        try {
            final Realm realm = getRealm();
            final RealmQuery<ChatEntry> query = realm.where(ChatEntry.class).equalTo("jobId", jobId).sort("createdAt");
            return query.findAll();
        } catch (RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If the entry refers to an existing job asset, that asset is linked back to the entry inside
     * a write, because a managed Realm object may only be changed within a transaction. The entry
     * is queued in every case, even when the link step fails.
     */
    public static void addJobChatEntry(ChatEntry chatEntry) {
        if (chatEntry.getJobAssetId() != null && !chatEntry.getJobAssetId().isEmpty()) {
            final JobAsset jobAsset = JobAsset.getById(chatEntry.getJobAssetId());

            if (jobAsset != null) {
                try {
                    TroopMarket.realmBeginWrite();

                    jobAsset.setChatEntryId(chatEntry.getId());

                    TroopMarket.realmCommitWrite();
                } catch (RealmException e) {
                    e.printStackTrace();
                }
            }
        }

        TroopMarket.addToJobQueue(new AddJobChatEntryJob(chatEntry.getId()));
    }

    /**
     * Queues the logged-in user's typing state for the given job; a null job is ignored.
     */
    public static void editJobChatUserTyping(Job job, boolean typing) {
        if (job != null) {
            TroopMarket.addToJobQueue(new EditJobChatUserTypingJob(TroopMarket.getLoggedInUserId(), job.getId(), typing));
        }
    }

    /**
     * Records a purchase locally as a listing-type transaction held in escrow, with the logged-in
     * user marked as the non-recipient side, then queues it by the new transaction's id.
     */
    public static void purchaseListing(Listing listing) {
        if (listing != null) {
            // create transaction
            Transaction transaction = Transaction.init();
            transaction.setListingId(listing.getId());
            transaction.setOtherUserId(listing.getUserId());
            transaction.setTransactionType("listing");
            transaction.setRecipient(false);
            transaction.setInEscrow(true);
            transaction = Transaction.create(transaction);
            // queue job
            TroopMarket.addToJobQueue(new AddTransactionJob(transaction.getId()));
        }
    }

    /**
     * Links a stored transaction to a potential job for its listing, reusing the user's existing
     * one or creating a new one. Both sides of the job are set to "initiated" and the transaction
     * is taken out of escrow. Missing transaction or listing records stop it without changes.
     */
    public static void validateTransaction(String transactionId) {
        final Transaction transaction = Transaction.getById(transactionId);

        if (transaction != null) {
            final Listing listing = Listing.getById(transaction.getListingId());

            if (listing != null) {
                // get/create potential job
                boolean userJobInitiated = false;
                Job userJob = TroopMarket.getLoggedInUserPotentialJobByListingId(listing.getId());
                if (userJob == null) {
                    Job newJob = Job.init();
                    newJob.setBuyerUserId(TroopMarket.getLoggedInUserId());
                    newJob.setSellerUserId(listing.getUserId());
                    newJob.setListingId(listing.getId());
                    newJob.setListingTitle(listing.getTitle());
                    newJob.setOtherUserName(listing.getUserName());
                    newJob.setOtherUserOccupation(listing.getUserOccupation());
                    newJob.setOtherUserAvatarUrl(listing.getUserAvatarUrl());
                    newJob.setUserJobCreatedAt(newJob.getCreatedAt());
                    newJob.setUserJobUpdatedAt(newJob.getUpdatedAt());
                    userJob = Job.create(newJob);
                    // Tells the queued job whether the Job record was created just now or already
                    // existed.
                    userJobInitiated = true;
                }

                if (userJob != null) {
                    // update potential job
                    Map<String, Object> updates = new HashMap<>();
                    // The job learns which transaction paid for it, and below the transaction
                    // learns its job, so each points to the other.
                    updates.put("transactionId", transactionId);
                    updates.put("buyerStatus", "initiated");
                    updates.put("sellerStatus", "initiated");
                    Job.update(userJob, updates);

                    // update transaction
                    updates = new HashMap<>();
                    updates.put("jobId", userJob.getId());
                    updates.put("inEscrow", false);
                    Transaction.update(transaction, updates);

                    // queue job
                    TroopMarket.addToJobQueue(new ValidateTransactionJob(transaction.getId(), userJobInitiated));
                }
            }
        }
    }

    /**
     * Only the seller may start a job; both status fields then move to "started" at once. Calls
     * from the buyer change nothing.
     */
    public static void startJob(Job job) {
        if (job != null) {
            if (job.getSellerUserId().equals(TroopMarket.getLoggedInUserId())) {
                // update job
                Map<String, Object> jobUpdates = new HashMap<>();
                jobUpdates.put("buyerStatus", "started");
                jobUpdates.put("sellerStatus", "started");
                Job.update(job, jobUpdates);

                // queue job
                TroopMarket.addToJobQueue(new EditJobJob(job.getId()));
            }
        }
    }

    /**
     * Only the side the logged-in user plays is set to "cancelled". If the user is on neither side
     * the map stays empty, yet the update and the queued job still run.
     */
    public static void cancelJob(Job job) {
        if (job != null) {
            Map<String, Object> jobUpdates = new HashMap<>();
            if (job.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())) {
                jobUpdates.put("buyerStatus", "cancelled");
            } else if (job.getSellerUserId().equals(TroopMarket.getLoggedInUserId())) {
                jobUpdates.put("sellerStatus", "cancelled");
            }
            Job.update(job, jobUpdates);
            TroopMarket.addToJobQueue(new EditJobJob(job.getId()));
        }
    }

    /**
     * Marks the job dormant for the logged-in user's side only, leaving the other party's view
     * untouched.
     */
    public static void archiveJob(Job job) {
        if (job != null) {
            Map<String, Object> jobUpdates = new HashMap<>();
            if (job.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())) {
                jobUpdates.put("buyerDormant", true);
            } else if (job.getSellerUserId().equals(TroopMarket.getLoggedInUserId())) {
                jobUpdates.put("sellerDormant", true);
            }
            Job.update(job, jobUpdates);
            TroopMarket.addToJobQueue(new EditJobJob(job.getId()));
        }
    }

    /**
     * Only the seller can complete; just the seller status changes, and the buyer status is set
     * later by reviewJob.
     */
    public static void completeJob(Job job) {
        if (job != null) {
            if (job.getSellerUserId().equals(TroopMarket.getLoggedInUserId())) {
                // update job
                Map<String, Object> jobUpdates = new HashMap<>();
                jobUpdates.put("sellerStatus", "completed");
                Job.update(job, jobUpdates);

                // queue job
                TroopMarket.addToJobQueue(new EditJobJob(job.getId()));
            }
        }
    }

    /**
     * Only the buyer can review: a review is created for the job's listing, blank text is left
     * off, the buyer status becomes "completed", and the review id is queued. The text must not be
     * null, since isEmpty is called on it.
     */
    public static void reviewJob(Job job, int rating, String text) {
        if (job != null) {
            if (job.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())) {
                ListingReview newReview = ListingReview.init();
                newReview.setListingId(job.getListingId());
                newReview.setJobId(job.getId());
                newReview.setRating(rating);
                if (!text.isEmpty()) {
                    newReview.setText(text);
                }
                newReview = ListingReview.create(newReview);

                // update job
                Map<String, Object> jobUpdates = new HashMap<>();
                jobUpdates.put("buyerStatus", "completed");
                Job.update(job, jobUpdates);

                // queue job
                TroopMarket.addToJobQueue(new AddListingReviewJob(newReview.getId()));
            }
        }
    }

    /**
     * Checked exception that getRealm throws when no user is authorized or the UI Realm has been
     * closed; callers here catch it and print the stack trace.
     */
    public static class RealmException extends Exception {
        public RealmException(String message) {
            super(message);
        }
    }
}

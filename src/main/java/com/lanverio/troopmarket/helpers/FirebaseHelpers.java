/*
 * Wraps the Firebase Realtime Database, Auth and Storage APIs in static calls that the rest of the
 * app uses to read, write, sign in and keep live listeners. Each read, write and sign-in blocks
 * the calling thread on a CountDownLatch until the SDK callback fills a TroopMarketResponse, and
 * then returns that response. The SDK delivers those callbacks on the main thread, so these waits
 * only finish when the call is made from another thread. Live listeners are stored in a shared map
 * under string keys, which lets a repeated registration for the same path be skipped and lets a
 * listener be detached later by rebuilding its key; the events they handle become jobs passed to
 * TroopMarket.addToJobQueue. init must run first: it disables persistence, keeps the connection
 * flag that most read and write calls check, re-marks the device online after each reconnect and
 * records the server clock offset.
 */
package com.lanverio.troopmarket.helpers;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.jobs.CryptocurrencyAddedJob;
import com.lanverio.troopmarket.jobs.CryptocurrencyChangedJob;
import com.lanverio.troopmarket.jobs.CryptocurrencyRemovedJob;
import com.lanverio.troopmarket.jobs.CurrencyAddedJob;
import com.lanverio.troopmarket.jobs.CurrencyChangedJob;
import com.lanverio.troopmarket.jobs.CurrencyRemovedJob;
import com.lanverio.troopmarket.jobs.EndorsementAddedJob;
import com.lanverio.troopmarket.jobs.EndorsementChangedJob;
import com.lanverio.troopmarket.jobs.EndorsementRemovedJob;
import com.lanverio.troopmarket.jobs.FavoriteListingAddedJob;
import com.lanverio.troopmarket.jobs.FavoriteListingChangedJob;
import com.lanverio.troopmarket.jobs.FavoriteListingRemovedJob;
import com.lanverio.troopmarket.jobs.FavoriteUserAddedJob;
import com.lanverio.troopmarket.jobs.FavoriteUserChangedJob;
import com.lanverio.troopmarket.jobs.FavoriteUserRemovedJob;
import com.lanverio.troopmarket.jobs.FeaturedTagAddedJob;
import com.lanverio.troopmarket.jobs.FeaturedTagChangedJob;
import com.lanverio.troopmarket.jobs.FeaturedTagRemovedJob;
import com.lanverio.troopmarket.jobs.FeaturedUserAddedJob;
import com.lanverio.troopmarket.jobs.FeaturedUserChangedJob;
import com.lanverio.troopmarket.jobs.FeaturedUserRemovedJob;
import com.lanverio.troopmarket.jobs.JobAddedJob;
import com.lanverio.troopmarket.jobs.JobAssetAddedJob;
import com.lanverio.troopmarket.jobs.JobAssetChangedJob;
import com.lanverio.troopmarket.jobs.JobAssetRemovedJob;
import com.lanverio.troopmarket.jobs.JobChangedJob;
import com.lanverio.troopmarket.jobs.JobChatEntryAddedJob;
import com.lanverio.troopmarket.jobs.JobChatEntryChangedJob;
import com.lanverio.troopmarket.jobs.JobChatEntryRemovedJob;
import com.lanverio.troopmarket.jobs.JobRemovedJob;
import com.lanverio.troopmarket.jobs.ListingAddedJob;
import com.lanverio.troopmarket.jobs.ListingChangedJob;
import com.lanverio.troopmarket.jobs.ListingRemovedJob;
import com.lanverio.troopmarket.jobs.NotificationAddedJob;
import com.lanverio.troopmarket.jobs.NotificationChangedJob;
import com.lanverio.troopmarket.jobs.NotificationRemovedJob;
import com.lanverio.troopmarket.jobs.PublicAssetAddedJob;
import com.lanverio.troopmarket.jobs.PublicAssetChangedJob;
import com.lanverio.troopmarket.jobs.PublicAssetRemovedJob;
import com.lanverio.troopmarket.jobs.SystemInfoChangedJob;
import com.lanverio.troopmarket.jobs.TransactionAddedJob;
import com.lanverio.troopmarket.jobs.TransactionChangedJob;
import com.lanverio.troopmarket.jobs.UserChangedJob;
import com.lanverio.troopmarket.jobs.UserJobAddedJob;
import com.lanverio.troopmarket.jobs.UserJobChangedJob;
import com.lanverio.troopmarket.jobs.UserLinkAddedJob;
import com.lanverio.troopmarket.jobs.UserLinkChangedJob;
import com.lanverio.troopmarket.jobs.UserLinkRemovedJob;
import com.lanverio.troopmarket.models.JobAsset;
import com.lanverio.troopmarket.models.PublicAsset;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * All members are static, so the connection flag, the listener map, the clock offset and the push
 * id state are shared by every caller in the process.
 */
public class FirebaseHelpers
{
    /**
     * Names of top-level nodes under the database root. getTable appends one of them to the cached
     * root reference, and the listener keys are built from the same reference string, so renaming
     * a node changes both the path that is read and the keys that must match when a listener is
     * removed.
     */
    public static final String TABLE_SYSTEM = "system";
    public static final String TABLE_CURRENCIES = "currencies";
    public static final String TABLE_CRYPTOCURRENCIES = "cryptoCurrencies";
    public static final String TABLE_USERS = "users";
    public static final String TABLE_USER_PROFILES = "userProfiles";
    public static final String TABLE_USER_LINKS = "userLinks";
    public static final String TABLE_JOBS = "jobs";
    public static final String TABLE_USER_JOBS = "userJobs";
    public static final String TABLE_JOB_ASSETS = "jobAssets";
    public static final String TABLE_PUBLIC_ASSETS = "publicAssets";
    public static final String TABLE_LISTINGS = "listings";
    /**
     * Base tag node. getTagsTable adds a "-locale" suffix for every locale except "en", so "en"
     * reads "tags" and "fr" reads "tags-fr".
     */
    public static final String TABLE_TAGS = "tags";
    /**
     * Transactions live under the node named "ledger" and are keyed first by user id, both in
     * getUserTransactions and in its listener.
     */
    public static final String TABLE_TRANSACTIONS = "ledger";
    public static final String TABLE_ENDORSEMENTS = "endorsements";
    /**
     * Holds per-job, per-user typing flags, written only by editJobChatUserTyping.
     */
    public static final String TABLE_TYPING = "typing";
    public static final String TABLE_CHAT_ENTRIES = "chatEntries";
    public static final String TABLE_NOTIFICATIONS = "notifications";
    public static final String TABLE_FAVORITE_USERS = "favoriteUsers";
    public static final String TABLE_FAVORITE_LISTINGS = "favoriteListings";
    /**
     * Device records keyed by push id. Each holds the owning userId and the install guid that
     * registerDevice matches on.
     */
    public static final String TABLE_DEVICES = "devices";
    /**
     * Presence flags at userDevices/userId/deviceId. Each is set true while the client is
     * connected, and the server removes it when the connection drops.
     */
    public static final String TABLE_USER_DEVICES = "userDevices";
    public static final String TABLE_REVIEWS = "reviews";

    /**
     * Bucket suffixes. getFirebaseStorageRef appends one to the project-specific bucket root to
     * select the Storage bucket.
     */
    public static final String STORAGE_PUBLIC_ASSETS = "public-assets";
    public static final String STORAGE_JOB_ASSETS = "job-assets";

    /**
     * Server clock minus local clock in milliseconds, kept current by init's serverTimeOffset
     * listener. It is zero until the first value arrives, so getCurrentServerTime falls back to
     * the plain local clock until then.
     */
    private static long Offset;
    /**
     * Live listeners by key. The map is null until the first addListener and is reset to null by
     * removeAllListeners, so every reader checks for null first.
     */
    private static Map<String, QueryListener> Listeners;
    /**
     * Root reference, created once on first use by getFirebaseRef and reused by every getTable
     * call.
     */
    private static DatabaseReference FirebaseRef;
    /**
     * Written by the .info/connected callback and read by threads blocked in the helpers, hence
     * volatile. It starts true, so calls made before the first connection report are attempted
     * rather than refused.
     */
    private static volatile boolean IsConnected = true;

    public static class NotConnectedException extends Exception
    {
        public NotConnectedException(String message)
        {
            super(message);
        }
    }

    public static class InvalidTableException extends Exception
    {
        public InvalidTableException(String message)
        {
            super(message);
        }
    }

    /**
     * Pairs a query with the listener attached to it, because detaching needs the same query and
     * the same listener object that were used to attach.
     */
    public static class QueryListener
    {
        private Query ref;
        private Object listener;

        /**
         * Attaches the listener at construction time. A listener that is neither a child listener
         * nor a value listener is stored but never attached, and removeListener then does nothing
         * for it.
         */
        public QueryListener(Query ref, Object listener)
        {
            this.ref = ref;
            this.listener = listener;

            // Child listeners get one event per child added, changed, removed or moved; value
            // listeners get the whole location on every change, including the first load.
            if(listener instanceof ChildEventListener)
                this.ref.addChildEventListener((ChildEventListener)this.listener);
            else if(listener instanceof ValueEventListener)
                this.ref.addValueEventListener((ValueEventListener)this.listener);
        }

        /**
         * Detaches through the same type branch that attached, so the cast always matches the
         * listener type passed to the constructor.
         */
        public void removeListener()
        {
            if(listener instanceof ChildEventListener)
                ref.removeEventListener((ChildEventListener)listener);
            else if(listener instanceof ValueEventListener)
                ref.removeEventListener((ValueEventListener) listener);
        }
    }

    /**
     * Sets up the two long-lived info listeners. Call it once before any other method here,
     * because persistence can only be configured before the database instance is first used.
     */
    public static void init()
    {
        // Must run before any other use of the database instance, which is why it comes ahead of
        // getFirebaseRef. With persistence off, nothing read here survives an app restart.
        FirebaseDatabase.getInstance().setPersistenceEnabled(false);

        // The special .info/connected path reports true or false each time the client's server
        // connection changes, and this listener keeps IsConnected in step with it.
        getFirebaseRef()
            .child(".info/connected")
            .addValueEventListener(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    if (snapshot.getValue(Boolean.class))
                    {
                        Log.d("FIREBASE_CONNECTION", "connected!!");
                        IsConnected = true;
                        // After each reconnect the presence flag is written again, because the
                        // server removed it through connectDevice's onDisconnect hook when the
                        // connection dropped. connectDevice returns early while no user or device
                        // id is known, which covers this callback firing before anyone signs in.
                        connectDevice(TroopMarket.getLoggedInUserId(), TroopMarket.getLoggedInDeviceId());

                    }
                    else
                    {
                        Log.d("FIREBASE_CONNECTION", "disconnected!!");
                        IsConnected = false;
                    }
                }

                @Override
                public void onCancelled(DatabaseError error)
                {
                    Log.e("FIREBASE", error.getMessage());
                }
            });

        // .info/serverTimeOffset reports the estimated difference between the server and local
        // clocks in milliseconds. It is delivered as a number and truncated to a long below.
        getFirebaseRef()
            .child(".info/serverTimeOffset")
            .addValueEventListener(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    // Casting the double to long drops any fraction, so an offset of 1523.7 is
                    // stored as 1523.
                    Offset = (long) snapshot.getValue(Double.class).doubleValue();
                }

                @Override
                public void onCancelled(DatabaseError error)
                {
                    Log.e("FIREBASE", error.getMessage());
                }
            });
    }

    /**
     * Estimates the server's clock in epoch milliseconds by adding the offset to the local clock.
     * A local time of 1,000,000 with an Offset of 1,500 gives 1,001,500.
     */
    public static long getCurrentServerTime()
    {
        return System.currentTimeMillis() + Offset;
    }

    /**
     * Lazily caches the root reference. The first call must come after init has set persistence,
     * since creating a reference counts as using the database.
     */
    private static DatabaseReference getFirebaseRef()
    {
        if(FirebaseRef == null)
        {
            FirebaseRef = FirebaseDatabase.getInstance().getReference();
        }
        return FirebaseRef;
    }

    private static String getFirebaseStorageBucketRoot()
    {
        return "gs://" + TroopMarket.getContext().getString(R.string.firebase_project_id) + "-";
    }

    /**
     * Returns a reference to path inside the named bucket. The upload methods pass
     * "assetId/fileName" as the path.
     */
    private static StorageReference getFirebaseStorageRef(String bucket, String path)
    {
        return FirebaseStorage.getInstance(getFirebaseStorageBucketRoot() + bucket).getReference().child(path);
    }

    /**
     * Reads the current instance id token. It can be null before the token has been issued, which
     * is why registerDevice checks it.
     */
    private static String getPushToken()
    {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public static boolean isConnected()
    {
        return IsConnected;
    }

    /**
     * True while FirebaseAuth holds a signed-in user, anonymous sign-ins included.
     */
    public static boolean isLoggedIn()
    {
        return (FirebaseAuth.getInstance().getCurrentUser() != null);
    }

    /**
     * Forces a fresh ID token for the signed-in user and blocks until it arrives, returning it
     * under "token". Without a signed-in user it returns FIREBASE_GENERIC at once, with no
     * message.
     */
    public static TroopMarketResponse refreshToken()
    {
        // One count, released either by the completion callback or by the no-user branch.
        CountDownLatch latch = new CountDownLatch(1);
        TroopMarketResponse response = new TroopMarketResponse();

        FirebaseAuth auth = FirebaseAuth.getInstance();

        if (auth.getCurrentUser() != null)
        {
            // Passing true to getIdToken forces a network refresh instead of reusing a cached
            // token that has not yet expired.
            auth
                .getCurrentUser()
                .getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>()
                {
                    public void onComplete(@NonNull Task<GetTokenResult> task)
                    {
                        if (task.isSuccessful())
                        {
                            String idToken = task.getResult().getToken();
                            response.putData("token", idToken);
                        }
                        else
                        {
                            response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                            if (task.getException() != null)
                            {
                                response.setErrorMessage(task.getException().getMessage());
                            }
                        }

                        // Counted down on both outcomes, so the caller is released whether the
                        // token request succeeds or fails.
                        latch.countDown();
                    }
                });
        }
        else
        {
            // No signed-in user: nothing will count the latch down
            response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
            latch.countDown();
        }

        try
        {
            // Waits with no timeout, so this call returns only after the token callback has run.
            latch.await();
        }
        catch (InterruptedException e)
        {
            // An interrupted wait is reported as FIREBASE_GENERIC here, whereas the database
            // helpers report INTERNAL for the same case.
            response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Attaches the listener and records it under key. Null or empty arguments are ignored, so
     * nothing is attached and nothing is recorded.
     */
    private static void addListener(String key, Query ref, Object listener)
    {
        if (key == null || key.isEmpty() || ref == null || listener == null)
            return;

        if(Listeners == null)
        {
            // Created on demand, including after removeAllListeners has dropped the previous map.
            Listeners = new HashMap<>();
        }

        // Constructing QueryListener attaches the listener to the query, so the SDK can start
        // delivering events even before the map entry is stored.
        QueryListener l = new QueryListener(ref, listener);
        // put replaces any entry under the same key without detaching the earlier listener. That
        // is why every register method calls hasListener before calling this.
        Listeners.put(key, l);
    }

    /**
     * Reports whether key is already registered. The register methods rely on it to turn a
     * repeated registration for the same path into a no-op.
     */
    private static boolean hasListener(String key)
    {
        return (Listeners != null && Listeners.containsKey(key));
    }

    /**
     * Detaches and forgets the listener under key. Unknown keys, a null key and a null map are all
     * ignored, so calling this twice is harmless.
     */
    public static void removeListener(String key)
    {
        if(key == null || Listeners == null)
            return;

        QueryListener listener = Listeners.get(key);
        if(listener != null)
        {
            // Detaches before the entry is removed, so the handle to the query is not lost while
            // the listener is still attached.
            listener.removeListener();
            Listeners.remove(key);
        }
    }

    /**
     * Detaches every registered listener and drops the whole map. logout calls this before signing
     * out.
     */
    public static void removeAllListeners()
    {
        if(Listeners != null)
        {
            for(Map.Entry<String, QueryListener> entry : Listeners.entrySet())
            {
                // Detaching inside the loop without removing entries avoids changing the map
                // during iteration; the whole map is discarded afterwards instead.
                entry.getValue().removeListener();
            }

            Listeners = null;
        }
    }

    /**
     * Resolves a top-level node under the root. A reference's string form is its full URL, and the
     * listener keys are built on that string.
     */
    private static DatabaseReference getTable(String table)
    {
        return getFirebaseRef().child(table);
    }

    /**
     * Picks the tags node for a locale: "en" maps to the bare "tags" node, and any other code,
     * such as "de", maps to "tags-de". A null locale throws on equals.
     */
    private static DatabaseReference getTagsTable(String locale)
    {
        return getTable(TABLE_TAGS + (locale.equals("en") ? "" : "-" + locale));
    }

    /**
     * Runs a one-off query for children of table whose child field equals equalTo and returns the
     * whole result snapshot. Unlike the public readers, it does not check isConnected first.
     */
    private static TroopMarketResponse getTableChildEqualTo(String table, String child, String equalTo)
    {
        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(table)
                .orderByChild(child)
                .equalTo(equalTo)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        // An empty query result is reported as FIREBASE_ENTRY_DOES_NOT_EXIST, so a
                        // response that carries a snapshot always has at least one match.
                        if (snapshot == null || !snapshot.exists() || snapshot.getValue() == null)
                        {
                            response.setErrorCode(TroopMarketResponse.Error.FIREBASE_ENTRY_DOES_NOT_EXIST);
                            // The message names the searched value; looking up devices by userId
                            // u42 gives "devices/u42 does not exist".
                            response.setErrorMessage(table + "/" + equalTo + " does not exist");
                        }
                        else
                        {
                            response.setSnapshot(snapshot);
                        }

                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        // A cancelled read, such as one refused by database rules, becomes
                        // FIREBASE_GENERIC with the SDK's message.
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            // Blocks until one of the two callbacks has counted down. There is no timeout.
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Merges childUpdates into table/childKey and waits for the server to acknowledge the write.
     * Only the listed keys change; other fields of the child keep their values.
     */
    public static TroopMarketResponse updateTableChild(String table, String childKey, Map<String, Object> childUpdates)
    {
        // The offline check comes first. Without it the caller would stay blocked until the write
        // reached the server after a reconnect.
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(table)
                .child(childKey)
                .updateChildren(childUpdates, new DatabaseReference.CompletionListener()
                {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
                    {
                        // A null error means the server accepted the whole update, and the
                        // response is left without an error code.
                        if (databaseError != null)
                        {
                            response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                            response.setErrorMessage(databaseError.getMessage());
                        }

                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Deletes table/childKey and waits for the server's confirmation. If the server refuses, the
     * response carries FIREBASE_GENERIC and the SDK message.
     */
    public static TroopMarketResponse removeTableChild(String table, String childKey)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(table)
                .child(childKey)
                .removeValue(new DatabaseReference.CompletionListener()
                {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
                    {
                        if (databaseError != null)
                        {
                            response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                            response.setErrorMessage(databaseError.getMessage());
                        }

                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Finds the device record that already belongs to this user and install guid, so one install
     * keeps one record across sign-ins. Returns null when the user has no devices or the lookup
     * fails.
     */
    private static String getUserDeviceIdByGUID(String userId, String guid)
    {
        String deviceId = null;

        TroopMarketResponse response = getTableChildEqualTo(TABLE_DEVICES, "userId", userId);

        if(response.succeeded())
        {
            // Scans all of the user's devices. If more than one carries the same guid, the last
            // one in snapshot order wins, because the loop does not stop at the first match.
            for (DataSnapshot child : response.getSnapshot().getChildren())
            {
                // Each device child is read as a raw map of its fields.
                Map map = (Map) child.getValue();

                if(map.containsKey("guid") && map.get("guid").equals(guid))
                {
                    deviceId = child.getKey();
                }
            }
        }

        return deviceId;
    }

    /**
     * Marks deviceId online for userId and asks the server to clear the mark when this client's
     * connection drops. Null or empty ids make it a no-op.
     */
    private static void connectDevice(String userId, String deviceId)
    {
        if(userId == null || userId.isEmpty() || deviceId == null || deviceId.isEmpty())
            return;

        DatabaseReference ref = getTable(TABLE_USER_DEVICES).child(userId).child(deviceId);
        // setValue is not awaited; the write goes out without any completion handling.
        ref.setValue(true);
        // The onDisconnect removal runs on the server, so the flag disappears even if the app is
        // killed without calling logout.
        ref.onDisconnect().removeValue();
    }

    /**
     * Clears the presence flag for an explicit sign-out. Null or empty ids make it a no-op, as in
     * connectDevice.
     */
    private static void disconnectDevice(String userId, String deviceId)
    {
        if(userId == null || userId.isEmpty() || deviceId == null || deviceId.isEmpty())
            return;

        DatabaseReference ref = getTable(TABLE_USER_DEVICES).child(userId).child(deviceId);
        // Cancelling the queued server-side removal first means nothing is left pending on this
        // path once the flag is gone.
        ref.onDisconnect().cancel();
        ref.removeValue();
    }

    /**
     * Creates or updates the device record for this install. When the write succeeds, it returns
     * the record's id under "deviceId" and marks the device online.
     */
    public static TroopMarketResponse registerDevice(String userId)
    {
        // The install's guid decides identity: a later call with the same guid finds the earlier
        // record and overwrites its fields.
        String guid = AppHelpers.getUUID();
        String deviceId = getUserDeviceIdByGUID(userId, guid);

        if(deviceId == null)
            deviceId = generatePushId();

        Map<String, Object> updates = new HashMap<>();
        updates.put("userId", userId);
        updates.put("guid", guid);
        updates.put("os", AppHelpers.getOS());
        updates.put("osVersion", AppHelpers.getOSVersion());
        updates.put("model", AppHelpers.getModel());
        updates.put("modelVersion", AppHelpers.getModelVersion());

        String pushToken = getPushToken();

        // The token is written only when present. Because updateTableChild merges, an earlier
        // stored pushToken stays in place when no token is available now.
        if(pushToken != null && !pushToken.isEmpty())
            updates.put("pushToken", pushToken);

        // Goes through updateTableChild, so while offline it returns NOT_CONNECTED without
        // writing.
        TroopMarketResponse response = updateTableChild(TABLE_DEVICES, deviceId, updates);
        if(response.succeeded())
        {
            response.putData("deviceId", deviceId);
            // The presence flag is set only for a record that was actually stored.
            connectDevice(userId, deviceId);
        }

        return response;
    }

    /**
     * Listens for changes under the system node. Only changed children become
     * SystemInfoChangedJob; added, removed and moved children are ignored.
     */
    public static void registerSystemInfoListener()
    {
        DatabaseReference ref = getTable(TABLE_SYSTEM);
        // The key is the node's full URL with no suffix, unlike the per-user listeners, whose keys
        // add a field filter or id.
        String key = ref.toString();

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    // Each job receives the snapshot of the one changed child, not the whole
                    // system node.
                    TroopMarket.addToJobQueue(new SystemInfoChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Unlike the other get* methods, this waits at most 30 seconds. On a timeout the response
     * comes back with no data and FIREBASE_GENERIC. An empty system node gives
     * FIREBASE_ENTRY_DOES_NOT_EXIST.
     */
    public static TroopMarketResponse getSystemInfo()
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_SYSTEM)
            .addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    if (snapshot == null || !snapshot.exists() || snapshot.getValue() == null)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_ENTRY_DOES_NOT_EXIST);
                        response.setErrorMessage("System does not exist");
                    }
                    else
                    {
                        // The whole node is returned as a map under "system", without the
                        // snapshot.
                        Map map = (Map) snapshot.getValue();

                        response.putData("system", map);
                    }

                    latch.countDown();
                }

                @Override
                public void onCancelled(DatabaseError error)
                {
                    response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                    response.setErrorMessage(error.getMessage());
                    latch.countDown();
                }
            });

        try
        {
            // await returns false when the time runs out before either callback counts down, which
            // is how a timeout is detected.
            if (!latch.await(30, TimeUnit.SECONDS))
            {
                response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                response.setErrorMessage("System read timed out");
            }
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Mirrors the currencies node into the job queue, turning each added, changed and removed
     * child into its matching job. The SDK first reports every existing child as added, so
     * registering also delivers the initial list.
     */
    public static void registerCurrencyListener()
    {
        DatabaseReference ref = getTable(TABLE_CURRENCIES);
        String key = ref.toString();

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new CurrencyAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new CurrencyChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new CurrencyRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads the whole currencies node once and returns it as a snapshot, blocking until the read
     * finishes.
     */
    public static TroopMarketResponse getCurrencies()
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_CURRENCIES)
            .addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    // There is no existence check here, unlike getListing: an absent node still
                    // gives a response carrying an empty snapshot.
                    response.setSnapshot(snapshot);
                    latch.countDown();
                }

                @Override
                public void onCancelled(DatabaseError error)
                {
                    response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                    response.setErrorMessage(error.getMessage());
                    latch.countDown();
                }
            });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Follows the same pattern as the currency listener, for the cryptoCurrencies node. It has its
     * own key, so both listeners can be live at once.
     */
    public static void registerCryptocurrencyListener()
    {
        DatabaseReference ref = getTable(TABLE_CRYPTOCURRENCIES);
        String key = ref.toString();

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new CryptocurrencyAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new CryptocurrencyChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new CryptocurrencyRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * One-off read of cryptoCurrencies that returns the raw snapshot. An empty or missing node is
     * not treated as an error.
     */
    public static TroopMarketResponse getCryptocurrencies()
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_CRYPTOCURRENCIES)
            .addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    response.setSnapshot(snapshot);
                    latch.countDown();
                }

                @Override
                public void onCancelled(DatabaseError error)
                {
                    response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                    response.setErrorMessage(error.getMessage());
                    latch.countDown();
                }
            });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Watches the user profiles whose featuredLanguage equals locale. The key ends in
     * "/featuredLanguage=" plus the locale, so each locale gets its own listener.
     */
    public static void registerFeaturedUsersListener(String locale)
    {
        Query ref = getTable(TABLE_USER_PROFILES)
                .orderByChild("featuredLanguage")
                .equalTo(locale);

        // removeFeaturedUsersListener rebuilds this exact string, so the two must stay identical.
        String key = getTable(TABLE_USER_PROFILES) + "/featuredLanguage=" + locale;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new FeaturedUserAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new FeaturedUserChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new FeaturedUserRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Detaches the featured users listener for one locale by rebuilding its key. Listeners for
     * other locales stay attached.
     */
    public static void removeFeaturedUsersListener(String locale)
    {
        String key = getTable(TABLE_USER_PROFILES) + "/featuredLanguage=" + locale;
        removeListener(key);
    }

    /**
     * Single read of the same featuredLanguage query the listener uses, returning every matching
     * profile in one snapshot.
     */
    public static TroopMarketResponse getFeaturedUsers(String locale)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_USER_PROFILES)
                .orderByChild("featuredLanguage")
                .equalTo(locale)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Starts the featured tags listener for locale together with the featured public assets
     * listener, whose key does not depend on locale.
     */
    public static void registerFeaturedListeners(String locale)
    {
        registerFeaturedTagsListener(locale);
        registerFeaturedListingsAssetsListener();
    }

    /**
     * Detaches what registerFeaturedListeners attached. The public assets key has no locale, so
     * this also stops featured asset events that another locale's registration relied on.
     */
    public static void removeFeaturedListeners(String locale)
    {
        String tagsKey = getTagsTable(locale) + "/featured=true";
        String publicAssetsKey = getTable(TABLE_PUBLIC_ASSETS) + "/featured=true";

        removeListener(tagsKey);
        removeListener(publicAssetsKey);
    }

    /**
     * Watches tags marked featured in the locale's tags node. A different locale means a different
     * node and therefore a different key.
     */
    public static void registerFeaturedTagsListener(String locale)
    {
        Query ref = getTagsTable(locale)
                .orderByChild("featured")
                .equalTo(true);

        // getTagsTable is called again to build the key, so it matches the string that
        // removeFeaturedListeners builds.
        String key = getTagsTable(locale) + "/featured=true";

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new FeaturedTagAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new FeaturedTagChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new FeaturedTagRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {

                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {

                }
            });
        }
    }

    /**
     * One-off read of the featured tags for locale. An "en" locale reads the bare tags node.
     */
    public static TroopMarketResponse getFeaturedTags(String locale)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTagsTable(locale)
                .orderByChild("featured")
                .equalTo(true)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Watches public assets whose featured field is true. These events go through the same
     * PublicAsset jobs as user and listing assets.
     */
    public static void registerFeaturedListingsAssetsListener()
    {
        Query ref = getTable(TABLE_PUBLIC_ASSETS)
                .orderByChild("featured")
                .equalTo(true);

        String key = getTable(TABLE_PUBLIC_ASSETS) + "/featured=true";

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new PublicAssetAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new PublicAssetChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new PublicAssetRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * One-off read of all featured public assets, returned as a snapshot.
     */
    public static TroopMarketResponse getFeaturedListingsAssets()
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_PUBLIC_ASSETS)
            .orderByChild("featured")
            .equalTo(true)
            .addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    response.setSnapshot(snapshot);
                    latch.countDown();
                }

                @Override
                public void onCancelled(DatabaseError error)
                {
                    response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                    response.setErrorMessage(error.getMessage());
                    latch.countDown();
                }
            });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Signs out in three steps: detach every listener, drop this device's presence flag, then sign
     * out of FirebaseAuth.
     */
    public static void logout(String userId, String deviceId)
    {
        // Listeners are detached first, so no further events for the signed-out user reach the job
        // queue.
        removeAllListeners();
        // The presence removal is issued before signOut, while the user is still signed in.
        disconnectDevice(userId, deviceId);
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Signs in without credentials and returns the new user's uid under "uid".
     */
    public static TroopMarketResponse loginAnonymous()
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        FirebaseAuth
            .getInstance()
            .signInAnonymously()
            .addOnCompleteListener(new OnCompleteListener<AuthResult>()
            {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task)
                {
                    if (task.isSuccessful())
                    {
                        String uid = task.getResult().getUser().getUid();
                        response.putData("uid", uid);
                    }
                    else
                    {
                        // Any anonymous sign-in failure becomes FIREBASE_GENERIC, with the SDK
                        // message when there is one.
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        if(task.getException() != null)
                            response.setErrorMessage(task.getException().getMessage());
                    }

                    latch.countDown();
                }
            });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Signs in with email and password and returns the uid under "uid".
     */
    public static TroopMarketResponse emailLogin(String emailAddress, String password)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        FirebaseAuth
            .getInstance()
            .signInWithEmailAndPassword(emailAddress, password)
            .addOnCompleteListener(new OnCompleteListener<AuthResult>()
            {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task)
                {
                    if (task.isSuccessful())
                    {
                        String uid = task.getResult().getUser().getUid();
                        response.putData("uid", uid);
                    }
                    else
                    {
                        // Every failure, including a network error, is reported as
                        // FIREBASE_INVALID_CREDENTIALS, with the SDK message attached when there
                        // is one.
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_INVALID_CREDENTIALS);
                        if(task.getException() != null)
                            response.setErrorMessage(task.getException().getMessage());
                    }

                    latch.countDown();
                }
            });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Creates an email account and returns its uid, email and display name. It also fetches a
     * fresh ID token under "token" before returning.
     */
    public static TroopMarketResponse emailSignUp(String emailAddress, String password)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        // Two counts. On success, one comes from the outer callback and one from the token
        // callback, so the caller also waits for the token. On failure, the outer callback counts
        // down twice by itself.
        final CountDownLatch latch = new CountDownLatch(2);
        final TroopMarketResponse response = new TroopMarketResponse();

        FirebaseAuth
            .getInstance()
            .createUserWithEmailAndPassword(emailAddress, password)
            .addOnCompleteListener(new OnCompleteListener<AuthResult>()
            {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task)
                {
                    if (task.isSuccessful())
                    {
                        AuthResult authResult = task.getResult();
                        String uid = authResult.getUser().getUid();
                        response.putData("uid", uid);

                        String email = authResult.getUser().getEmail();
                        response.putData("email", email);

                        String displayName = authResult.getUser().getDisplayName();
                        // The display name is stored as returned, which may be null.
                        response.putData("name", displayName);

                        // Requests a refreshed ID token for the newly created account before the
                        // call returns.
                        authResult
                            .getUser()
                            .getIdToken(true)
                            .addOnCompleteListener(new OnCompleteListener<GetTokenResult>()
                            {
                                public void onComplete(@NonNull Task<GetTokenResult> task)
                                {
                                    if (task.isSuccessful())
                                    {
                                        String idToken = task.getResult().getToken();
                                        Log.d("FIREBASE", "getToken() succeeded");
                                        response.putData("token", idToken);
                                    }
                                    else
                                    {
                                        // A token failure marks the sign-up response as
                                        // FIREBASE_GENERIC even though the account was already
                                        // created.
                                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                                        if (task.getException() != null)
                                        {
                                            response.setErrorMessage(task.getException().getMessage());
                                        }
                                    }

                                    latch.countDown();
                                }
                            });

                    }
                    else
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        if(task.getException() != null)
                        {
                            response.setErrorMessage(task.getException().getMessage());
                            Class exception = task.getException().getClass();
                            // The class is compared exactly, so only
                            // FirebaseAuthUserCollisionException itself turns into
                            // FIREBASE_USER_ALREADY_EXISTS; a subclass would keep
                            // FIREBASE_GENERIC. The new code replaces the FIREBASE_GENERIC set
                            // just above.
                            if (exception == FirebaseAuthUserCollisionException.class)
                                response.setErrorCode(TroopMarketResponse.Error.FIREBASE_USER_ALREADY_EXISTS);
                        }

                        // Extra count for the failure path, since no token callback will follow.
                        latch.countDown();
                    }

                    // Runs on both paths. After the failure branch's own count-down it empties the
                    // latch; on success it leaves one count for the token callback.
                    latch.countDown();
                }
            });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Asks FirebaseAuth to email a password reset link and waits for the request's result. Success
     * adds no data to the response.
     */
    public static TroopMarketResponse resetPassword(String emailAddress)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        FirebaseAuth
            .getInstance()
            .sendPasswordResetEmail(emailAddress)
            .addOnCompleteListener(new OnCompleteListener<Void>()
            {
                @Override
                public void onComplete(@NonNull Task<Void> task)
                {
                    // Only a failure changes the response; a successful request returns it
                    // untouched.
                    if (!task.isSuccessful())
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        if(task.getException() != null)
                            response.setErrorMessage(task.getException().getMessage());
                    }

                    latch.countDown();
                }
            });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Wraps a Google ID token in a credential with no access token and signs in through
     * socialLogin.
     */
    public static TroopMarketResponse googleLogin(String idToken)
    {
        final AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        return socialLogin(credential);
    }

    /**
     * The Facebook provider takes the value passed here as its token and signs in through
     * socialLogin.
     */
    public static TroopMarketResponse facebookLogin(String idToken)
    {
        final AuthCredential credential = FacebookAuthProvider.getCredential(idToken);
        return socialLogin(credential);
    }

    /**
     * Signs in with an external credential and returns uid, email, name and a fresh token, using
     * the same two-count latch as emailSignUp. There is no isConnected check before the attempt.
     */
    private static TroopMarketResponse socialLogin(AuthCredential credential)
    {
        final CountDownLatch latch = new CountDownLatch(2);
        final TroopMarketResponse response = new TroopMarketResponse();

        FirebaseAuth
            .getInstance()
            .signInWithCredential(credential)
            .addOnCompleteListener(new OnCompleteListener<AuthResult>()
            {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task)
                {
                    if (task.isSuccessful())
                    {
                        AuthResult authResult = task.getResult();
                        String uid = authResult.getUser().getUid();
                        response.putData("uid", uid);

                        String email = authResult.getUser().getEmail();
                        response.putData("email", email);

                        String displayName = authResult.getUser().getDisplayName();
                        response.putData("name", displayName);

                        // The forced refresh makes the returned token belong to the session just
                        // created.
                        authResult
                            .getUser()
                            .getIdToken(true)
                            .addOnCompleteListener(new OnCompleteListener<GetTokenResult>()
                            {
                                public void onComplete(@NonNull Task<GetTokenResult> task)
                                {
                                    if (task.isSuccessful())
                                    {
                                        String idToken = task.getResult().getToken();
                                        Log.d("FIREBASE", "getToken() succeeded");
                                        response.putData("token", idToken);
                                    }
                                    else
                                    {
                                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                                        if (task.getException() != null)
                                        {
                                            response.setErrorMessage(task.getException().getMessage());
                                        }
                                    }

                                    latch.countDown();
                                }
                            });

                    }
                    else
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        if(task.getException() != null)
                        {
                            response.setErrorMessage(task.getException().getMessage());
                            Class exception = task.getException().getClass();
                            // A collision is reported as FIREBASE_USER_ALREADY_EXISTS, for example
                            // when an account with the credential's email already exists under
                            // another sign-in method.
                            if (exception == FirebaseAuthUserCollisionException.class)
                                response.setErrorCode(TroopMarketResponse.Error.FIREBASE_USER_ALREADY_EXISTS);
                        }

                        // Extra count on failure, because no token request is started.
                        latch.countDown();
                    }

                    // Shared count-down for both outcomes. Together with the failure branch's
                    // extra count, it brings the latch to zero; on success one count is still left
                    // for the token.
                    latch.countDown();
                }
            });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Uploads the local file to the public-assets bucket at "assetId/fileName", with its MIME type
     * and asset metadata. It returns at once and only logs the outcome, so callers receive no
     * result.
     */
    public static void uploadPublicAsset(PublicAsset asset)
    {
        getFirebaseStorageRef(STORAGE_PUBLIC_ASSETS, asset.getId() + "/" + asset.getFileName())
                .putFile(Uri.parse(asset.getLocalUri()), new StorageMetadata.Builder()
                        .setContentType(asset.getMimeType())
                        .setCustomMetadata("assetId", asset.getId())
                        .setCustomMetadata("assetType", asset.getAssetType())
                        .build())
                .addOnFailureListener(new OnFailureListener()
                {
                    @Override
                    public void onFailure(@NonNull Exception e)
                    {
                        // The failure is only logged; nothing here retries the upload.
                        Log.d("FIREBASE_UPLOAD", "Upload Failed: " + e.getMessage());
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>()
                {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
                    {
                        Log.d("FIREBASE_UPLOAD", "Upload Succeeded!!");
                    }
                });
    }

    /**
     * Same upload flow for job assets. It adds the job id to the custom metadata and targets the
     * job-assets bucket.
     */
    public static void uploadJobAsset(JobAsset asset)
    {
        getFirebaseStorageRef(STORAGE_JOB_ASSETS, asset.getId() + "/" + asset.getFileName())
                .putFile(Uri.parse(asset.getLocalUri()), new StorageMetadata.Builder()
                        .setContentType(asset.getMimeType())
                        .setCustomMetadata("assetId", asset.getId())
                        .setCustomMetadata("assetType", asset.getAssetType())
                        .setCustomMetadata("jobId", asset.getJobId())
                        .build())
                .addOnFailureListener(new OnFailureListener()
                {
                    @Override
                    public void onFailure(@NonNull Exception e)
                    {
                        Log.d("FIREBASE_UPLOAD", "Upload Failed: " + e.getMessage());
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>()
                {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
                    {
                        Log.d("FIREBASE_UPLOAD", "Upload Succeeded!!");
                    }
                });
    }

    /**
     * Attaches the twelve listeners that follow the signed-in user's own data. Each one skips
     * itself if already registered, so calling this again attaches nothing new.
     */
    public static void registerLoggedInUserListeners(final String userId)
    {
        registerUserListener(userId);
        registerUserProfileListener(userId);
        registerUserLinksListener(userId);
        registerUserAssetsListener(userId);
        registerUserListingsListener(userId);
        registerBuyerUserJobsListener(userId);
        registerSellerUserJobsListener(userId);
        registerUserJobsListener(userId);
        registerUserTransactionsListener(userId);
        registerUserNotificationsListener(userId);
        registerFavoriteUsersListener(userId);
        registerFavoriteListingsListener(userId);
    }

    /**
     * Detaches the same twelve listeners by rebuilding their keys. Each string here must match the
     * key its register method builds, or that listener stays attached.
     */
    public static void removeLoggedInUserListeners(final String userId)
    {
        removeListener(getTable(TABLE_USERS) + "/" + userId);
        removeListener(getTable(TABLE_USER_PROFILES) + "/" + userId);
        removeListener(getTable(TABLE_USER_LINKS) + "/" + userId);
        removeListener(getTable(TABLE_PUBLIC_ASSETS) + "/userId=" + userId);
        removeListener(getTable(TABLE_LISTINGS) + "/userId=" + userId);
        removeListener(getTable(TABLE_JOBS) + "/buyerUserId=" + userId);
        removeListener(getTable(TABLE_JOBS) + "/sellerUserId=" + userId);
        removeListener(getTable(TABLE_USER_JOBS) + "/" + userId);
        removeListener(getTable(TABLE_TRANSACTIONS) + "/" + userId);
        removeListener(getTable(TABLE_NOTIFICATIONS) + "/" + userId);
        removeListener(getTable(TABLE_FAVORITE_USERS) + "/userId=" + userId);
        removeListener(getTable(TABLE_FAVORITE_LISTINGS) + "/userId=" + userId);
    }

    /**
     * Follows the private users/userId node as a whole. Each value event, including the first
     * load, queues a UserChangedJob carrying the user id.
     */
    public static void registerUserListener(final String userId)
    {
        DatabaseReference ref = getTable(TABLE_USERS).child(userId);
        String key = getTable(TABLE_USERS) + "/" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new UserChangedJob(snapshot, userId));
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Follows the public profile node using the same job type as the private node, so both halves
     * of a user feed the same update path. registerUserListeners uses the same key, so showing the
     * signed-in user's own profile attaches nothing new.
     */
    public static void registerUserProfileListener(final String userId)
    {
        DatabaseReference ref = getTable(TABLE_USER_PROFILES).child(userId);
        String key = getTable(TABLE_USER_PROFILES) + "/" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new UserChangedJob(snapshot, userId));
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads the user's links once, as a snapshot of userLinks/userId.
     */
    public static TroopMarketResponse getUserLinks(final String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_USER_LINKS)
                .child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Streams each link under userLinks/userId as an added, changed or removed job.
     */
    public static void registerUserLinksListener(final String userId)
    {
        DatabaseReference ref = getTable(TABLE_USER_LINKS).child(userId);
        String key = getTable(TABLE_USER_LINKS) + "/" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new UserLinkAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new UserLinkChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new UserLinkRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Watches every public asset whose userId field equals this user, reusing the PublicAsset
     * jobs.
     */
    public static void registerUserAssetsListener(final String userId)
    {
        Query ref = getTable(TABLE_PUBLIC_ASSETS)
                .orderByChild("userId")
                .equalTo(userId);

        String key = getTable(TABLE_PUBLIC_ASSETS) + "/userId=" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new PublicAssetAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new PublicAssetChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new PublicAssetRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads all listings whose userId equals this user, returned as one snapshot that may be
     * empty.
     */
    public static TroopMarketResponse getUserListings(final String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_LISTINGS)
            .orderByChild("userId")
            .equalTo(userId)
            .addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    response.setSnapshot(snapshot);
                    latch.countDown();
                }

                @Override
                public void onCancelled(DatabaseError error)
                {
                    response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                    response.setErrorMessage(error.getMessage());
                    latch.countDown();
                }
            });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Streams this user's listings as ListingAdded, ListingChanged and ListingRemoved jobs,
     * starting with every existing listing as an added job.
     */
    public static void registerUserListingsListener(final String userId)
    {
        Query ref = getTable(TABLE_LISTINGS)
                .orderByChild("userId")
                .equalTo(userId);

        String key = getTable(TABLE_LISTINGS) + "/userId=" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new ListingAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new ListingChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new ListingRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads the jobs in which this user is the buyer.
     */
    public static TroopMarketResponse getBuyerUserJobs(final String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_JOBS)
                .orderByChild("buyerUserId")
                .equalTo(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Streams the jobs in which this user is the buyer. A job in which the user is also the seller
     * arrives through both this listener and the seller listener.
     */
    public static void registerBuyerUserJobsListener(final String userId)
    {
        Query ref = getTable(TABLE_JOBS)
                .orderByChild("buyerUserId")
                .equalTo(userId);

        String key = getTable(TABLE_JOBS) + "/buyerUserId=" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new JobAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new JobChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new JobRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads the jobs in which this user is the seller.
     */
    public static TroopMarketResponse getSellerUserJobs(final String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_JOBS)
                .orderByChild("sellerUserId")
                .equalTo(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Seller-side counterpart of the buyer listener, using the same job types. The key is built
     * before the query here, but it has the same form that removeLoggedInUserListeners rebuilds.
     */
    public static void registerSellerUserJobsListener(final String userId)
    {
        String key = getTable(TABLE_JOBS) + "/sellerUserId=" + userId;

        Query ref = getTable(TABLE_JOBS)
                .orderByChild("sellerUserId")
                .equalTo(userId);

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new JobAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new JobChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new JobRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads the userJobs/userId node once.
     */
    public static TroopMarketResponse getUserJobs(final String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_USER_JOBS)
                .child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Streams userJobs/userId. Only additions and changes become jobs; removals and moves are not
     * forwarded.
     */
    public static void registerUserJobsListener(final String userId)
    {
        final DatabaseReference ref = getTable(TABLE_USER_JOBS).child(userId);
        String key = getTable(TABLE_USER_JOBS) + "/" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new UserJobAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new UserJobChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads the user's ledger entries under ledger/userId.
     */
    public static TroopMarketResponse getUserTransactions(final String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_TRANSACTIONS)
                .child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Streams ledger/userId. Added entries pass the user id into TransactionAddedJob, changed ones
     * do not, and removals are ignored.
     */
    public static void registerUserTransactionsListener(final String userId)
    {
        final DatabaseReference ref = getTable(TABLE_TRANSACTIONS).child(userId);
        String key = getTable(TABLE_TRANSACTIONS) + "/" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new TransactionAddedJob(userId, snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new TransactionChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads notifications/userId once.
     */
    public static TroopMarketResponse getUserNotifications(final String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_NOTIFICATIONS)
                .child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Streams notifications/userId. Only the added job receives the user id.
     */
    public static void registerUserNotificationsListener(final String userId)
    {
        final DatabaseReference ref = getTable(TABLE_NOTIFICATIONS).child(userId);
        String key = getTable(TABLE_NOTIFICATIONS) + "/" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new NotificationAddedJob(userId, snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new NotificationChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new NotificationRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads the favoriteUsers entries whose userId field equals this user.
     */
    public static TroopMarketResponse getFavoriteUsers(String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_FAVORITE_USERS)
                .orderByChild("userId")
                .equalTo(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Streams those favoriteUsers entries as favorite user jobs. The key ends in "/userId=" plus
     * the id, matching the logout removal.
     */
    public static void registerFavoriteUsersListener(String userId)
    {
        Query ref = getTable(TABLE_FAVORITE_USERS)
                .orderByChild("userId")
                .equalTo(userId);

        String key = getTable(TABLE_FAVORITE_USERS) + "/userId=" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new FavoriteUserAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new FavoriteUserChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new FavoriteUserRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads the favoriteListings entries whose userId field equals this user.
     */
    public static TroopMarketResponse getFavoriteListings(String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_FAVORITE_LISTINGS)
                .orderByChild("userId")
                .equalTo(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Streams those favoriteListings entries as favorite listing jobs.
     */
    public static void registerFavoriteListingsListener(String userId)
    {
        Query ref = getTable(TABLE_FAVORITE_LISTINGS)
                .orderByChild("userId")
                .equalTo(userId);

        String key = getTable(TABLE_FAVORITE_LISTINGS) + "/userId=" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new FavoriteListingAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new FavoriteListingChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new FavoriteListingRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Starts the two listeners for one listing: one on the listing node itself and one on the
     * public assets that point to it.
     */
    public static void registerListingListeners(String listingId)
    {
        registerListingListener(listingId);
        registerListingAssetsListener(listingId);
    }

    /**
     * Value listener on listings/listingId. The first load and every later change become a
     * ListingChangedJob, and a deleted listing arrives as a snapshot that does not exist.
     */
    public static void registerListingListener(String listingId)
    {
        DatabaseReference ref = getTable(TABLE_LISTINGS).child(listingId);
        String key = getTable(TABLE_LISTINGS) + "/" + listingId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new ListingChangedJob(snapshot));
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {

                }
            });
        }
    }

    /**
     * Watches public assets whose listingId equals this listing. Its key ends in "/listingId="
     * plus the id, so it stays attached until removeListener is given that same string or
     * removeAllListeners runs.
     */
    public static void registerListingAssetsListener(String listingId)
    {
        Query ref = getTable(TABLE_PUBLIC_ASSETS)
                .orderByChild("listingId")
                .equalTo(listingId);

        String key = getTable(TABLE_PUBLIC_ASSETS) + "/listingId=" + listingId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new PublicAssetAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new PublicAssetChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new PublicAssetRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Starts the listeners used to show any user: their public profile and the endorsements they
     * gave and received.
     */
    public static void registerUserListeners(String userId)
    {
        registerUserProfileListener(userId);
        registerEndorsementsByUserListener(userId);
        registerEndorsementsForUserListener(userId);
    }

    /**
     * Watches endorsements written by the user, matched on the userId field.
     */
    public static void registerEndorsementsByUserListener(String userId)
    {
        Query ref = getTable(TABLE_ENDORSEMENTS)
                .orderByChild("userId")
                .equalTo(userId);

        String key = getTable(TABLE_ENDORSEMENTS) + "/userId=" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new EndorsementAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new EndorsementChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new EndorsementRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Watches endorsements received by the user, matched on toUserId. An endorsement that matches
     * both queries produces jobs from both listeners.
     */
    public static void registerEndorsementsForUserListener(String userId)
    {
        Query ref = getTable(TABLE_ENDORSEMENTS)
                .orderByChild("toUserId")
                .equalTo(userId);

        String key = getTable(TABLE_ENDORSEMENTS) + "/toUserId=" + userId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new EndorsementAddedJob(snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new EndorsementChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new EndorsementRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Reads the endorsements the user gave, as a snapshot.
     */
    public static TroopMarketResponse getEndorsementsByUser(String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_ENDORSEMENTS)
                .orderByChild("userId")
                .equalTo(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Reads the endorsements the user received, as a snapshot.
     */
    public static TroopMarketResponse getEndorsementsForUser(String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_ENDORSEMENTS)
                .orderByChild("toUserId")
                .equalTo(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Reads users/userId, adds the node key as "id" and returns the map under "user". A missing
     * node gives FIREBASE_ENTRY_DOES_NOT_EXIST.
     */
    private static TroopMarketResponse getPrivateUserObject(String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_USERS)
                .child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        if (snapshot == null || !snapshot.exists() || snapshot.getValue() == null)
                        {
                            response.setErrorCode(TroopMarketResponse.Error.FIREBASE_ENTRY_DOES_NOT_EXIST);
                            response.setErrorMessage("User does not exist");
                        }
                        else
                        {
                            Map map = (Map) snapshot.getValue();
                            // "id" is added because the node's key is not one of its own fields.
                            map.put("id", snapshot.getKey());
                            response.putData("user", map);
                        }

                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Combines the private users node and the public profile into one map. If either read fails,
     * that read's failure response is returned.
     */
    public static TroopMarketResponse getPrivateUser(String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        TroopMarketResponse response = getPrivateUserObject(userId);
        if(response.succeeded())
        {
            Map privateUser = (Map)response.getData("user");

            // The response variable is replaced, so if the profile read fails, the private data is
            // discarded and the profile failure is returned.
            response = getPublicUser(userId);
            if(response.succeeded())
            {
                Map publicUser = (Map)response.getData("user");
                // putAll lets profile values win on shared keys. Private {id, email} and public
                // {id, name} merge to {id, email, name}, and id is the same in both.
                privateUser.putAll(publicUser);
                response.putData("user", privateUser);
            }
        }

        return response;
    }

    /**
     * Reads userProfiles/userId into a map under "user", with "id" added.
     */
    public static TroopMarketResponse getPublicUser(String userId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_USER_PROFILES)
                .child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                            if (snapshot == null || !snapshot.exists() || snapshot.getValue() == null) {
                                response.setErrorCode(TroopMarketResponse.Error.FIREBASE_ENTRY_DOES_NOT_EXIST);
                                response.setErrorMessage("User does not exist");
                            }
                            else {
                                Map map = (Map) snapshot.getValue();
                                map.put("id", snapshot.getKey());
                                response.putData("user", map);
                            }

                            latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Reads publicAssets/assetId into a map under "asset", with "id" added. A missing asset gives
     * FIREBASE_ENTRY_DOES_NOT_EXIST.
     */
    public static TroopMarketResponse getPublicAsset(String assetId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_PUBLIC_ASSETS)
                .child(assetId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                            if (snapshot == null || !snapshot.exists() || snapshot.getValue() == null) {
                                response.setErrorCode(TroopMarketResponse.Error.FIREBASE_ENTRY_DOES_NOT_EXIST);
                                response.setErrorMessage("Asset does not exist");
                            }
                            else {
                                Map map = (Map) snapshot.getValue();
                                map.put("id", snapshot.getKey());
                                response.putData("asset", map);
                            }

                            latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Reads listings/listingId into a map under "listing", with "id" added.
     */
    public static TroopMarketResponse getListing(String listingId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_LISTINGS)
                .child(listingId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                            if (snapshot == null || !snapshot.exists() || snapshot.getValue() == null) {
                                response.setErrorCode(TroopMarketResponse.Error.FIREBASE_ENTRY_DOES_NOT_EXIST);
                                response.setErrorMessage("Listing does not exist");
                            }
                            else {
                                Map map = (Map) snapshot.getValue();
                                map.put("id", snapshot.getKey());
                                response.putData("listing", map);
                            }

                            latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Reads the public assets whose listingId matches, as a snapshot.
     */
    public static TroopMarketResponse getListingAssets(String listingId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_PUBLIC_ASSETS)
                .orderByChild("listingId")
                .equalTo(listingId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Reads every chat entry under chatEntries/jobId once.
     */
    public static TroopMarketResponse getJobChatEntries(String jobId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_CHAT_ENTRIES)
                .child(jobId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Reads the job's assets under jobAssets/jobId once. This node is separate from publicAssets.
     */
    public static TroopMarketResponse getJobAssets(String jobId)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        final CountDownLatch latch = new CountDownLatch(1);
        final TroopMarketResponse response = new TroopMarketResponse();

        getTable(TABLE_JOB_ASSETS)
                .child(jobId)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        response.setSnapshot(snapshot);
                        latch.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        response.setErrorCode(TroopMarketResponse.Error.FIREBASE_GENERIC);
                        response.setErrorMessage(error.getMessage());
                        latch.countDown();
                    }
                });

        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            response.setErrorCode(TroopMarketResponse.Error.INTERNAL);
            response.setErrorMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Starts the chat and asset listeners for one job.
     */
    public static void registerJobListeners(String jobId)
    {
        registerJobChatEntriesListener(jobId);
        registerJobAssetsListener(jobId);
    }

    /**
     * Streams the chat entries for one job. The added job also receives the job id; the changed
     * and removed jobs do not.
     */
    public static void registerJobChatEntriesListener(final String jobId)
    {
        DatabaseReference ref = getTable(TABLE_CHAT_ENTRIES).child(jobId);
        String key = getTable(TABLE_CHAT_ENTRIES) + "/" + jobId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new JobChatEntryAddedJob(jobId, snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new JobChatEntryChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new JobChatEntryRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Streams jobAssets/jobId. As with chat, only the added job receives the job id.
     */
    public static void registerJobAssetsListener(final String jobId)
    {
        DatabaseReference ref = getTable(TABLE_JOB_ASSETS).child(jobId);
        String key = getTable(TABLE_JOB_ASSETS) + "/" + jobId;

        if(!hasListener(key))
        {
            addListener(key, ref, new ChildEventListener()
            {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new JobAssetAddedJob(jobId, snapshot));
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s)
                {
                    TroopMarket.addToJobQueue(new JobAssetChangedJob(snapshot));
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot)
                {
                    TroopMarket.addToJobQueue(new JobAssetRemovedJob(snapshot));
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s)
                {
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }
    }

    /**
     * Sets or clears typing/jobId/userId/typing. It returns an empty response straight away,
     * without waiting for the write.
     */
    public static TroopMarketResponse editJobChatUserTyping(String jobId, String userId, boolean typing)
    {
        if(!isConnected())
            return new TroopMarketResponse(TroopMarketResponse.Error.NOT_CONNECTED);

        DatabaseReference ref = getTable(TABLE_TYPING)
            .child(jobId)
            .child(userId)
            .child("typing");

        if (typing)
        {
            // Setting true also registers a server-side removal, so the flag clears itself if the
            // client disconnects while typing.
            ref.setValue(true);
            ref.onDisconnect().removeValue();
        }
        else
        {
            // Clearing removes the flag now; the onDisconnect removal registered earlier stays
            // queued on the server.
            ref.removeValue();
        }

        return new TroopMarketResponse();
    }

    // Alphabet used for push id generation
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    // Random characters appended after the timestamp, kept from the last generated id.
    private static int lastRandChars[] = new int[12];
    // Timestamp of the last generated id.
    private static long lastPushTime = 0;

    /**
     * Generates a 20-character id: 8 characters encoding the current timestamp, so that ids
     * sort lexicographically by creation time, followed by 12 random characters (72 bits).
     */
    public static synchronized String generatePushId()
    {
        // Uses the local clock, not getCurrentServerTime, so ordering across devices follows each
        // device's own clock.
        long now = new Date().getTime();
        // A second call in the same millisecond increments the previous random part instead of
        // drawing new random characters.
        boolean duplicateTime = (now == lastPushTime);
        lastPushTime = now;

        char timeStampChars[] = new char[8];
        // Writes the timestamp as 8 base-64 digits, starting from the right. For now = 130: 130 %
        // 64 = 2 puts '1' in the last slot, 130 / 64 = 2 puts '1' in the next, and the other six
        // slots get '-' for zero, giving "------11". PUSH_CHARS is in ascending ASCII order, so
        // string order matches numeric order.
        for (int i = 7 ; i >= 0; i--) {
            timeStampChars[i] = PUSH_CHARS.charAt((int)(now % 64));
            // Dividing by 64 moves to the next digit. After 8 digits, any timestamp below 64^8
            // (2^48 milliseconds) has reached zero.
            now = (long)Math.floor(now / 64);
        }
        // If now is still nonzero here, the timestamp needed more than 8 digits.
        if (now != 0) throw new AssertionError("We should have converted the entire timestamp.");

        String id = new String(timeStampChars);
        // For a new millisecond, draw 12 fresh values from 0 to 63, each an index into PUSH_CHARS.
        if (!duplicateTime) {
            for (int i = 0; i < 12; i++) {
                lastRandChars[i] = (int)Math.floor(Math.random() * 64);
            }
        } else {
            // If the duplicateTime, keep the same random chars and increment by 1.
            int i;
            // Treats the 12 values as one base-64 number and adds 1. Trailing 63s roll over to 0
            // and the first value below 63 is incremented, so [..., 7, 63, 63] becomes [..., 8, 0,
            // 0].
            for (i = 11; i >= 0 && lastRandChars[i] == 63; i--) {
                lastRandChars[i] = 0;
            }
            // The incremented suffix is one higher than the last, so a second id in the same
            // millisecond sorts after the first.
            lastRandChars[i]++;
        }

        for (int i = 0; i < 12; i++) {
            // Maps each value to its PUSH_CHARS character and appends it after the 8 timestamp
            // characters.
            id = id + PUSH_CHARS.charAt(lastRandChars[i]);
        }
        // 8 timestamp characters plus 12 random ones must give exactly 20.
        if(id.length() != 20) throw new AssertionError("Length should be 20.");

        return id;
    }
}

/*
 * Defines the stored record of a deal between a buyer and a seller over one listing, in which each
 * side keeps its own status string, dormant flag and start, cancel and complete timestamps, next
 * to display fields, an unread count and a chat state. Data arrives as maps keyed by the PARAM_
 * names and is applied field by field in updateFromMap, which both the map constructor and update
 * (inside a write transaction) use. New records come from init and are stored by create, which
 * copies them into the realm supplied by TroopMarket; getAddMap and getEditMap build the outgoing
 * maps. The query helpers match a user on either the buyer side or the seller side, filter on that
 * side's status and dormant flag, and return a count or a result list. Each static method that
 * touches the realm catches TroopMarket.RealmException, prints the stack trace and falls back to
 * null, zero or no change.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;
import io.realm.com_lanverio_troopmarket_models_JobRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model class representing a marketplace transaction between two users.
 */
@RealmClass
public class Job extends RealmObject implements com_lanverio_troopmarket_models_JobRealmProxyInterface {

    /**
     * These keys serve two purposes: updateFromMap and the get...Map helpers use them as map keys,
     * and the queries below pass them to equalTo and notEqualTo as Realm field names. A value that
     * no longer matches its field's name would make the queries fail.
     */
    public static final String PARAM_ID = "id";
    public static final String PARAM_LISTING_ID = "listingId";
    public static final String PARAM_LISTING_TITLE = "listingTitle";
    public static final String PARAM_LISTING_COVER_URL = "listingCoverUrl";
    public static final String PARAM_BUYER_USER_ID = "buyerUserId";
    public static final String PARAM_BUYER_STATUS = "buyerStatus";
    /**
     * The dormant keys appear in every per-user query as equalTo(..., false), so each value must
     * stay the exact name of its boolean field.
     */
    public static final String PARAM_BUYER_DORMANT = "buyerDormant";
    public static final String PARAM_BUYER_COMPLETED_AT = "buyerCompletedAt";
    public static final String PARAM_BUYER_STARTED_AT = "buyerStartedAt";
    public static final String PARAM_BUYER_CANCELLED_AT = "buyerCancelledAt";
    public static final String PARAM_SELLER_USER_ID = "sellerUserId";
    public static final String PARAM_SELLER_STATUS = "sellerStatus";
    public static final String PARAM_SELLER_DORMANT = "sellerDormant";
    public static final String PARAM_SELLER_COMPLETED_AT = "sellerCompletedAt";
    public static final String PARAM_SELLER_STARTED_AT = "sellerStartedAt";
    public static final String PARAM_SELLER_CANCELLED_AT = "sellerCancelledAt";
    public static final String PARAM_DISPUTED_AT = "disputedAt";
    public static final String PARAM_TRANSACTION_ID = "transactionId";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";
    public static final String PARAM_LAST_CHAT_ENTRY_TEXT = "lastChatEntryText";
    public static final String PARAM_OTHER_USER_NAME = "otherUserName";
    public static final String PARAM_OTHER_USER_OCCUPATION = "otherUserOccupation";
    public static final String PARAM_OTHER_USER_AVATAR_URL = "otherUserAvatarUrl";
    /**
     * The key "unreadCount" is also the field's own name; getUserJobEditMap sends it and
     * updateFromMap reads it back.
     */
    public static final String PARAM_USER_JOB_UNREAD_COUNT = "unreadCount";
    public static final String PARAM_USER_JOB_CREATED_AT = "userJobCreatedAt";
    public static final String PARAM_USER_JOB_UPDATED_AT = "userJobUpdatedAt";

    /**
     * The side statuses are compared by exact string in the queries. Both constructors start each
     * side at STATUS_POTENTIAL, and updateFromMap or the setters replace it with whatever string
     * they are given.
     */
    public static final String STATUS_POTENTIAL = "potential";
    public static final String STATUS_INITIATED = "initiated";
    public static final String STATUS_STARTED = "started";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_CANCELLED = "cancelled";
    public static final String STATUS_DISPUTED = "disputed";

    /**
     * Possible values for the chatState member variable.
     */
    public static final int CHAT_STATE_NOT_INITIALIZED = 0;
    /**
     * Both constructors start chatState at CHAT_STATE_NOT_INITIALIZED. setChatState stores any
     * int, so nothing here holds the value to these three constants.
     */
    public static final int CHAT_STATE_INITIALIZING = 1;
    public static final int CHAT_STATE_INITIALIZED = 2;

    /** The Job ID */
    @PrimaryKey
    private String id;

    /** The associated Listing */
    @Required
    @Index
    private String listingId;
    /**
     * The title and cover URL are kept with the listing id for display. getAddMap sends the title
     * but not the cover URL.
     */
    public String listingTitle;
    public String listingCoverUrl;

    /** The buyer user account */
    @Index
    private String buyerUserId;
    /**
     * Buyer status, dormant flag and timestamps apply only when a query matches the user through
     * buyerUserId. A true dormant flag hides the job from every per-user query for the buyer, but
     * not for the seller.
     */
    private String buyerStatus;
    private boolean buyerDormant;
    private Date buyerStartedAt;
    private Date buyerCancelledAt;
    private Date buyerCompletedAt;

    /** The seller user account */
    @Index
    private String sellerUserId;
    /**
     * Mirrors the buyer fields. The queries read these only through the branch that matches
     * sellerUserId, so each side's status and dormancy are independent.
     */
    private String sellerStatus;
    private boolean sellerDormant;
    private Date sellerStartedAt;
    private Date sellerCancelledAt;
    private Date sellerCompletedAt;

    /** Disputed date if any */
    private Date disputedAt;

    /** Corresponding transaction id */
    private String transactionId;

    /** Record create/update dates */
    private Date createdAt;
    /**
     * init fills createdAt and updatedAt from TroopMarket.getCurrentServerTime, while
     * updateFromMap overwrites them from epoch-millisecond longs.
     */
    private Date updatedAt;

    /** Data used for display */
    public String lastChatEntryText;    // The text of the last ChatEntry in the associated Chat
    public String otherUserName;        // The name of the other user
    public String otherUserOccupation;  // The occupation of the other user
    public String otherUserAvatarUrl;   // The avatar URL of the other user
    public int unreadCount;             // The number of unread Chat entries
    /**
     * isUserJob needs both of these dates to be non-null, and only updateFromMap or the setters
     * fill them.
     */
    private Date userJobCreatedAt;      // The time the associated UserJob record was created
    private Date userJobUpdatedAt;      // The time the associated UserJob record was last updated

    /** State of the chat */
    private int chatState;

    /**
     * The proxy context is injected before any default is written, so that on a managed proxy
     * instance the following realmSet$ calls have their context. Defaults: both sides potential
     * and not dormant, zero unread, chat not initialized.
     */
    public Job() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$buyerStatus(STATUS_POTENTIAL);
        this.realmSet$buyerDormant(false);
        this.realmSet$sellerStatus(STATUS_POTENTIAL);
        this.realmSet$sellerDormant(false);
        this.realmSet$unreadCount(0);
        this.realmSet$chatState(CHAT_STATE_NOT_INITIALIZED);
    }

    /**
     * Sets the same defaults as the no-argument constructor before applying the map, so any key
     * missing from the map keeps its default. For example, {"buyerStatus": "initiated"} gives
     * buyer initiated and seller still potential.
     */
    public Job(Map<String, Object> data) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$buyerStatus(STATUS_POTENTIAL);
        this.realmSet$buyerDormant(false);
        this.realmSet$sellerStatus(STATUS_POTENTIAL);
        this.realmSet$sellerDormant(false);
        this.realmSet$unreadCount(0);
        this.realmSet$chatState(CHAT_STATE_NOT_INITIALIZED);
        updateFromMap(this, data);
    }

    /**
     * Every accessor goes through the realmGet$ and realmSet$ methods rather than the fields
     * directly, so that a managed proxy subclass can override them and read or write stored data.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getListingId() {
        return realmGet$listingId();
    }

    public void setListingId(String listingId) {
        realmSet$listingId(listingId);
    }

    public String getListingTitle() { return realmGet$listingTitle(); }

    public void setListingTitle(String listingTitle) { realmSet$listingTitle(listingTitle); }

    public String getListingCoverUrl() {
        return realmGet$listingCoverUrl();
    }

    public void setListingCoverUrl(String listingCoverUrl) {
        realmSet$listingCoverUrl(listingCoverUrl);
    }

    public String getBuyerUserId() {
        return realmGet$buyerUserId();
    }

    public void setBuyerUserId(String buyerUserId) {
        realmSet$buyerUserId(buyerUserId);
    }

    public String getBuyerStatus() {
        return realmGet$buyerStatus();
    }

    public void setBuyerStatus(String buyerStatus) {
        realmSet$buyerStatus(buyerStatus);
    }

    public boolean isBuyerDormant() {
        return realmGet$buyerDormant();
    }

    public void setBuyerDormant(boolean buyerDormant) {
        realmSet$buyerDormant(buyerDormant);
    }

    public Date getBuyerStartedAt() {
        return realmGet$buyerStartedAt();
    }

    public void setBuyerStartedAt(Date buyerStartedAt) {
        realmSet$buyerStartedAt(buyerStartedAt);
    }

    public Date getBuyerCancelledAt() {
        return realmGet$buyerCancelledAt();
    }

    public void setBuyerCancelledAt(Date buyerCancelledAt) {
        realmSet$buyerCancelledAt(buyerCancelledAt);
    }

    public Date getBuyerCompletedAt() {
        return realmGet$buyerCompletedAt();
    }

    public void setBuyerCompletedAt(Date buyerCompletedAt) {
        realmSet$buyerCompletedAt(buyerCompletedAt);
    }

    public String getSellerUserId() {
        return realmGet$sellerUserId();
    }

    public void setSellerUserId(String sellerUserId) {
        realmSet$sellerUserId(sellerUserId);
    }

    public String getSellerStatus() {
        return realmGet$sellerStatus();
    }

    public void setSellerStatus(String sellerStatus) {
        realmSet$sellerStatus(sellerStatus);
    }

    public boolean isSellerDormant() {
        return realmGet$sellerDormant();
    }

    public void setSellerDormant(boolean sellerDormant) {
        realmSet$sellerDormant(sellerDormant);
    }

    public Date getSellerStartedAt() {
        return realmGet$sellerStartedAt();
    }

    public void setSellerStartedAt(Date sellerStartedAt) {
        realmSet$sellerStartedAt(sellerStartedAt);
    }

    public Date getSellerCancelledAt() {
        return realmGet$sellerCancelledAt();
    }

    public void setSellerCancelledAt(Date sellerCancelledAt) {
        realmSet$sellerCancelledAt(sellerCancelledAt);
    }

    public Date getSellerCompletedAt() {
        return realmGet$sellerCompletedAt();
    }

    public void setSellerCompletedAt(Date sellerCompletedAt) {
        realmSet$sellerCompletedAt(sellerCompletedAt);
    }

    public Date getDisputedAt() {
        return realmGet$disputedAt();
    }

    public void setDisputedAt(Date disputedAt) {
        realmSet$disputedAt(disputedAt);
    }

    public String getTransactionId() {
        return realmGet$transactionId();
    }

    public void setTransactionId(String transactionId) {
        realmSet$transactionId(transactionId);
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) { realmSet$createdAt(createdAt); }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) { realmSet$updatedAt(updatedAt); }

    public String getLastChatEntryText() {
        return realmGet$lastChatEntryText();
    }

    public void setLastChatEntryText(String lastChatEntryText) {
        realmSet$lastChatEntryText(lastChatEntryText);
    }

    public String getOtherUserName() {
        return realmGet$otherUserName();
    }

    public void setOtherUserName(String otherUserName) {
        realmSet$otherUserName(otherUserName);
    }

    public String getOtherUserOccupation() {
        return realmGet$otherUserOccupation();
    }

    public void setOtherUserOccupation(String otherUserOccupation) {
        realmSet$otherUserOccupation(otherUserOccupation);
    }

    public String getOtherUserAvatarUrl() { return realmGet$otherUserAvatarUrl(); }

    public void setOtherUserAvatarUrl(String otherUserAvatarUrl) {
        realmSet$otherUserAvatarUrl(otherUserAvatarUrl);
    }

    public int getUnreadCount() {
        return realmGet$unreadCount();
    }

    public void setUnreadCount(int unreadCount) { realmSet$unreadCount(unreadCount); }

    public Date getUserJobCreatedAt() {
        return realmGet$userJobCreatedAt();
    }

    public void setUserJobCreatedAt(Date userJobCreatedAt) {
        realmSet$userJobCreatedAt(userJobCreatedAt);
    }

    public Date getUserJobUpdatedAt() {
        return realmGet$userJobUpdatedAt();
    }

    public void setUserJobUpdatedAt(Date userJobUpdatedAt) {
        realmSet$userJobUpdatedAt(userJobUpdatedAt);
    }

    /**
     * Returns the stored int as is; callers compare it against the CHAT_STATE_ constants.
     */
    public int getChatState() {
        return realmGet$chatState();
    }

    public void setChatState(int chatState) {
        realmSet$chatState(chatState);
    }

    /**
     * Check if this Job is a UserJob or not.
     * @return True if this Job is a UserJob, false otherwise
     */
    public boolean isUserJob() {
        // Needs both user-job dates. clearUnreadCount sets only userJobUpdatedAt, so calling it on
        // a Job that has no userJobCreatedAt does not make it a UserJob.
        return null != this.getUserJobCreatedAt() && null != this.getUserJobUpdatedAt();
    }

    /**
     * Utility query method to return a specific Job (by its Job id).
     * @param jobId The Job id of the specific Job to query
     * @return The Job object, or null if not found
     */
    public static Job getById(String jobId) {
        // Stays null when no row has this id (findFirst finds nothing) or when the query throws
        // one of the caught exceptions. Callers must check for null either way.
        Job job = null;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            query = query.equalTo(PARAM_ID, jobId);
            job = query.findFirst();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return job;
    }

    /**
     * Utility query method to return a specific "potential" Job based on a given listingId and a buyer or seller userId.
     * @param listingId The listingId of the Job to query
     * @param userId The buyerUserId or sellerUserId of the Job to query
     * @return The Job object, or null if not found
     */
    public static Job getPotentialByListingUserId(String listingId, String userId) {
        Job job = null;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            // The condition is listingId AND ((buyer is user AND buyer status potential) OR
            // (seller is user AND seller status potential)). A job where the user is the buyer at
            // initiated and the seller is potential does not match. When several rows match,
            // findFirst returns only one.
            query.equalTo(PARAM_LISTING_ID, listingId)
                    .beginGroup()
                    .beginGroup()
                    .equalTo(PARAM_BUYER_USER_ID, userId)
                    .equalTo(PARAM_BUYER_STATUS, STATUS_POTENTIAL)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo(PARAM_SELLER_USER_ID, userId)
                    .equalTo(PARAM_SELLER_STATUS, STATUS_POTENTIAL)
                    .endGroup()
                    .endGroup();
            job = query.findFirst();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return job;
    }

    /**
     * Builds an unmanaged Job with a new id and both record dates set from server time. Nothing is
     * stored until the result is passed to create. The two server-time calls are separate, so the
     * two dates can differ slightly.
     */
    public static Job init() {
        Job newJob = new Job();
        newJob.setId(TroopMarket.generateAutoId());
        newJob.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));
        newJob.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));
        return newJob;
    }

    /**
     * copyToRealmOrUpdate inserts the object, or overwrites an existing row with the same primary
     * key id, inside the write opened by realmBeginWrite. The returned object is the managed copy,
     * and later update or remove calls need that copy rather than the argument. Returns null if a
     * RealmException is caught.
     */
    public static Job create(Job job) {
        Job newJob = null;
        try {
            newJob = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(job);
            TroopMarket.realmCommitWrite();
        }
        catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
        return newJob;
    }

    /**
     * The map goes through the map constructor first, so the stored row gets the default statuses,
     * dormant flags, unread count and chat state for any key the map lacks.
     */
    public static Job create(Map<String, Object> data) {
        return Job.create(new Job(data));
    }

    /**
     * Carries only the listing id and title, both user ids, both statuses and the transaction id.
     * Job id, cover URL, dormant flags and every date are left out. A null getter result is put
     * into the HashMap as a null value, not skipped.
     */
    public static Map<String, Object> getAddMap(Job job) {
        Map<String, Object> jobMap = new HashMap<>();
        jobMap.put(PARAM_LISTING_ID, job.getListingId());
        jobMap.put(PARAM_LISTING_TITLE, job.getListingTitle());
        jobMap.put(PARAM_BUYER_USER_ID, job.getBuyerUserId());
        jobMap.put(PARAM_SELLER_USER_ID, job.getSellerUserId());
        jobMap.put(PARAM_BUYER_STATUS, job.getBuyerStatus());
        jobMap.put(PARAM_SELLER_STATUS, job.getSellerStatus());
        jobMap.put(PARAM_TRANSACTION_ID, job.getTransactionId());
        return jobMap;
    }

    /**
     * Carries the state that either party can change: both statuses, both dormant flags (boxed as
     * Boolean) and the transaction id. Listing and user ids are not included.
     */
    public static Map<String, Object> getEditMap(Job job) {
        Map<String, Object> jobMap = new HashMap<>();
        jobMap.put(PARAM_BUYER_STATUS, job.getBuyerStatus());
        jobMap.put(PARAM_SELLER_STATUS, job.getSellerStatus());
        jobMap.put(PARAM_BUYER_DORMANT, job.isBuyerDormant());
        jobMap.put(PARAM_SELLER_DORMANT, job.isSellerDormant());
        jobMap.put(PARAM_TRANSACTION_ID, job.getTransactionId());
        return jobMap;
    }

    /**
     * Holds just the unread count under "unreadCount", the same key updateFromMap reads back.
     */
    public static Map<String, Object> getUserJobEditMap(Job job) {
        Map<String, Object> jobMap = new HashMap<>();
        jobMap.put(PARAM_USER_JOB_UNREAD_COUNT, job.getUnreadCount());
        return jobMap;
    }

    /**
     * Applies only the keys present in the map. A present key with a null String value clears that
     * field. Null job or data does nothing. The value types must match: String for ids and text,
     * Boolean for dormant flags, Long epoch milliseconds for every date. Any other type makes the
     * cast throw.
     */
    protected static void updateFromMap(Job job, Map<String, Object> data) {
        if (null != job && null != data) {
            // The id is taken from the map only while the job has none, so an id that is already
            // set, such as the primary key of a stored row, is never replaced.
            if (data.containsKey(PARAM_ID) && null == job.getId()) job.setId((String) data.get(PARAM_ID));
            if (data.containsKey(PARAM_LISTING_ID)) job.setListingId((String) data.get(PARAM_LISTING_ID));
            if (data.containsKey(PARAM_LISTING_TITLE)) {
                job.setListingTitle((String) data.get(PARAM_LISTING_TITLE));
            }
            if (data.containsKey(PARAM_LISTING_COVER_URL)) {
                job.setListingCoverUrl((String) data.get(PARAM_LISTING_COVER_URL));
            }
            if (data.containsKey(PARAM_BUYER_USER_ID)) job.setBuyerUserId((String) data.get(PARAM_BUYER_USER_ID));
            if (data.containsKey(PARAM_BUYER_STATUS)) job.setBuyerStatus((String) data.get(PARAM_BUYER_STATUS));
            // The cast unboxes a Boolean, so the map must hold a real Boolean under this key.
            if (data.containsKey(PARAM_BUYER_DORMANT)) job.setBuyerDormant((boolean) data.get(PARAM_BUYER_DORMANT));
            if (data.containsKey(PARAM_BUYER_STARTED_AT)) {
                // Dates arrive as epoch-millisecond Long values and are wrapped with new Date. An
                // Integer value here would fail the cast to long.
                job.setBuyerStartedAt(new Date((long) data.get(PARAM_BUYER_STARTED_AT)));
            }
            if (data.containsKey(PARAM_BUYER_CANCELLED_AT)) {
                job.setBuyerCancelledAt(new Date((long) data.get(PARAM_BUYER_CANCELLED_AT)));
            }
            if (data.containsKey(PARAM_BUYER_COMPLETED_AT)) {
                job.setBuyerCompletedAt(new Date((long) data.get(PARAM_BUYER_COMPLETED_AT)));
            }
            if (data.containsKey(PARAM_SELLER_USER_ID)) job.setSellerUserId((String) data.get(PARAM_SELLER_USER_ID));
            if (data.containsKey(PARAM_SELLER_STATUS)) job.setSellerStatus((String) data.get(PARAM_SELLER_STATUS));
            if (data.containsKey(PARAM_SELLER_DORMANT)) job.setSellerDormant((boolean) data.get(PARAM_SELLER_DORMANT));
            if (data.containsKey(PARAM_SELLER_STARTED_AT)) {
                job.setSellerStartedAt(new Date((long) data.get(PARAM_SELLER_STARTED_AT)));
            }
            if (data.containsKey(PARAM_SELLER_CANCELLED_AT)) {
                job.setSellerCancelledAt(new Date((long) data.get(PARAM_SELLER_CANCELLED_AT)));
            }
            if (data.containsKey(PARAM_SELLER_COMPLETED_AT)) {
                job.setSellerCompletedAt(new Date((long) data.get(PARAM_SELLER_COMPLETED_AT)));
            }
            // The disputed date is applied like the side dates. No status is changed here, even
            // though STATUS_DISPUTED exists.
            if (data.containsKey(PARAM_DISPUTED_AT)) job.setDisputedAt(new Date((long) data.get(PARAM_DISPUTED_AT)));
            if (data.containsKey(PARAM_TRANSACTION_ID)) job.setTransactionId((String) data.get(PARAM_TRANSACTION_ID));
            if (data.containsKey(PARAM_CREATED_AT)) job.setCreatedAt(new Date((long) data.get(PARAM_CREATED_AT)));
            if (data.containsKey(PARAM_UPDATED_AT)) job.setUpdatedAt(new Date((long) data.get(PARAM_UPDATED_AT)));
            if (data.containsKey(PARAM_LAST_CHAT_ENTRY_TEXT)) {
                job.setLastChatEntryText((String) data.get(PARAM_LAST_CHAT_ENTRY_TEXT));
            }
            if (data.containsKey(PARAM_OTHER_USER_NAME)) {
                job.setOtherUserName((String) data.get(PARAM_OTHER_USER_NAME));
            }
            if (data.containsKey(PARAM_OTHER_USER_OCCUPATION)) {
                job.setOtherUserOccupation((String) data.get(PARAM_OTHER_USER_OCCUPATION));
            }
            if (data.containsKey(PARAM_OTHER_USER_AVATAR_URL)) {
                job.setOtherUserAvatarUrl((String) data.get(PARAM_OTHER_USER_AVATAR_URL));
            }
            if (data.containsKey(PARAM_USER_JOB_UNREAD_COUNT)) {
                // the count may arrive as either a Long or an Integer
                Object objUnreadCount = data.get(PARAM_USER_JOB_UNREAD_COUNT);
                // intValue keeps only the low 32 bits of a Long, so 5L gives 5 but 4294967297L
                // gives 1. A value that is neither Long nor Integer throws at the int cast.
                int unreadCount = objUnreadCount instanceof Long
                        ? Long.valueOf((Long) objUnreadCount).intValue()
                        : (int) objUnreadCount;
                job.setUnreadCount(unreadCount);
            }
            // The two user-job dates read here are what isUserJob checks.
            if (data.containsKey(PARAM_USER_JOB_CREATED_AT)) {
                job.setUserJobCreatedAt(new Date((long) data.get(PARAM_USER_JOB_CREATED_AT)));
            }
            if (data.containsKey(PARAM_USER_JOB_UPDATED_AT)) {
                job.setUserJobUpdatedAt(new Date((long) data.get(PARAM_USER_JOB_UPDATED_AT)));
            }
        }
    }

    /**
     * Begins a write transaction before updateFromMap, because setters on a managed Realm object
     * must run inside one, and commits after all keys are applied. A null job or null data skips
     * the transaction as well.
     */
    public static void update(Job job, Map<String, Object> data) {
        if (null != job && null != data) {
            try {
                TroopMarket.realmBeginWrite();
                updateFromMap(job, data);
                TroopMarket.realmCommitWrite();
            } catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the managed row inside a write transaction. After the commit the Job object no
     * longer refers to stored data and must not be read.
     */
    public static void remove(Job job) {
        try {
            TroopMarket.realmBeginWrite();
            job.deleteFromRealm();
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the number of associated jobs for a given user id.
     * @param userId The userId to query
     * @return The number of associated jobs for the given userId
     */
    public static int getNumUserJobs(String userId) {
        // A job counts when the user is the buyer and buyerDormant is false, or the user is the
        // seller and sellerDormant is false. The other side's dormant flag has no effect: a job
        // with the user as buyer, buyerDormant true and sellerDormant false is left out. The long
        // count is narrowed to int.
        int numJobs = 0;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            query.beginGroup()
                    .beginGroup()
                    .equalTo(PARAM_BUYER_USER_ID, userId)
                    .equalTo(Job.PARAM_BUYER_DORMANT, false)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo(PARAM_SELLER_USER_ID, userId)
                    .equalTo(Job.PARAM_SELLER_DORMANT, false)
                    .endGroup()
                    .endGroup();
            numJobs = Long.valueOf(query.count()).intValue();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return numJobs;
    }

    /**
     * Get all the associated jobs for a given user id.
     * @param userId The userId to query
     * @return A RealmResults object with the associated jobs for the given userId
     */
    public static List<Job> getAllUserJobs(String userId) {
        // Applies the same buyer-or-seller, not-dormant filter as getNumUserJobs, with no status
        // filter and no sort. Returns the live RealmResults typed as List, or null when an
        // exception was caught.
        RealmResults<Job> results = null;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            query.beginGroup()
                    .beginGroup()
                    .equalTo(PARAM_BUYER_USER_ID, userId)
                    .equalTo(Job.PARAM_BUYER_DORMANT, false)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo(PARAM_SELLER_USER_ID, userId)
                    .equalTo(Job.PARAM_SELLER_DORMANT, false)
                    .endGroup()
                    .endGroup();
            results = query.findAll();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return results;
    }


    /**
     * Get the number of unanswered jobs for a given user id.
     * @param userId The userId to query
     * @return The number of unanswered jobs for the given userId
     */
    public static int getNumPotentialUserJobs(String userId) {
        // The user's own side must be potential and not dormant. The other side's status does not
        // matter, so a job where the user is seller at potential counts even if the buyer has
        // moved on.
        int numJobs = 0;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            query.beginGroup()
                    .beginGroup()
                    .equalTo(PARAM_BUYER_USER_ID, userId)
                    .equalTo(PARAM_BUYER_STATUS, STATUS_POTENTIAL)
                    .equalTo(Job.PARAM_BUYER_DORMANT, false)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo(PARAM_SELLER_USER_ID, userId)
                    .equalTo(PARAM_SELLER_STATUS, STATUS_POTENTIAL)
                    .equalTo(Job.PARAM_SELLER_DORMANT, false)
                    .endGroup()
                    .endGroup();
            numJobs = Long.valueOf(query.count()).intValue();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return numJobs;
    }

    /**
     * Get unanswered jobs for a given user id.
     * @param userId The userId to query
     * @return A RealmResults object with the unanswered jobs for the given userId
     */
    public static List<Job> getPotentialUserJobs(String userId, String sortFieldName, Sort sort) {
        // sortFieldName must name a Job field, for example PARAM_USER_JOB_UPDATED_AT. A name Realm
        // does not know raises IllegalArgumentException, which is caught here, so the method
        // returns null.
        RealmResults<Job> results = null;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            query.beginGroup()
                    .beginGroup()
                    .equalTo(PARAM_BUYER_USER_ID, userId)
                    .equalTo(PARAM_BUYER_STATUS, STATUS_POTENTIAL)
                    .equalTo(Job.PARAM_BUYER_DORMANT, false)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo(PARAM_SELLER_USER_ID, userId)
                    .equalTo(PARAM_SELLER_STATUS, STATUS_POTENTIAL)
                    .equalTo(Job.PARAM_SELLER_DORMANT, false)
                    .endGroup()
                    .endGroup()
                    .sort(sortFieldName, sort);
            results = query.findAll();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Get the number of active jobs for a given user id.
     * @param userId The userId to query
     * @return The number of active jobs for the given userId
     */
    public static int getNumActiveUserJobs(String userId) {
        // Counts as active any status on the user's side other than completed and potential:
        // initiated, started, disputed and also cancelled. A job with the buyer at cancelled is
        // therefore counted here and also returned by getCancelledUserJobs.
        int numJobs = 0;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            query.beginGroup()
                    .beginGroup()
                    .equalTo(PARAM_BUYER_USER_ID, userId)
                    .notEqualTo(PARAM_BUYER_STATUS, STATUS_COMPLETED)
                    .notEqualTo(PARAM_BUYER_STATUS, STATUS_POTENTIAL)
                    .equalTo(Job.PARAM_BUYER_DORMANT, false)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo(PARAM_SELLER_USER_ID, userId)
                    .notEqualTo(PARAM_SELLER_STATUS, STATUS_COMPLETED)
                    .notEqualTo(PARAM_SELLER_STATUS, STATUS_POTENTIAL)
                    .equalTo(Job.PARAM_SELLER_DORMANT, false)
                    .endGroup()
                    .endGroup();
            numJobs = Long.valueOf(query.count()).intValue();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return numJobs;
    }

    /**
     * Get active jobs for a given user id.
     * @param userId The userId to query
     * @return A RealmResults object with the active jobs for the given userId
     */
    public static List<Job> getActiveUserJobs(String userId, String sortFieldName, Sort sort) {
        // Uses the same status exclusion as getNumActiveUserJobs, so its list length agrees with
        // that count, now sorted by the given field and direction.
        RealmResults<Job> results = null;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            query.beginGroup()
                    .beginGroup()
                    .equalTo(PARAM_BUYER_USER_ID, userId)
                    .notEqualTo(PARAM_BUYER_STATUS, STATUS_COMPLETED)
                    .notEqualTo(PARAM_BUYER_STATUS, STATUS_POTENTIAL)
                    .equalTo(Job.PARAM_BUYER_DORMANT, false)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo(PARAM_SELLER_USER_ID, userId)
                    .notEqualTo(PARAM_SELLER_STATUS, STATUS_COMPLETED)
                    .notEqualTo(PARAM_SELLER_STATUS, STATUS_POTENTIAL)
                    .equalTo(Job.PARAM_SELLER_DORMANT, false)
                    .endGroup()
                    .endGroup()
                    .sort(sortFieldName, sort);
            results = query.findAll();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Get the number of completed jobs for a given user id.
     * @param userId The userId to query
     * @return The number of completed jobs for the given userId
     */
    public static int getNumCompletedUserJobs(String userId) {
        // Matches only the side belonging to the user. If the buyer is completed but the seller is
        // still started, the job counts as completed for the buyer and as active for the seller.
        int numJobs = 0;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            query.beginGroup()
                    .beginGroup()
                    .equalTo(PARAM_BUYER_USER_ID, userId)
                    .equalTo(PARAM_BUYER_STATUS, STATUS_COMPLETED)
                    .equalTo(Job.PARAM_BUYER_DORMANT, false)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo(PARAM_SELLER_USER_ID, userId)
                    .equalTo(PARAM_SELLER_STATUS, STATUS_COMPLETED)
                    .equalTo(Job.PARAM_SELLER_DORMANT, false)
                    .endGroup()
                    .endGroup();
            numJobs = Long.valueOf(query.count()).intValue();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return numJobs;
    }

    /**
     * Get completed jobs for a given user id.
     * @param userId The userId to query
     * @return A RealmResults object with the completed jobs for the given userId
     */
    public static List<Job> getCompletedUserJobs(String userId, String sortFieldName, Sort sort) {
        // Uses the same filter as getNumCompletedUserJobs plus a sort. An unknown sort field gives
        // null, as in the other list queries.
        RealmResults<Job> results = null;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            query.beginGroup()
                    .beginGroup()
                    .equalTo(PARAM_BUYER_USER_ID, userId)
                    .equalTo(PARAM_BUYER_STATUS, STATUS_COMPLETED)
                    .equalTo(Job.PARAM_BUYER_DORMANT, false)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo(PARAM_SELLER_USER_ID, userId)
                    .equalTo(PARAM_SELLER_STATUS, STATUS_COMPLETED)
                    .equalTo(Job.PARAM_SELLER_DORMANT, false)
                    .endGroup()
                    .endGroup()
                    .sort(sortFieldName, sort);
            results = query.findAll();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Get the cancelled jobs for a given user id.
     * @param userId The userId to query
     * @return A RealmResults object with the cancelled jobs for the given userId
     */
    public static List<Job> getCancelledUserJobs(String userId, String sortFieldName, Sort sort) {
        // Lists jobs whose status on the user's own side is cancelled and not dormant. These rows
        // also satisfy the active filter, because that filter excludes only completed and
        // potential.
        RealmResults<Job> results = null;
        try {
            RealmQuery<Job> query = TroopMarket.getRealm().where(Job.class);
            query.beginGroup()
                    .beginGroup()
                    .equalTo(PARAM_BUYER_USER_ID, userId)
                    .equalTo(PARAM_BUYER_STATUS, STATUS_CANCELLED)
                    .equalTo(Job.PARAM_BUYER_DORMANT, false)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo(PARAM_SELLER_USER_ID, userId)
                    .equalTo(PARAM_SELLER_STATUS, STATUS_CANCELLED)
                    .equalTo(Job.PARAM_SELLER_DORMANT, false)
                    .endGroup()
                    .endGroup()
                    .sort(sortFieldName, sort);
            results = query.findAll();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Clear the unreadCount for a given Job.
     * @param job The Job to be updated
     * @return True if the Job had unread entries to clear, false otherwise
     */
    public static boolean clearUnreadCount(Job job) {
        // A job already at zero is left untouched, with no transaction. Otherwise the count goes
        // to 0 and userJobUpdatedAt gets the current server time in one write. For example, a
        // count of 3 becomes 0 and returns true, while a count of 0 returns false.
        boolean unreadCountCleared = false;
        if (null != job && 0 != job.getUnreadCount()) {
            // update the unreadCount and userJobUpdatedAt fields to reflect this change
            try {
                TroopMarket.realmBeginWrite();
                job.setUnreadCount(0);
                job.setUserJobUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));
                TroopMarket.realmCommitWrite();
            }
            catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }

            unreadCountCleared = true;
        }
        return unreadCountCleared;
    }

    /**
     * Compares only the buyer id with the logged-in user. If it matches, the buyer id is returned;
     * in every other case the seller id is returned, including when the logged-in user is neither
     * party. buyerUserId must be non-null.
     */
    public static String getUserId(Job job) {
        return job.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())
                ? job.getBuyerUserId() : job.getSellerUserId();
    }

    /**
     * The reverse of getUserId: the seller id when the logged-in user is the buyer, otherwise the
     * buyer id.
     */
    public static String getOtherUserId(Job job) {
        return job.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())
                ? job.getSellerUserId() : job.getBuyerUserId();
    }

    /**
     * On an unmanaged instance these getters read the plain fields. They implement the proxy
     * interface so that a managed proxy can override each one.
     */
    @Override
    public Date realmGet$buyerCancelledAt() {
        return buyerCancelledAt;
    }

    @Override
    public Date realmGet$buyerCompletedAt() {
        return buyerCompletedAt;
    }

    @Override
    public boolean realmGet$buyerDormant() {
        return buyerDormant;
    }

    @Override
    public Date realmGet$buyerStartedAt() {
        return buyerStartedAt;
    }

    @Override
    public String realmGet$buyerStatus() {
        return buyerStatus;
    }

    @Override
    public String realmGet$buyerUserId() {
        return buyerUserId;
    }

    @Override
    public int realmGet$chatState() {
        return chatState;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public Date realmGet$disputedAt() {
        return disputedAt;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$lastChatEntryText() {
        return lastChatEntryText;
    }

    @Override
    public String realmGet$listingCoverUrl() {
        return listingCoverUrl;
    }

    @Override
    public String realmGet$listingId() {
        return listingId;
    }

    @Override
    public String realmGet$listingTitle() {
        return listingTitle;
    }

    @Override
    public String realmGet$otherUserAvatarUrl() {
        return otherUserAvatarUrl;
    }

    @Override
    public String realmGet$otherUserName() {
        return otherUserName;
    }

    @Override
    public String realmGet$otherUserOccupation() {
        return otherUserOccupation;
    }

    @Override
    public Date realmGet$sellerCancelledAt() {
        return sellerCancelledAt;
    }

    @Override
    public Date realmGet$sellerCompletedAt() {
        return sellerCompletedAt;
    }

    @Override
    public boolean realmGet$sellerDormant() {
        return sellerDormant;
    }

    @Override
    public Date realmGet$sellerStartedAt() {
        return sellerStartedAt;
    }

    @Override
    public String realmGet$sellerStatus() {
        return sellerStatus;
    }

    @Override
    public String realmGet$sellerUserId() {
        return sellerUserId;
    }

    @Override
    public String realmGet$transactionId() {
        return transactionId;
    }

    @Override
    public int realmGet$unreadCount() {
        return unreadCount;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public Date realmGet$userJobCreatedAt() {
        return userJobCreatedAt;
    }

    @Override
    public Date realmGet$userJobUpdatedAt() {
        return userJobUpdatedAt;
    }

    /**
     * The setters mirror the getters: they assign the plain fields on an unmanaged instance, which
     * is all that init and the constructors touch before create copies the values into the realm.
     */
    @Override
    public void realmSet$buyerCancelledAt(Date buyerCancelledAt) {
        this.buyerCancelledAt = buyerCancelledAt;
    }

    @Override
    public void realmSet$buyerCompletedAt(Date buyerCompletedAt) {
        this.buyerCompletedAt = buyerCompletedAt;
    }

    @Override
    public void realmSet$buyerDormant(boolean buyerDormant) {
        this.buyerDormant = buyerDormant;
    }

    @Override
    public void realmSet$buyerStartedAt(Date buyerStartedAt) {
        this.buyerStartedAt = buyerStartedAt;
    }

    @Override
    public void realmSet$buyerStatus(String buyerStatus) {
        this.buyerStatus = buyerStatus;
    }

    @Override
    public void realmSet$buyerUserId(String buyerUserId) {
        this.buyerUserId = buyerUserId;
    }

    @Override
    public void realmSet$chatState(int chatState) {
        this.chatState = chatState;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$disputedAt(Date disputedAt) {
        this.disputedAt = disputedAt;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$lastChatEntryText(String lastChatEntryText) {
        this.lastChatEntryText = lastChatEntryText;
    }

    @Override
    public void realmSet$listingCoverUrl(String listingCoverUrl) {
        this.listingCoverUrl = listingCoverUrl;
    }

    @Override
    public void realmSet$listingId(String listingId) {
        this.listingId = listingId;
    }

    @Override
    public void realmSet$listingTitle(String listingTitle) {
        this.listingTitle = listingTitle;
    }

    @Override
    public void realmSet$otherUserAvatarUrl(String otherUserAvatarUrl) {
        this.otherUserAvatarUrl = otherUserAvatarUrl;
    }

    @Override
    public void realmSet$otherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    @Override
    public void realmSet$otherUserOccupation(String otherUserOccupation) {
        this.otherUserOccupation = otherUserOccupation;
    }

    @Override
    public void realmSet$sellerCancelledAt(Date sellerCancelledAt) {
        this.sellerCancelledAt = sellerCancelledAt;
    }

    @Override
    public void realmSet$sellerCompletedAt(Date sellerCompletedAt) {
        this.sellerCompletedAt = sellerCompletedAt;
    }

    @Override
    public void realmSet$sellerDormant(boolean sellerDormant) {
        this.sellerDormant = sellerDormant;
    }

    @Override
    public void realmSet$sellerStartedAt(Date sellerStartedAt) {
        this.sellerStartedAt = sellerStartedAt;
    }

    @Override
    public void realmSet$sellerStatus(String sellerStatus) {
        this.sellerStatus = sellerStatus;
    }

    @Override
    public void realmSet$sellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    @Override
    public void realmSet$transactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public void realmSet$unreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public void realmSet$userJobCreatedAt(Date userJobCreatedAt) {
        this.userJobCreatedAt = userJobCreatedAt;
    }

    @Override
    public void realmSet$userJobUpdatedAt(Date userJobUpdatedAt) {
        this.userJobUpdatedAt = userJobUpdatedAt;
    }

}

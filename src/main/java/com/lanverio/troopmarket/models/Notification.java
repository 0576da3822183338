/*
 * Stores one notification for a user as a Realm record, and provides static helpers that look up,
 * create, update, mark read, count, list and delete these records through the shared Realm from
 * TroopMarket. Incoming data is a Map keyed by the PARAM_* names, and updateFromMap applies it
 * field by field to an unmanaged or managed object. Each helper that writes wraps its change
 * between TroopMarket.realmBeginWrite and TroopMarket.realmCommitWrite, because Realm only allows
 * changes to managed objects inside a write. Realm and argument errors are caught and printed, so
 * callers get null, 0 or false back instead of an exception.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RealmClass
public class Notification extends RealmObject {

    /**
     * These are the values expected in notificationType, but updateFromMap stores whatever string
     * arrives without checking it against this list.
     */
    public static final String TYPE_JOB_STARTED = "jobStarted";
    public static final String TYPE_JOB_INITIATED = "jobInitiated";
    public static final String TYPE_JOB_POTENTIAL= "jobPotential";
    public static final String TYPE_JOB_CANCELLED = "jobCancelled";
    public static final String TYPE_JOB_COMPLETED = "jobCompleted";
    public static final String TYPE_JOB_REVIEWED = "jobReviewed";
    public static final String TYPE_JOB_PAID = "jobPaid";
    public static final String TYPE_USER_FEATURED = "userFeatured";
    public static final String TYPE_USER_ENDORSED = "userEndorsed";
    public static final String TYPE_LISTING_APPROVED = "listingApproved";
    public static final String TYPE_LISTING_REJECTED = "listingRejected";
    public static final String TYPE_DEBIT = "debit";
    public static final String TYPE_CREDIT = "credit";

    /**
     * These keys are read by updateFromMap and written by getEditMap. PARAM_USER_ID and
     * PARAM_IS_READ also serve as Realm field names in the queries below, so their values must
     * match the field names. PARAM_OTHER_USER_NAME ("otherName") does not match the field
     * otherUserName, so it works only as a map key.
     */
    public static final String PARAM_ID = "id";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_NOTIFICATION_TYPE = "notificationType";
    public static final String PARAM_IS_READ = "isRead";
    public static final String PARAM_OTHER_USER_ID = "otherUserId";
    public static final String PARAM_OTHER_USER_NAME = "otherName";
    public static final String PARAM_OTHER_USER_AVATAR_URL = "otherAvatarUrl";
    public static final String PARAM_ENDORSEMENT_TEXT = "endorsementText";
    public static final String PARAM_LISTING_ID = "listingId";
    public static final String PARAM_LISTING_TITLE = "listingTitle";
    public static final String PARAM_LISTING_COVER_URL = "listingCoverUrl";
    public static final String PARAM_REJECTED_REASON = "rejectedReason";
    public static final String PARAM_LOCALIZED_MESSAGE = "localizedMessage";
    public static final String PARAM_LOCALIZED_SHORT_MESSAGE = "localizedShortMessage";
    public static final String PARAM_TRANSACTION_ID = "transactionId";
    public static final String PARAM_AMOUNT_WRK = "amountWRK";
    public static final String PARAM_JOB_ID = "jobId";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    /**
     * copyToRealmOrUpdate uses this key to decide between inserting a new record and overwriting
     * an existing one.
     */
    @PrimaryKey
    private String id;

    /**
     * Realm rejects a record whose userId is null when it is saved. The index serves the
     * equalTo(userId) filter used by the count and sorted-list queries.
     */
    @Index
    @Required
    private String userId;

    private String notificationType;
    private boolean isRead;
    private String otherUserId;
    private String otherUserName;
    private String otherUserAvatarUrl;
    private String endorsementText;
    private String listingId;
    private String listingTitle;
    private String listingCoverUrl;
    private String rejectedReason;
    private String localizedMessage;
    private String localizedShortMessage;
    private String transactionId;
    /**
     * This defaults to 0.0 when the map has no amount. updateFromMap widens Long, Integer or
     * Double input to double, and any other type also gives 0.0.
     */
    private double amountWRK;
    private String jobId;

    /**
     * Both dates are built from epoch milliseconds given in the map.
     */
    private Date createdAt;
    private Date updatedAt;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getNotificationType() { return notificationType; }

    public void setNotificationType(String notificationType) { this.notificationType = notificationType; }

    public boolean isRead() { return isRead; }

    public void setRead(boolean read) { isRead = read; }

    public String getOtherUserId() { return otherUserId; }

    public void setOtherUserId(String otherUserId) { this.otherUserId = otherUserId; }

    public String getOtherUserName() { return otherUserName; }

    public void setOtherUserName(String otherUserName) { this.otherUserName = otherUserName; }

    public String getOtherUserAvatarUrl() { return otherUserAvatarUrl; }

    public void setOtherUserAvatarUrl(String otherUserAvatarUrl) { this.otherUserAvatarUrl = otherUserAvatarUrl; }

    public String getEndorsementText() { return endorsementText; }

    public void setEndorsementText(String endorsementText) { this.endorsementText = endorsementText; }

    public String getListingId() { return listingId; }

    public void setListingId(String listingId) { this.listingId = listingId; }

    public String getListingTitle() { return listingTitle; }

    public void setListingTitle(String listingTitle) { this.listingTitle = listingTitle; }

    public String getListingCoverUrl() { return listingCoverUrl; }

    public void setListingCoverUrl(String listingCoverUrl) { this.listingCoverUrl = listingCoverUrl; }

    public String getRejectedReason() { return rejectedReason; }

    public void setRejectedReason(String rejectedReason) { this.rejectedReason = rejectedReason; }

    public String getLocalizedMessage() { return localizedMessage; }

    public void setLocalizedMessage(String localizedMessage) { this.localizedMessage = localizedMessage; }

    public String getLocalizedShortMessage() { return localizedShortMessage; }

    public void setLocalizedShortMessage(String localizedShortMessage) { this.localizedShortMessage = localizedShortMessage; }

    public String getTransactionId() { return transactionId; }

    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    public double getAmountWRK() { return amountWRK; }

    public void setAmountWRK(double amountWRK) { this.amountWRK = amountWRK; }

    public String getJobId() { return jobId; }

    public void setJobId(String jobId) { this.jobId = jobId; }

    public Date getCreatedAt() { return createdAt; }

    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }

    public Date getUpdatedAt() { return updatedAt; }

    public void setUpdatedAt(Date updatedAt) { this.updatedAt = updatedAt; }

    /**
     * Realm needs a public no-argument constructor to create managed instances of a model class.
     */
    public Notification() {

    }

    /**
     * This builds an unmanaged object that is not yet in Realm. Because its id starts as null, an
     * id in the map is always taken here.
     */
    public Notification(Map<String, Object> map) {
        updateFromMap(this, map);
    }

    // Realm query to get a Notification by a given id string
    // @returns Notification object or null
    public static Notification getById(String id) {
        Notification notification = null;

        try {
            // findFirst returns null when no record has this id, so null means either not found or
            // a caught error.
            notification = TroopMarket.getRealm().where(Notification.class).equalTo("id", id).findFirst();
        }
        catch (TroopMarket.RealmException|IllegalArgumentException e) {
            e.printStackTrace();
        }

        return notification;
    }

    // Add notification or update if same primary key id exists
    public static Notification create(Notification notification) {
        Notification notif = null;

        try {
            // copyToRealmOrUpdate returns the managed copy while the argument stays unmanaged, so
            // later changes that should persist must go through the returned object.
            notif = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(notification);
            TroopMarket.realmCommitWrite();
        }
        catch(TroopMarket.RealmException e) {
            e.printStackTrace();
        }

        return notif;
    }

    // Create a notification from a Map
    public static Notification create(Map<String, Object> map) {
        // The map must carry a non-null userId, because the field is required and the copy into
        // Realm would otherwise fail.
        return Notification.create(new Notification(map));
    }

    /**
     * Only the read flag goes into this map, for example {"isRead": true} for a notification that
     * has been read, so other fields are not part of an edit.
     */
    public static Map<String, Object> getEditMap(Notification notification) {
        Map<String, Object> map = new HashMap<>();
        map.put(Notification.PARAM_IS_READ, notification.isRead());
        return map;
    }

    // An id field in the Map is only applied if the notification has no id yet
    protected static void updateFromMap(Notification notification, Map<String, Object> map) {
        if(notification != null && map != null) {
            // id cannot be updated
            if(map.containsKey(Notification.PARAM_ID) && notification.getId() == null) {
                notification.setId((String) map.get(Notification.PARAM_ID));
            }
            if(map.containsKey(Notification.PARAM_USER_ID)) {
                notification.setUserId((String) map.get(Notification.PARAM_USER_ID));
            }
            if(map.containsKey(Notification.PARAM_NOTIFICATION_TYPE)) {
                notification.setNotificationType((String) map.get(Notification.PARAM_NOTIFICATION_TYPE));
            }
            if(map.containsKey(Notification.PARAM_IS_READ)) {
                // Casting the Object to boolean unboxes a Boolean. Any other value type throws
                // ClassCastException, which nothing here catches.
                notification.setRead((boolean) map.get(Notification.PARAM_IS_READ));
            }
            if(map.containsKey(Notification.PARAM_OTHER_USER_ID)) {
                notification.setOtherUserId((String) map.get(Notification.PARAM_OTHER_USER_ID));
            }
            if(map.containsKey(Notification.PARAM_OTHER_USER_NAME)) {
                notification.setOtherUserName((String) map.get(Notification.PARAM_OTHER_USER_NAME));
            }
            if(map.containsKey(Notification.PARAM_OTHER_USER_AVATAR_URL)) {
                notification.setOtherUserAvatarUrl((String) map.get(Notification.PARAM_OTHER_USER_AVATAR_URL));
            }
            if(map.containsKey(Notification.PARAM_ENDORSEMENT_TEXT)) {
                notification.setEndorsementText((String) map.get(Notification.PARAM_ENDORSEMENT_TEXT));
            }
            if(map.containsKey(Notification.PARAM_LISTING_ID)) {
                notification.setListingId((String) map.get(Notification.PARAM_LISTING_ID));
            }
            if(map.containsKey(Notification.PARAM_LISTING_TITLE)) {
                notification.setListingTitle((String) map.get(Notification.PARAM_LISTING_TITLE));
            }
            if(map.containsKey(Notification.PARAM_LISTING_COVER_URL)) {
                notification.setListingCoverUrl((String) map.get(Notification.PARAM_LISTING_COVER_URL));
            }
            if(map.containsKey(Notification.PARAM_REJECTED_REASON)) {
                notification.setRejectedReason((String) map.get(Notification.PARAM_REJECTED_REASON));
            }
            if(map.containsKey(Notification.PARAM_LOCALIZED_MESSAGE)) {
                notification.setLocalizedMessage((String) map.get(Notification.PARAM_LOCALIZED_MESSAGE));
            }
            if(map.containsKey(Notification.PARAM_LOCALIZED_SHORT_MESSAGE)) {
                notification.setLocalizedShortMessage((String) map.get(Notification.PARAM_LOCALIZED_SHORT_MESSAGE));
            }
            if(map.containsKey(Notification.PARAM_TRANSACTION_ID)) {
                notification.setTransactionId((String) map.get(Notification.PARAM_TRANSACTION_ID));
            }
            if(map.containsKey(Notification.PARAM_AMOUNT_WRK)) {
                // Numeric input may arrive boxed as any of several types. For example, Integer 5
                // becomes 5.0 and Long 12 becomes 12.0, while a String "5" falls through and
                // leaves 0.0.
                double value = 0.0d;
                Object obj = map.get(Notification.PARAM_AMOUNT_WRK);
                if(obj instanceof Long) {
                    value = Long.valueOf((Long) obj).doubleValue();
                } else if(obj instanceof Integer) {
                    value = Integer.valueOf((Integer) obj).doubleValue();
                } else if(obj instanceof Double) {
                    value = (double) obj;
                }
                notification.setAmountWRK(value);
            }
            if(map.containsKey(Notification.PARAM_JOB_ID)) {
                notification.setJobId((String) map.get(Notification.PARAM_JOB_ID));
            }
            if(map.containsKey(Notification.PARAM_CREATED_AT)) {
                // The (long) cast requires the map value to be a Long. An Integer value throws
                // ClassCastException, and null throws NullPointerException during unboxing.
                notification.setCreatedAt(new Date((long) map.get(Notification.PARAM_CREATED_AT)));
            }
            if(map.containsKey(Notification.PARAM_UPDATED_AT)) {
                notification.setUpdatedAt(new Date((long) map.get(Notification.PARAM_UPDATED_AT)));
            }
        }
    }

    // Update a notification from a Map
    // An id field in the Map is only applied if the notification has no id yet
    public static void update(Notification notification, Map<String, Object> map) {
        if(notification != null && map != null) {
            try {
                // The setters inside updateFromMap change a managed object, which Realm allows
                // only inside a write, so the write must begin before the call and be committed
                // after it.
                TroopMarket.realmBeginWrite();
                Notification.updateFromMap(notification, map);
                TroopMarket.realmCommitWrite();
            }
            catch(TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }

    // Remove a Notification by Object
    public static void remove(Notification notification) {
        try {
            TroopMarket.realmBeginWrite();
            // The notification must be a managed object. Afterwards it is no longer valid and must
            // not be read. A null argument throws NullPointerException, which the catch does not
            // cover.
            notification.deleteFromRealm();
            TroopMarket.realmCommitWrite();
        }
        catch(TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

    // Get the number of unread notifications for a user
    public static int getNumUnreadNotifications(String userId) {
        int count = 0;
        try {
            // count() returns a long and is narrowed to int. A caught error also gives 0, so
            // callers cannot tell a failure from having no unread notifications.
            count = (int) TroopMarket.getRealm().where(Notification.class)
                    .equalTo(Notification.PARAM_USER_ID, userId)
                    .equalTo(Notification.PARAM_IS_READ, false)
                    .count();
        }
        catch (TroopMarket.RealmException|IllegalArgumentException e) {
            e.printStackTrace();
        }
        return count;
    }

    // Get all notifications for a specific user, sorted by the given field
    public static List<Notification> getSortedUserNotifications(String userId, String field, Sort sort) {
        RealmResults<Notification> notifications = null;

        try {
            // The field argument must be a Realm field name, for example PARAM_CREATED_AT with
            // Sort.DESCENDING to get the newest first. An unknown name throws
            // IllegalArgumentException, which is caught, and the method then returns null instead
            // of an empty list.
            notifications = TroopMarket.getRealm().where(Notification.class)
                    .equalTo(Notification.PARAM_USER_ID, userId)
                    .sort(field, sort)
                    .findAll();
        }
        catch (TroopMarket.RealmException|IllegalArgumentException e) {
            e.printStackTrace();
        }

        return notifications;
    }

    // Mark a notification as read
    // @returns false if the notification is null or already read, or the write fails
    public static boolean setRead(Notification notification) {
        // Skipping records that are already read avoids an empty write. It also lets the boolean
        // show whether a change was actually committed.
        if(notification != null && !notification.isRead()) {

            try {
                TroopMarket.realmBeginWrite();
                // This calls the instance setter with a boolean, not this static overload, so the
                // call does not recurse.
                notification.setRead(true);
                TroopMarket.realmCommitWrite();
            }
            catch (TroopMarket.RealmException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            return false;
        }
        return true;
    }

}

/*
 * Stores one user's endorsement of another as a Realm record, with both users' display details,
 * the text, an approval status and two timestamps. Static helpers handle persistence: init builds
 * a pending, unmanaged instance; create copies an instance into Realm; update and remove change
 * stored records. Each write runs between TroopMarket.realmBeginWrite and realmCommitWrite, and
 * reads go through TroopMarket.getRealm. updateFromMap is shared by the map constructor,
 * create(Map) and update, and applies only the keys present in the map. Caught exceptions are
 * printed and turned into null, false or no change.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RealmClass
public class Endorsement extends RealmObject {
    // Parameters
    public final static String PARAM_ID = "id";
    /**
     * These keys serve two purposes: they are field names in Realm queries and they are map keys
     * in updateFromMap and getAddMap, so each must match its field's name exactly.
     */
    public final static String PARAM_USER_ID = "userId";
    public final static String PARAM_USER_NAME = "userName";
    public final static String PARAM_USER_OCCUPATION = "userOccupation";
    public final static String PARAM_USER_AVATAR_URL = "userAvatarUrl";
    public final static String PARAM_TO_USER_ID = "toUserId";
    public final static String PARAM_TO_USER_EMAIL = "toUserEmail";
    public final static String PARAM_TO_USER_NAME = "toUserName";
    public final static String PARAM_TO_USER_OCCUPATION = "toUserOccupation";
    public final static String PARAM_TO_USER_AVATAR_URL = "toUserAvatarUrl";
    public final static String PARAM_TEXT = "text";
    public final static String PARAM_APPROVAL_STATUS = "approvalStatus";
    public final static String PARAM_CREATED_AT = "createdAt";
    public final static String PARAM_UPDATED_AT = "updatedAt";

    /**
     * approvalStatus is a plain String, so these are the expected values but not enforced; init
     * starts every new endorsement at pending.
     */
    public final static String APPROVAL_STATUS_PENDING = "pending";
    public final static String APPROVAL_STATUS_APPROVED = "approved";
    public final static String APPROVAL_STATUS_REJECTED = "rejected";

    // Fields
    @PrimaryKey
    private String id;
    /**
     * Marked required for Realm, so it must be set before the object is stored.
     */
    @Required
    private String userId;
    private String userName;
    private String userOccupation;
    private String userAvatarUrl;
    /**
     * Identifies the endorsed user; getEndorsementsByUser skips records where this is null.
     */
    private String toUserId;
    private String toUserEmail;
    private String toUserName;
    private String toUserOccupation;
    private String toUserAvatarUrl;
    private String text;
    private String approvalStatus;
    /**
     * Both timestamps are built from epoch milliseconds, whether from server time in init or from
     * long values in updateFromMap.
     */
    private Date createdAt;
    private Date updatedAt;

    /**
     * Constructors
     */
    public Endorsement() {
        super();
    }
    
    /**
     * Because id is still null here, an id present in params is always applied by updateFromMap;
     * the new object is unmanaged, so no write transaction is needed.
     */
    public Endorsement(Map<String,Object> params) {
        super();
        updateFromMap(this, params);
    }

    /**
     * Getters/Setters
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserOccupation() {
        return userOccupation;
    }

    public void setUserOccupation(String userOccupation) {
        this.userOccupation = userOccupation;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserEmail() {
        return toUserEmail;
    }

    public void setToUserEmail(String toUserEmail) {
        this.toUserEmail = toUserEmail;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserOccupation() {
        return toUserOccupation;
    }

    public void setToUserOccupation(String toUserOccupation) {
        this.toUserOccupation = toUserOccupation;
    }

    public String getToUserAvatarUrl() {
        return toUserAvatarUrl;
    }

    public void setToUserAvatarUrl(String toUserAvatarUrl) {
        this.toUserAvatarUrl = toUserAvatarUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Initialization, CRUD Operations and other methods
     */
    public static Endorsement getById(String endorsementId) {
        // Looks up by primary key; findFirst yields null when nothing matches, and a caught
        // exception also gives null, so callers cannot tell the two apart.
        Endorsement e = null;
        try {
            Realm realm = TroopMarket.getRealm();
            RealmQuery<Endorsement> query = realm.where(Endorsement.class);
            query = query.equalTo(PARAM_ID, endorsementId);
            e = query.findFirst();
        } catch (TroopMarket.RealmException | IllegalArgumentException ex) {
            ex.printStackTrace();
            return null;
        }

        return e;
    }

    /**
     * Initialize a new pending Endorsement object with an auto-generated ID.
     * @return Endorsement
     */
    public static Endorsement init() {
        // Returns an unmanaged object that create must store. getCurrentServerTime is read twice,
        // so createdAt and updatedAt can differ by the time between the calls.
        Endorsement e = new Endorsement();
        e.setId(TroopMarket.generateAutoId());
        e.setApprovalStatus(APPROVAL_STATUS_PENDING);
        e.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));
        e.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));
        return e;
    }

    /**
     * Add an Endorsement
     * @param e Endorsement
     * @return Endorsement
     */
    public static Endorsement create(Endorsement e) {
        Endorsement endorsement = null;
        try {
            Realm realm = TroopMarket.realmBeginWrite();
            // Inserts, or overwrites the record with the same primary key. The returned managed
            // copy is what callers should keep; the argument stays unmanaged, and null is returned
            // if the write fails.
            endorsement = realm.copyToRealmOrUpdate(e);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException ex) {
            ex.printStackTrace();
        }
        return endorsement;
    }

    /**
     * Create an endorsement from Map
     * @param params Map<String, Object>
     * @return Endorsement
     */
    public static Endorsement create(Map<String, Object> params) {
        // The id comes only from params here, since no auto id is generated on this path, unlike
        // init.
        Endorsement e = new Endorsement(params);
        return Endorsement.create(e);
    }

    /**
     * Get Add Map based on the endorsement object.
     * @param e Endorsement
     * @return Map<String, Object>
     */
    public static Map<String, Object> getAddMap(Endorsement e) {
        // Holds only the two user ids, the text and the status; names, avatars, email and
        // timestamps are left out. For an instance from init with text set, the map has four keys,
        // with approvalStatus "pending".
        Map<String, Object> addMap = new HashMap<>();
        addMap.put(PARAM_USER_ID, e.getUserId());
        addMap.put(PARAM_TO_USER_ID, e.getToUserId());
        addMap.put(PARAM_TEXT, e.getText());
        addMap.put(PARAM_APPROVAL_STATUS, e.getApprovalStatus());
        return addMap;
    }

    /**
     * Update the object with Map<String, Object>. Only available values in params map will be updated.
     * @param e Endorsement
     * @param params Map<String, Object>
     */
    protected static void updateFromMap(Endorsement e, Map<String, Object> params) {
        // A null object or map is ignored silently, with nothing written.
        if (e == null || params == null) return;
        // The ID is only taken from the map if none is set yet
        if (params.containsKey(PARAM_ID) && e.getId() == null) {
            // Each value is cast to String, so a key mapped to a non-String value throws
            // ClassCastException; a key mapped to null sets the field to null.
            e.setId((String) params.get(PARAM_ID));
        }

        if (params.containsKey(PARAM_USER_ID)) {
            e.setUserId((String) params.get(PARAM_USER_ID));
        }

        if (params.containsKey(PARAM_USER_NAME)) {
            e.setUserName((String) params.get(PARAM_USER_NAME));
        }

        if (params.containsKey(PARAM_USER_OCCUPATION)) {
            e.setUserOccupation((String) params.get(PARAM_USER_OCCUPATION));
        }

        if (params.containsKey(PARAM_USER_AVATAR_URL)) {
            e.setUserAvatarUrl((String) params.get(PARAM_USER_AVATAR_URL));
        }

        if (params.containsKey(PARAM_TO_USER_ID)) {
            e.setToUserId((String) params.get(PARAM_TO_USER_ID));
        }

        if (params.containsKey(PARAM_TO_USER_EMAIL)) {
            e.setToUserEmail((String) params.get(PARAM_TO_USER_EMAIL));
        }

        if (params.containsKey(PARAM_TO_USER_NAME)) {
            e.setToUserName((String) params.get(PARAM_TO_USER_NAME));
        }

        if (params.containsKey(PARAM_TO_USER_OCCUPATION)) {
            e.setToUserOccupation((String) params.get(PARAM_TO_USER_OCCUPATION));
        }

        if (params.containsKey(PARAM_TO_USER_AVATAR_URL)) {
            e.setToUserAvatarUrl((String) params.get(PARAM_TO_USER_AVATAR_URL));
        }

        if (params.containsKey(PARAM_TEXT)) {
            e.setText((String) params.get(PARAM_TEXT));
        }

        if (params.containsKey(PARAM_APPROVAL_STATUS)) {
            e.setApprovalStatus((String) params.get(PARAM_APPROVAL_STATUS));
        }

        if (params.containsKey(PARAM_CREATED_AT)) {
            // The value must be a boxed Long holding epoch milliseconds; an Integer throws
            // ClassCastException and a null value throws NullPointerException on unboxing.
            e.setCreatedAt(new Date((long) params.get(PARAM_CREATED_AT)));
        }

        if (params.containsKey(PARAM_UPDATED_AT)) {
            e.setUpdatedAt(new Date((long) params.get(PARAM_UPDATED_AT)));
        }
    }

    /**
     * Update an existing Endorsement object.
     * @param e Endorsement object
     * @param params Map<String, Object>
     */
    public static void update(Endorsement e, Map<String, Object> params) {
        // Changing a managed object's fields requires a write transaction, which is why
        // updateFromMap runs between begin and commit here; nothing happens if either argument is
        // null.
        if (e != null && params != null) {
            try {
                TroopMarket.realmBeginWrite();
                updateFromMap(e, params);
                TroopMarket.realmCommitWrite();
            } catch (TroopMarket.RealmException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Remove an endorsement
     * @param e Endorsement object
     */
    public static void remove(Endorsement e) {
        try {
            TroopMarket.realmBeginWrite();
            // deleteFromRealm must run inside the write; afterwards e is no longer valid and its
            // getters should not be called.
            e.deleteFromRealm();
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException ex) {
            ex.printStackTrace();
        }
    }

    //
    // Check if toUser is already endorsed by user
    //
    public static boolean isUserEndorsedByUser(String toUser, String user) {
        // The first argument is the endorsed user and the second the endorser; any matching record
        // counts, whatever its approval status. Errors report false, the same as no match.
        Endorsement e = null;
        try {
            Realm realm = TroopMarket.getRealm();
            e = realm.where(Endorsement.class)
                    .equalTo(PARAM_TO_USER_ID, toUser)
                    .equalTo(PARAM_USER_ID, user)
                    .findFirst();
        } catch (TroopMarket.RealmException | IllegalArgumentException ex) {
            ex.printStackTrace();
            return false;
        }

        return (e != null);
    }

    //
    // Get Endorsements for a user
    //
    public static List<Endorsement> getEndorsementsForUser(String userId, String sortField, Sort sort) {
        // Returns endorsements received by userId in every approval status, as live RealmResults.
        // sortField should be a field name such as PARAM_CREATED_AT; a field Realm rejects raises
        // IllegalArgumentException, which is caught and returns null.
        RealmResults<Endorsement> endorsements = null;
        try {
            Realm realm = TroopMarket.getRealm();
            endorsements = realm.where(Endorsement.class)
                    .equalTo(PARAM_TO_USER_ID, userId)
                    .sort(sortField, sort)
                    .findAll();
        } catch (TroopMarket.RealmException | IllegalArgumentException ex) {
            ex.printStackTrace();
            return null;
        }
        return endorsements;
    }

    //
    // Get Endorsements by a user for other users
    //
    public static List<Endorsement> getEndorsementsByUser(String userId, String sortField, Sort sort) {
        RealmResults<Endorsement> endorsements = null;
        try {
            Realm realm = TroopMarket.getRealm();
            // Endorsements written by userId; isNotNull drops records without a recipient. Sorting
            // and error handling match getEndorsementsForUser.
            endorsements = realm.where(Endorsement.class)
                    .equalTo(PARAM_USER_ID, userId)
                    .isNotNull(PARAM_TO_USER_ID)
                    .sort(sortField, sort)
                    .findAll();
        } catch (TroopMarket.RealmException | IllegalArgumentException ex) {
            ex.printStackTrace();
            return null;
        }
        return endorsements;
    }

}

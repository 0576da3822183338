package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Realm model of one user marked as a favorite by another. The name, occupation, bio and avatar
 * are a stored copy, set from a map or the setters.
 */
@RealmClass
public class FavoriteUser extends RealmObject {

    /**
     * These names double as map keys in updateFromMap and as field names in Realm queries, so each
     * must equal its field's name.
     */
    public static final String PARAM_ID = "id";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_FAVORITE_USER_ID = "favoriteUserId";
    public static final String PARAM_FAVORITE_USER_NAME = "favoriteUserName";
    public static final String PARAM_FAVORITE_USER_OCCUPATION = "favoriteUserOccupation";
    public static final String PARAM_FAVORITE_USER_BIO = "favoriteUserBio";
    public static final String PARAM_FAVORITE_USER_AVATAR_URL = "favoriteUserAvatarUrl";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    // Standard fields
    @PrimaryKey
    private String id;
    /**
     * Indexed for the per-user counts and lists below. It must be non-null once stored.
     */
    @Index
    @Required
    private String userId;
    /**
     * Not unique: the primary key is id, so the same userId and favoriteUserId pair can occur in
     * more than one row.
     */
    private String favoriteUserId;
    private String favoriteUserName;
    private String favoriteUserOccupation;
    private String favoriteUserBio;
    private String favoriteUserAvatarUrl;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Default constructor.
     */
    public FavoriteUser() { }

    /**
     * Standard constructor to create a FavoriteUser object from a map.
     *
     * @param dataMap The map containing the object properties data
     */
    public FavoriteUser(Map<String, Object> dataMap) {
        // A new object's id is null, so any id in the map is accepted here.
        updateFromMap(this, dataMap);
    }

    /**
     * Gets the FavoriteUser id string.
     *
     * @return A string indicating the FavoriteUser object id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the FavoriteUser id string.
     *
     * @param id A string indicating the FavoriteUser object id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets the FavoriteUser userId string.
     *
     * @return A string indicating the FavoriteUser object user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the FavoriteUser userId string.
     *
     * @param userId A string indicating the FavoriteUser object user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Gets the FavoriteUser favorite user id string.
     *
     * @return A string indicating the FavoriteUser object favorite user id
     */
    public String getFavoriteUserId() {
        return favoriteUserId;
    }

    /**
     * Sets the FavoriteUser favorite user id string.
     *
     * @param favoriteUserId A string indicating the FavoriteUser object favorite user id
     */
    public void setFavoriteUserId(String favoriteUserId) {
        this.favoriteUserId = favoriteUserId;
    }

    /**
     * Gets the FavoriteUser favorite user name string.
     *
     * @return A string indicating the FavoriteUser object favorite user name
     */
    public String getFavoriteUserName() {
        return favoriteUserName;
    }

    /**
     * Sets the FavoriteUser favorite user name string.
     *
     * @param favoriteUserName A string indicating the FavoriteUser object favorite user name
     */
    public void setFavoriteUserName(String favoriteUserName) {
        this.favoriteUserName = favoriteUserName;
    }

    /**
     * Gets the FavoriteUser favorite user occupation string.
     *
     * @return A string indicating the FavoriteUser object favorite user occupation
     */
    public String getFavoriteUserOccupation() {
        return favoriteUserOccupation;
    }

    /**
     * Sets the FavoriteUser favorite user occupation string.
     *
     * @param favoriteUserOccupation A string indicating the FavoriteUser object favorite user occupation
     */
    public void setFavoriteUserOccupation(String favoriteUserOccupation) {
        this.favoriteUserOccupation = favoriteUserOccupation;
    }

    /**
     * Gets the FavoriteUser favorite user bio string.
     *
     * @return A string indicating the FavoriteUser object favorite user bio
     */
    public String getFavoriteUserBio() {
        return favoriteUserBio;
    }

    /**
     * Sets the FavoriteUser favorite user bio string.
     *
     * @param favoriteUserBio A string indicating the FavoriteUser object favorite user bio
     */
    public void setFavoriteUserBio(String favoriteUserBio) {
        this.favoriteUserBio = favoriteUserBio;
    }

    /**
     * Gets the FavoriteUser favorite user avatar URL string.
     *
     * @return A string indicating the FavoriteUser object favorite user avatar URL
     */
    public String getFavoriteUserAvatarUrl() {
        return favoriteUserAvatarUrl;
    }

    /**
     * Sets the FavoriteUser favorite user avatar URL string.
     *
     * @param favoriteUserAvatarUrl A string indicating the FavoriteUser object favorite user avatar URL
     */
    public void setFavoriteUserAvatarUrl(String favoriteUserAvatarUrl) {
        this.favoriteUserAvatarUrl = favoriteUserAvatarUrl;
    }

    /**
     * Gets the FavoriteUser creation date.
     *
     * @return A date indicating the FavoriteUser object creation date
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Sets the FavoriteUser creation date.
     *
     * @param createdAt A date indicating the FavoriteUser object creation date
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Gets the FavoriteUser updated date.
     *
     * @return A date indicating the FavoriteUser object updated date
     */
    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Sets the FavoriteUser updated date.
     *
     * @param updatedAt A date indicating the FavoriteUser object date modified
     */
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Gets the FavoriteUser object by a specific id.
     *
     * @param id A string indicating the FavoriteUser object id
     * @return A FavoriteUser object
     */
    public static FavoriteUser getById(String id) {
        // Null covers both a missing row and a lookup that threw. A non-null result is managed and
        // tracks later writes.
        FavoriteUser favoriteUser = null;
        try {
            Realm realm = TroopMarket.getRealm();
            favoriteUser = realm.where(FavoriteUser.class)
                    .equalTo(PARAM_ID, id)
                    .findFirst();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return favoriteUser;
    }

    /**
     * Initializes a FavoriteUser object.
     */
    public static FavoriteUser init() {
        // Unmanaged until create. The two dates are read from the clock separately and may differ.
        FavoriteUser favoriteUser = new FavoriteUser();
        favoriteUser.setId(TroopMarket.generateAutoId());
        favoriteUser.setUserId(TroopMarket.getLoggedInUserId());
        favoriteUser.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));
        favoriteUser.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));
        return favoriteUser;
    }

    /**
     * Creates a FavoriteUser object.
     *
     * @param favoriteUser A FavoriteUser object to create
     * @return A FavoriteUser object
     */
    public static FavoriteUser create(FavoriteUser favoriteUser) {
        // A row with the same id is overwritten, not duplicated. The returned object is the
        // managed copy, or null if the write throws RealmException.
        FavoriteUser result = null;
        try {
            Realm realm = TroopMarket.realmBeginWrite();
            result = realm.copyToRealmOrUpdate(favoriteUser);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * No id, owner or dates are filled in here, so the map must provide them.
     */
    public static FavoriteUser create(Map<String, Object> dataMap) {
        return FavoriteUser.create(new FavoriteUser(dataMap));
    }

    /**
     * Removes a FavoriteUser object.
     *
     * @param favoriteUser A FavoriteUser object to remove
     */
    public static void remove(FavoriteUser favoriteUser) {
        // The argument must be a managed object; once deleted, it is invalid and must not be
        // accessed.
        try {
            TroopMarket.realmBeginWrite();
            favoriteUser.deleteFromRealm();
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the FavoriteUser fields map to be added.
     *
     * @param favoriteUser A FavoriteUser object indicating the object to add
     * @return A map of FavoriteUser fields
     */
    public static Map<String, Object> getAddMap(FavoriteUser favoriteUser) {
        // Holds only the owner and favorite user ids.
        Map<String, Object> savedUserValues = new HashMap<String, Object>();
        savedUserValues.put(FavoriteUser.PARAM_USER_ID, favoriteUser.getUserId());
        savedUserValues.put(FavoriteUser.PARAM_FAVORITE_USER_ID, favoriteUser.getFavoriteUserId());
        return savedUserValues;
    }

    /**
     * Updates a FavoriteUser from a map.
     *
     * @param favoriteUser A FavoriteUser object
     * @param dataMap          The data map to update
     */
    protected static void updateFromMap(FavoriteUser favoriteUser, Map<String, Object> dataMap) {
        if (favoriteUser != null && dataMap != null){
            // Once set, the id is kept, since a stored object's primary key cannot change.
            if (dataMap.containsKey(FavoriteUser.PARAM_ID) && favoriteUser.getId() == null) {
                favoriteUser.setId((String) dataMap.get(FavoriteUser.PARAM_ID));
            }
            if (dataMap.containsKey(FavoriteUser.PARAM_USER_ID)) {
                favoriteUser.setUserId((String) dataMap.get(FavoriteUser.PARAM_USER_ID));
            }
            if (dataMap.containsKey(FavoriteUser.PARAM_FAVORITE_USER_ID)) {
                favoriteUser.setFavoriteUserId((String) dataMap.get(FavoriteUser.PARAM_FAVORITE_USER_ID));
            }
            if (dataMap.containsKey(FavoriteUser.PARAM_FAVORITE_USER_NAME)) {
                favoriteUser.setFavoriteUserName((String) dataMap.get(FavoriteUser.PARAM_FAVORITE_USER_NAME));
            }
            if (dataMap.containsKey(FavoriteUser.PARAM_FAVORITE_USER_OCCUPATION)) {
                favoriteUser.setFavoriteUserOccupation((String) dataMap.get(FavoriteUser.PARAM_FAVORITE_USER_OCCUPATION));
            }
            if (dataMap.containsKey(FavoriteUser.PARAM_FAVORITE_USER_BIO)) {
                favoriteUser.setFavoriteUserBio((String) dataMap.get(FavoriteUser.PARAM_FAVORITE_USER_BIO));
            }
            if (dataMap.containsKey(FavoriteUser.PARAM_FAVORITE_USER_AVATAR_URL)) {
                favoriteUser.setFavoriteUserAvatarUrl((String) dataMap.get(FavoriteUser.PARAM_FAVORITE_USER_AVATAR_URL));
            }
            if (dataMap.containsKey(FavoriteUser.PARAM_CREATED_AT)) {
                // The value must be a non-null Long in epoch milliseconds; anything else throws
                // here.
                Object object = dataMap.get(FavoriteUser.PARAM_CREATED_AT);
                Date date = new Date((Long) object);
                favoriteUser.setCreatedAt(date);
            }
            if (dataMap.containsKey(FavoriteUser.PARAM_UPDATED_AT)) {
                Object object = dataMap.get(FavoriteUser.PARAM_UPDATED_AT);
                Date date = new Date((Long) object);
                favoriteUser.setUpdatedAt(date);
            }
        }
    }

    /**
     * Updates a FavoriteUser object.
     *
     * @param favoriteUser A FavoriteUser object
     * @param dataMap          The data map to update
     */
    public static void update(FavoriteUser favoriteUser, Map<String, Object> dataMap) {
        if (favoriteUser != null && dataMap != null){
            // A managed object can change only inside a write transaction, so the transaction
            // begins before updateFromMap runs.
            try {
                TroopMarket.realmBeginWrite();
                updateFromMap(favoriteUser, dataMap);
                TroopMarket.realmCommitWrite();
            } catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * User Favorite Users methods
     */

    public static int getNumUserFavorites(String userId) {
        // The long count is narrowed to int. A query that throws yields 0.
        int numUserFavorites = 0;
        try {
            Realm realm = TroopMarket.getRealm();
            numUserFavorites = (int) realm.where(FavoriteUser.class).equalTo(FavoriteUser.PARAM_USER_ID, userId).count();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return numUserFavorites;
    }

    public static List<FavoriteUser> getSortedUserFavorites(String userId) {
        // Unsorted live results for the user: empty when nothing matches, and null only when the
        // query throws.
        List<FavoriteUser> favoriteUsers = null;
        try {
            Realm realm = TroopMarket.getRealm();
            favoriteUsers = realm.where(FavoriteUser.class).equalTo(FavoriteUser.PARAM_USER_ID, userId).findAll();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return favoriteUsers;
    }

    public static FavoriteUser getFavoriteUser(String userId, String favoriteUserId) {
        // Returns the first row for the pair, or null when none exists or the lookup throws.
        FavoriteUser favoriteUser = null;
        try {
            Realm realm = TroopMarket.getRealm();
            favoriteUser = realm.where(FavoriteUser.class)
                    .equalTo(FavoriteUser.PARAM_USER_ID, userId)
                    .equalTo(FavoriteUser.PARAM_FAVORITE_USER_ID, favoriteUserId)
                    .findFirst();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return favoriteUser;
    }

    public static boolean isFavoriteUser(String userId, String favoriteUserId) {
        // Also false when the lookup throws.
        FavoriteUser favoriteUser = getFavoriteUser(userId, favoriteUserId);
        if (favoriteUser != null) {
            return true;
        }
        return false;
    }
}

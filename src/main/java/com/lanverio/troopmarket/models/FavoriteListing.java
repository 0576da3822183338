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
 * A Realm model of one listing a user has marked as a favorite. Besides the two ids, it keeps its
 * own copy of the listing's title, text, price, rating, currency, owner and avatar. These copies
 * are set only from a map or the setters and are not refreshed here.
 */
@RealmClass
public class FavoriteListing extends RealmObject {

    /**
     * Each PARAM_ name must equal its field name exactly. The names serve both as map keys in
     * updateFromMap and as field names in Realm queries, and a query on a field name that does not
     * exist throws IllegalArgumentException.
     */
    public static final String PARAM_ID = "id";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_LISTING_ID = "listingId";
    public static final String PARAM_LISTING_TITLE = "listingTitle";
    public static final String PARAM_LISTING_TEXT = "listingText";
    public static final String PARAM_LISTING_PRICE = "listingPrice";
    public static final String PARAM_LISTING_RATING = "listingRating";
    public static final String PARAM_LISTING_CURRENCY = "listingCurrency";
    public static final String PARAM_LISTING_USER_ID = "listingUserId";
    public static final String PARAM_LISTING_USER_AVATAR_URL = "listingUserAvatarUrl";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    // Standard fields
    @PrimaryKey
    private String id;
    /**
     * Indexed because every per-user query below filters on userId. Required, so Realm rejects a
     * stored row whose userId is null, and the value must be set before create.
     */
    @Index
    @Required
    private String userId;
    /**
     * Not unique: the primary key is id, so nothing here stops two rows from holding the same
     * userId and listingId.
     */
    private String listingId;
    private String listingTitle;
    private String listingText;
    /**
     * Price and rating are primitives, so an absent value reads as 0, never null.
     */
    private double listingPrice;
    private double listingRating;
    private String listingCurrency;
    private String listingUserId;
    private String listingUserAvatarUrl;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Default constructor.
     */
    public FavoriteListing() { }

    /**
     * Standard constructor to create a FavoriteListing object from a map.
     *
     * @param dataMap The map containing the object properties data
     */
    public FavoriteListing(Map<String, Object> dataMap) {
        // A new object's id is null, so an id in the map is always taken here. Without one, the id
        // stays null until set. The result is unmanaged.
        updateFromMap(this, dataMap);
    }

    /**
     * Gets the FavoriteListing id string.
     *
     * @return A string indicating the FavoriteListing object id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the FavoriteListing id string.
     *
     * @param id A string indicating the FavoriteListing object id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets the FavoriteListing userId string.
     *
     * @return A string indicating the FavoriteListing object user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the FavoriteListing userId string.
     *
     * @param userId A string indicating the FavoriteListing object user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Gets the FavoriteListing listing id string.
     *
     * @return A string indicating the FavoriteListing object listing id
     */
    public String getListingId() {
        return listingId;
    }

    /**
     * Sets the FavoriteListing listing id string.
     *
     * @param listingId A string indicating the FavoriteListing object listing id
     */
    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    /**
     * Gets the FavoriteListing listing title string.
     *
     * @return A string indicating the FavoriteListing object listing title
     */
    public String getListingTitle() {
        return listingTitle;
    }

    /**
     * Sets the FavoriteListing listing title string.
     *
     * @param listingTitle A string indicating the FavoriteListing object listing title
     */
    public void setListingTitle(String listingTitle) {
        this.listingTitle = listingTitle;
    }

    /**
     * Gets the FavoriteListing listing description string.
     *
     * @return A string indicating the FavoriteListing object listing description
     */
    public String getListingText() {
        return listingText;
    }

    /**
     * Sets the FavoriteListing listing description string.
     *
     * @param listingText A string indicating the FavoriteListing object listing description
     */
    public void setListingText(String listingText) {
        this.listingText = listingText;
    }

    /**
     * Gets the FavoriteListing listing price double.
     *
     * @return A double indicating the FavoriteListing object listing price
     */
    public double getListingPrice() {
        return listingPrice;
    }

    /**
     * Sets the FavoriteListing listing price double.
     *
     * @param listingPrice A double indicating the FavoriteListing object listing price
     */
    public void setListingPrice(double listingPrice) {
        this.listingPrice = listingPrice;
    }

    /**
     * Gets the FavoriteListing listing rating double.
     *
     * @return A double indicating the FavoriteListing object listing rating
     */
    public double getListingRating() {
        return listingRating;
    }

    /**
     * Sets the FavoriteListing listing rating double.
     *
     * @param listingRating A double indicating the FavoriteListing object listing rating
     */
    public void setListingRating(double listingRating) {
        this.listingRating = listingRating;
    }

    /**
     * Gets the FavoriteListing listing currency string.
     *
     * @return A string indicating the FavoriteListing object listing currency
     */
    public String getListingCurrency() {
        return listingCurrency;
    }

    /**
     * Sets the FavoriteListing listing currency string.
     *
     * @param listingCurrency A string indicating the FavoriteListing object listing currency
     */
    public void setListingCurrency(String listingCurrency) {
        this.listingCurrency = listingCurrency;
    }

    /**
     * Gets the FavoriteListing listing user id string.
     *
     * @return A string indicating the FavoriteListing object listing user id
     */
    public String getListingUserId() {
        return listingUserId;
    }

    /**
     * Sets the FavoriteListing listing user id string.
     *
     * @param listingUserId A string indicating the FavoriteListing object listing user id
     */
    public void setListingUserId(String listingUserId) {
        this.listingUserId = listingUserId;
    }

    /**
     * Gets the FavoriteListing listing user avatar URL string.
     *
     * @return A string indicating the FavoriteListing object listing user avatar URL
     */
    public String getListingUserAvatarUrl() {
        return listingUserAvatarUrl;
    }

    /**
     * Sets the FavoriteListing listing user avatar URL string.
     *
     * @param listingUserAvatarUrl A string indicating the FavoriteListing object listing user avatar URL
     */
    public void setListingUserAvatarUrl(String listingUserAvatarUrl) {
        this.listingUserAvatarUrl = listingUserAvatarUrl;
    }

    /**
     * Gets the FavoriteListing creation date.
     *
     * @return A date indicating the FavoriteListing object creation date
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Sets the FavoriteListing creation date.
     *
     * @param createdAt A date indicating the FavoriteListing object creation date
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Gets the FavoriteListing updated date.
     *
     * @return A date indicating the FavoriteListing object updated date
     */
    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Sets the FavoriteListing updated date.
     *
     * @param updatedAt A date indicating the FavoriteListing object date modified
     */
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Gets the FavoriteListing object by a specific id.
     *
     * @param id A string indicating the FavoriteListing object id
     * @return A FavoriteListing object
     */
    public static FavoriteListing getById(String id) {
        // Returns null both when no row matches and when the lookup throws, so callers cannot tell
        // the two apart. A non-null result is managed and live, so it reflects later writes.
        FavoriteListing favoriteListing = null;
        try {
            Realm realm = TroopMarket.getRealm();
            favoriteListing = realm.where(FavoriteListing.class)
                    .equalTo(PARAM_ID, id)
                    .findFirst();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return favoriteListing;
    }

    /**
     * Initializes a FavoriteListing object.
     */
    public static FavoriteListing init() {
        // Nothing is stored here; the object stays unmanaged until it is passed to create.
        FavoriteListing favoriteListing = new FavoriteListing();
        favoriteListing.setId(TroopMarket.generateAutoId());
        favoriteListing.setUserId(TroopMarket.getLoggedInUserId());
        // createdAt and updatedAt come from two separate clock reads, so they can differ by the
        // time between the calls.
        favoriteListing.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));
        favoriteListing.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));
        return favoriteListing;
    }

    /**
     * Creates a FavoriteListing object.
     *
     * @param favoriteListing A FavoriteListing object to create
     * @return A FavoriteListing object
     */
    public static FavoriteListing create(FavoriteListing favoriteListing) {
        // copyToRealmOrUpdate replaces any stored row with the same id, so calling create twice
        // with one id overwrites rather than duplicates. The managed copy is returned, and later
        // edits to the argument are not saved. Null is returned if the write throws
        // RealmException.
        FavoriteListing result = null;
        try {
            Realm realm = TroopMarket.realmBeginWrite();
            result = realm.copyToRealmOrUpdate(favoriteListing);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike init, this fills in no id, userId or dates, so the map must carry them. userId must
     * be non-null to be stored.
     */
    public static FavoriteListing create(Map<String, Object> dataMap) {
        return FavoriteListing.create(new FavoriteListing(dataMap));
    }

    /**
     * Removes a FavoriteListing object.
     *
     * @param favoriteListing A FavoriteListing object to remove
     */
    public static void remove(FavoriteListing favoriteListing) {
        // The argument must be a managed object. Deletion happens inside the write transaction,
        // and afterwards the object is invalid and must not be read.
        try {
            TroopMarket.realmBeginWrite();
            favoriteListing.deleteFromRealm();
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the FavoriteListing fields map to be added.
     *
     * @param favoriteListing A FavoriteListing object indicating the object to add
     * @return A map of FavoriteListing fields
     */
    public static Map<String, Object> getAddMap(FavoriteListing favoriteListing) {
        // Only the owner and listing ids go into this map; the copied listing fields and the dates
        // are left out.
        Map<String, Object> savedObjectValues = new HashMap<String, Object>();
        savedObjectValues.put(FavoriteListing.PARAM_USER_ID, favoriteListing.getUserId());
        savedObjectValues.put(FavoriteListing.PARAM_LISTING_ID, favoriteListing.getListingId());
        return savedObjectValues;
    }

    /**
     * Updates a FavoriteListing from a map.
     *
     * @param favoriteListing A FavoriteListing object
     * @param dataMap         The data map to update
     */
    protected static void updateFromMap(FavoriteListing favoriteListing, Map<String, Object> dataMap) {
        if (favoriteListing != null && dataMap != null){
            // The id is taken only while it is still null, so an existing object keeps its primary
            // key. Realm does not let a managed object's primary key change.
            if (dataMap.containsKey(FavoriteListing.PARAM_ID) && favoriteListing.getId() == null) {
                favoriteListing.setId((String) dataMap.get(FavoriteListing.PARAM_ID));
            }
            // Each field is touched only when its key is present, so missing keys leave current
            // values as they are. A key mapped to null clears the field.
            if (dataMap.containsKey(FavoriteListing.PARAM_USER_ID)) {
                favoriteListing.setUserId((String) dataMap.get(FavoriteListing.PARAM_USER_ID));
            }
            if (dataMap.containsKey(FavoriteListing.PARAM_LISTING_ID)) {
                favoriteListing.setListingId((String) dataMap.get(FavoriteListing.PARAM_LISTING_ID));
            }
            if (dataMap.containsKey(FavoriteListing.PARAM_LISTING_TITLE)) {
                favoriteListing.setListingTitle((String) dataMap.get(FavoriteListing.PARAM_LISTING_TITLE));
            }
            if (dataMap.containsKey(FavoriteListing.PARAM_LISTING_TEXT)) {
                favoriteListing.setListingText((String) dataMap.get(FavoriteListing.PARAM_LISTING_TEXT));
            }
            if (dataMap.containsKey(FavoriteListing.PARAM_LISTING_PRICE)) {
                // Numbers may arrive as Long, Integer or Double, and each is widened to double;
                // for example, Long 25 becomes 25.0. Any other type, or null, stores 0.
                Object object = dataMap.get(FavoriteListing.PARAM_LISTING_PRICE);
                double price = 0;
                if (object instanceof Long) {
                    price = Long.valueOf((Long) object).doubleValue();
                } else if (object instanceof Integer) {
                    price = Integer.valueOf((Integer) object).doubleValue();
                } else if (object instanceof Double) {
                    price = (double) object;
                }
                favoriteListing.setListingPrice(price);
            }
            if (dataMap.containsKey(FavoriteListing.PARAM_LISTING_RATING)) {
                // Same conversion as price: Integer 4 becomes 4.0, and null or an unrecognized
                // type becomes 0.
                Object object = dataMap.get(FavoriteListing.PARAM_LISTING_RATING);
                double rating = 0;
                if (object instanceof Long) {
                    rating = Long.valueOf((Long) object).doubleValue();
                } else if (object instanceof Integer) {
                    rating = Integer.valueOf((Integer) object).doubleValue();
                } else if (object instanceof Double) {
                    rating = (double) object;
                }
                favoriteListing.setListingRating(rating);
            }
            if (dataMap.containsKey(FavoriteListing.PARAM_LISTING_CURRENCY)) {
                favoriteListing.setListingCurrency((String) dataMap.get(FavoriteListing.PARAM_LISTING_CURRENCY));
            }
            if (dataMap.containsKey(FavoriteListing.PARAM_LISTING_USER_ID)) {
                favoriteListing.setListingUserId((String) dataMap.get(FavoriteListing.PARAM_LISTING_USER_ID));
            }
            if (dataMap.containsKey(FavoriteListing.PARAM_LISTING_USER_AVATAR_URL)) {
                favoriteListing.setListingUserAvatarUrl((String) dataMap.get(FavoriteListing.PARAM_LISTING_USER_AVATAR_URL));
            }
            if (dataMap.containsKey(FavoriteListing.PARAM_CREATED_AT)) {
                // The value must be a Long of milliseconds since the epoch; for example, 1000L is
                // one second after it. Null fails on unboxing, and any other type fails the cast.
                Object object = dataMap.get(FavoriteListing.PARAM_CREATED_AT);
                Date date = new Date((Long) object);
                favoriteListing.setCreatedAt(date);
            }
            if (dataMap.containsKey(FavoriteListing.PARAM_UPDATED_AT)) {
                // Same rule as createdAt: only a non-null Long is accepted.
                Object object = dataMap.get(FavoriteListing.PARAM_UPDATED_AT);
                Date date = new Date((Long) object);
                favoriteListing.setUpdatedAt(date);
            }
        }
    }

    /**
     * Updates a FavoriteListing object.
     *
     * @param favoriteListing A FavoriteListing object
     * @param dataMap         The data map to update
     */
    public static void update(FavoriteListing favoriteListing, Map<String, Object> dataMap) {
        if (favoriteListing != null && dataMap != null){
            // The write transaction opens before the fields change, because a managed object can
            // be modified only inside one. For an unmanaged object, the change is made in memory
            // only and nothing is stored.
            try {
                TroopMarket.realmBeginWrite();
                updateFromMap(favoriteListing, dataMap);
                TroopMarket.realmCommitWrite();
            } catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * User Favorite Listings methods
     */

    public static int getNumListingFavorites(String userId) {
        // count() returns a long, and the cast to int overflows beyond Integer.MAX_VALUE rows. A
        // query that throws yields 0, the same as having no favorites.
        int numListingFavorites = 0;
        try {
            Realm realm = TroopMarket.getRealm();
            numListingFavorites = (int) realm.where(FavoriteListing.class).equalTo(FavoriteListing.PARAM_USER_ID, userId).count();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return numListingFavorites;
    }

    public static List<FavoriteListing> getSortedListingFavorites(String userId) {
        // No sort is applied; the result is the live list of this user's rows in the order Realm
        // returns. It is empty when nothing matches and null only when the query throws.
        List<FavoriteListing> favoriteListings = null;
        try {
            Realm realm = TroopMarket.getRealm();
            favoriteListings = realm.where(FavoriteListing.class).equalTo(FavoriteListing.PARAM_USER_ID, userId).findAll();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return favoriteListings;
    }

    public static FavoriteListing getFavoriteListing(String userId, String listingId) {
        // Returns the first matching row if the pair occurs more than once. Null means either none
        // was found or the query threw.
        FavoriteListing favoriteListing = null;
        try {
            Realm realm = TroopMarket.getRealm();
            favoriteListing = realm.where(FavoriteListing.class)
                    .equalTo(FavoriteListing.PARAM_USER_ID, userId)
                    .equalTo(FavoriteListing.PARAM_LISTING_ID, listingId)
                    .findFirst();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return favoriteListing;
    }

    public static boolean isFavoriteListing(String userId, String listingId) {
        // A failed lookup and a missing row both yield false.
        FavoriteListing favoriteListing = getFavoriteListing(userId, listingId);
        if (favoriteListing != null) {
            return true;
        }
        return false;
    }
}

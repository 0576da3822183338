package com.lanverio.troopmarket.models;

import android.support.annotation.NonNull;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.Case;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model for a user stored in Realm.
 */

@RealmClass
public class User extends RealmObject {

    // These are all constants representing fields in the user document
    public static final String PARAM_ID = "id";
    public static final String PARAM_OBJECT_ID = "objectID";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_LOCATION = "location";
    public static final String PARAM_BIO = "bio";
    public static final String PARAM_OCCUPATION = "occupation";
    public static final String PARAM_CORE_SKILLS = "coreSkills";
    public static final String PARAM_AVATAR_URL = "avatarUrl";
    public static final String PARAM_AVATAR_ASSET_ID = "avatarAssetId";
    public static final String PARAM_SOCIAL_AVATAR_URL = "socialAvatarUrl";

    public static final String PARAM_IS_SELLER = "isSeller";
    public static final String PARAM_CURRENCY = "currency";
    public static final String PARAM_USER_CATEGORY = "userCategory";
    public static final String PARAM_WORKCOIN = "workcoin";
    public static final String PARAM_LANGUAGE_CODE = "languageCode";
    public static final String PARAM_FEATURED_LANGUAGE = "featuredLanguage";
    public static final String PARAM_FEATURED_AT = "featuredAt";

    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    // Default user category
    public static final String CATEGORY_DEFAULT = "expert";

    @PrimaryKey
    private String id;
    private String email;
    private String phone;
    private double workcoin;
    private String name;
    private String location;
    private String bio;
    private String occupation;
    private String coreSkills;
    private String avatarUrl;
    private String avatarAssetId;
    private String socialAvatarUrl;
    private boolean isSeller;
    private String currency;
    private String languageCode;
    private String featuredLanguage;
    private String userCategory;
    private Date featuredAt;
    private Date createdAt;
    private Date updatedAt;

    /**
     * This flag is never read from or written by the map helpers. It changes only through
     * setInitialized.
     */
    private boolean initialized; // Additional field that determines if the user is considered completely profile initiated


    /** CONSTRUCTORS */

    public User() {
        // The no-argument constructor is the one Realm uses when it builds instances, so the
        // defaults also apply to objects it creates.
        languageCode = Language.ENGLISH.getLanguageCode(); // Default to english
        currency = "USD"; // Default to USD
        initialized = false;
    }

    /**
     * The defaults are set before the map is applied so that map values override them and absent
     * keys keep them.
     */
    public User(Map<String, Object> param) {
        languageCode = Language.ENGLISH.getLanguageCode(); // Default to english
        currency = "USD"; // Default to USD
        initialized = false;

        updateFromMap(this, param);
    }


    /** GETTERS/SETTERS */

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public double getWorkcoin() { return workcoin; }

    public void setWorkcoin(double workcoin) { this.workcoin = workcoin; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getLocation() { return location; }

    public void setLocation(String location) { this.location = location; }

    public String getBio() { return bio; }

    public void setBio(String bio) { this.bio = bio; }

    public String getOccupation() { return occupation; }

    public void setOccupation(String occupation) { this.occupation = occupation; }

    public String getCoreSkills() { return coreSkills; }

    public void setCoreSkills(String coreSkills) { this.coreSkills = coreSkills; }

    public String getAvatarUrl() { return avatarUrl; }

    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }

    public String getAvatarAssetId() { return avatarAssetId; }

    public void setAvatarAssetId(String avatarAssetId) { this.avatarAssetId = avatarAssetId; }

    public String getSocialAvatarUrl() { return socialAvatarUrl; }

    public void setSocialAvatarUrl(String socialAvatarUrl) { this.socialAvatarUrl = socialAvatarUrl; }

    public boolean isSeller() { return isSeller; }

    public void setSeller(boolean seller) { isSeller = seller; }

    public String getLanguageCode() { return languageCode; }

    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }

    public String getCurrency() { return currency; }

    public void setCurrency(String currency) { this.currency = currency; }

    public String getUserCategory() { return userCategory; }

    public void setUserCategory(String userCategory) { this.userCategory = userCategory; }

    public String getFeaturedLanguage() { return featuredLanguage; }

    public void setFeaturedLanguage(String featuredLanguage) { this.featuredLanguage = featuredLanguage; }

    public Date getFeaturedAt() { return featuredAt; }

    public void setFeaturedAt(Date featuredAt) { this.featuredAt = featuredAt; }

    public Date getCreatedAt() { return createdAt; }

    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }

    public Date getUpdatedAt() { return updatedAt; }

    public void setUpdatedAt(Date updatedAt) { this.updatedAt = updatedAt; }

    public boolean isInitialized() { return initialized; }

    public void setInitialized(boolean initialized) { this.initialized = initialized; }


    /** CREATE FUNCTIONS */


    /**
     * Create a new user object from a Map of data
     * @param data Map of params representing the user
     * @return a new local object with the data
     */
    public static User create(Map<String, Object> data) {
        User localUser = null;
        try {
            // copyToRealmOrUpdate merges by primary key. The returned object is the managed copy,
            // not the temporary User built from the map. The method returns null when the write
            // fails.
            localUser = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(new User(data));
            TroopMarket.realmCommitWrite();

        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
        return localUser;
    }


    /** UPDATE FUNCTIONS */

    /**
     * Update realm user to Map data parameters
     * @param user the user object in db
     * @param data map of key-value data param to update the user
     */
    protected static void updateFromMap(User user, Map<String, Object> data) {

        if (user != null && data != null) {
            // The id is only filled while still null, so a later map never changes the primary key
            // of an existing user. "id" wins over "objectID" when both are present.
            if (data.containsKey(PARAM_ID) && user.getId() == null) {
                user.setId((String) data.get(PARAM_ID));
            }
            else if (data.containsKey(PARAM_OBJECT_ID) && user.getId() == null) {
                user.setId((String) data.get(PARAM_OBJECT_ID));
            }

            // A present key with a null value clears the string field, while an absent key leaves
            // it unchanged.
            if (data.containsKey(PARAM_EMAIL)) { user.setEmail((String) data.get(PARAM_EMAIL)); }
            if (data.containsKey(PARAM_PHONE)) { user.setPhone((String) data.get(PARAM_PHONE)); }
            // Any present workcoin key overwrites the stored balance. Long, Integer and Double are
            // widened to double (a Long 12 becomes 12.0), and any other type or a null value
            // stores 0.0.
            if (data.containsKey(PARAM_WORKCOIN)) {

                double workcoin = 0.0;
                Object workcoinRaw = data.get(PARAM_WORKCOIN);

                if (workcoinRaw instanceof Long) {
                    workcoin = Long.valueOf((Long)workcoinRaw).doubleValue();
                } else if (workcoinRaw instanceof Integer) {
                    workcoin = Integer.valueOf((Integer) workcoinRaw).doubleValue();
                } else if (workcoinRaw instanceof Double) {
                    workcoin = (Double) workcoinRaw;
                }

                user.setWorkcoin(workcoin);
            }

            if (data.containsKey(PARAM_NAME)) { user.setName((String) data.get(PARAM_NAME)); }
            if (data.containsKey(PARAM_LOCATION)) { user.setLocation((String) data.get(PARAM_LOCATION)); }
            if (data.containsKey(PARAM_BIO)) { user.setBio((String) data.get(PARAM_BIO)); }
            if (data.containsKey(PARAM_OCCUPATION)) { user.setOccupation((String) data.get(PARAM_OCCUPATION)); }
            if (data.containsKey(PARAM_CORE_SKILLS)) { user.setCoreSkills((String) data.get(PARAM_CORE_SKILLS)); }

            if (data.containsKey(PARAM_AVATAR_URL)) { user.setAvatarUrl((String) data.get(PARAM_AVATAR_URL)); }
            if (data.containsKey(PARAM_AVATAR_ASSET_ID)) { user.setAvatarAssetId((String) data.get(PARAM_AVATAR_ASSET_ID)); }
            if (data.containsKey(PARAM_SOCIAL_AVATAR_URL)) { user.setSocialAvatarUrl((String) data.get(PARAM_SOCIAL_AVATAR_URL)); }

            if (data.containsKey(PARAM_IS_SELLER)) { user.setSeller((Boolean) data.get(PARAM_IS_SELLER)); }
            if (data.containsKey(PARAM_LANGUAGE_CODE)) { user.setLanguageCode((String) data.get(PARAM_LANGUAGE_CODE)); }
            if (data.containsKey(PARAM_CURRENCY)) { user.setCurrency((String) data.get(PARAM_CURRENCY)); }
            if (data.containsKey(PARAM_USER_CATEGORY)) { user.setUserCategory((String) data.get(PARAM_USER_CATEGORY)); }
            if (data.containsKey(PARAM_FEATURED_LANGUAGE)) { user.setFeaturedLanguage((String) data.get(PARAM_FEATURED_LANGUAGE)); }
            // Dates must arrive as Long epoch milliseconds, for example 1000 becomes one second
            // after the epoch. A present key holding null or another type throws here, as does a
            // null isSeller when it is unboxed.
            if (data.containsKey(PARAM_FEATURED_AT)) { user.setFeaturedAt(new Date((Long)data.get(PARAM_FEATURED_AT))); }

            if (data.containsKey(PARAM_CREATED_AT)) { user.setCreatedAt(new Date((Long) data.get(PARAM_CREATED_AT))); }
            if (data.containsKey(PARAM_UPDATED_AT)) { user.setUpdatedAt(new Date((Long) data.get(PARAM_UPDATED_AT))); }
        }
    }

    /**
     * Update the user in the db
     * @param user the user object to update
     * @param data Map of key-value data param to update the user
     */
    public static void update(User user, Map<String, Object> data) {
        if (user != null && data != null) {
            try {
                // The user is a managed Realm object, so its fields can only be changed inside a
                // write transaction.
                TroopMarket.realmBeginWrite();
                updateFromMap(user, data);
                TroopMarket.realmCommitWrite();

            } catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set the initialized flag of the user in the db
     * @param user user object to update in db
     * @param initialized value of the initialized flag
     */
    public static void setInitialized(User user, boolean initialized) {
        if (user != null) {
            try {
                // This write is wrapped in its own transaction for the same reason as update().
                TroopMarket.realmBeginWrite();
                user.setInitialized(initialized);
                TroopMarket.realmCommitWrite();

            } catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }



    /** RETRIEVE FUNCTIONS */

    /**
     * Retrieve a user from realm by an id
     * @param id id of the user to query
     * @return a user object or null if none exist
     */
    public static User getById(String id) {

        User localUser = null;
        try {
            // The field names passed to queries must match the Java field names of the model.
            // Renaming a field breaks the PARAM constant used for it.
            RealmQuery<User> query = TroopMarket.getRealm().where(User.class);
            query.equalTo(PARAM_ID, id);

            // This returns null both when no user matches and when the query throws.
            localUser = query.findFirst();

        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return localUser;
    }

    /**
     * Get the sorted list of listings of a given user
     * @param userId  id of the user to query listings for
     * @return a RealmResults object containing the listings
     */
    public static List<Listing> getSortedUserListings(String userId, String sortKey, Sort sortDirection) {

        RealmResults<Listing> result = null;
        try {
            RealmQuery<Listing> query = TroopMarket.getRealm().where(Listing.class);
           // An unknown sortKey throws IllegalArgumentException, which is caught, and the method
           // then returns null instead of an empty list.
           result = query.equalTo("userId", userId) // Pull listings where the userId == id of the user
                           .equalTo("archived", false) // Pull only listings that are not archive
                           .sort(sortKey, sortDirection) // Sort by sort param
                           .findAll();

        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Retrieve the user's avatar asset
     * @param user the user to retrieve the asset from
     * @return the user's asset
     */
    public static PublicAsset getAvatarAsset(User user) {
        // This returns null for a null user. A user without an avatar asset id still calls the
        // lookup with null.
        if (user != null) { return PublicAsset.getById(user.getAvatarAssetId()); }
        return null;
    }


    /** VALIDATE FUNCTIONS
     * These functions determine if the user data meet specific criteria
     */

    /**
     * This method indicates if a user object is considered valid for use in the app
     * This is different from initialized
     * @param user the user object to be validated
     * @return a boolean indicating if the user is valid
     */
    public static boolean isValid(User user) {
        // A user is valid only when every listed profile field is non-empty, at least one UserLink
        // exists, and a MEDIUM avatar url resolves. This is checked live on each call and does not
        // depend on the initialized flag.
        boolean result = false;
        if (user != null) {

            // Get the user's links and valid avatar url
            List<UserLink> userLinks = UserLink.getUserLinks(user.getId());
            String validAvatar = TroopMarket.getValidUserAvatarUrl(user, AssetCut.MEDIUM);

            // Name, occupation, bio, location, 1+ social link, and avatar must not be null or empty
            if (user.getName() != null && !user.getName().isEmpty() &&
                    user.getOccupation() != null && !user.getOccupation().isEmpty() &&
                    user.getBio() != null && !user.getBio().isEmpty() &&
                    user.getLocation() != null && !user.getLocation().isEmpty() &&
                    userLinks != null && !userLinks.isEmpty() &&
                    validAvatar != null && !validAvatar.isEmpty()) {
                result = true;
            }
        }
        return result;
    }


    /** SEARCH FUNCTIONS */

    /**
     * Get a number of users that were queried using query terms (name or occupation)
     * @param keywords list of strings representing the keywords in the query
     * @return int number of users returned
     */
    public static int getNumUsersByQuery(@NonNull String[] keywords) {

        int numUsers = 0;
        // Only the first keyword is checked for blank. An empty array or a blank first keyword
        // returns 0 without querying.
        if (keywords.length > 0 && !keywords[0].trim().isEmpty()) {

            try {
                RealmQuery<User> query = TroopMarket.getRealm().where(User.class);
                // The grouped conditions require a non-null occupation, then add a
                // name-or-occupation substring match for each keyword, with case ignored.
                query.beginGroup();
                query.isNotNull(PARAM_OCCUPATION); // Only users with an occupation
                query.beginGroup();
                boolean firstKeyword = true;
                for (String keyword : keywords) {
                    if (!firstKeyword) { query.or(); }
                    firstKeyword = false;

                    query.contains(PARAM_NAME, keyword, Case.INSENSITIVE);  // Should name contain any of the keywords?
                    query.or();
                    query.contains(PARAM_OCCUPATION, keyword, Case.INSENSITIVE);  // Or, should occupation contain any of the keywords?
                }
                query.endGroup();
                query.endGroup();
                // The count is narrowed from long to int.
                numUsers = (int) query.count();

            } catch (TroopMarket.RealmException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return numUsers;
    }

    /**
     * Get a list of sorted users that were queried using query terms (name or occupation)
     * @param keywords list of strings representing the keywords in the query
     * @return a List of User objects
     */
    public static List<User> getUsersByQuery(@NonNull String[] keywords, String sortKey, Sort sortDirection) {

        // An empty array or a blank first keyword returns null rather than an empty list, and so
        // does a failed query.
        if (keywords.length > 0 && !keywords[0].trim().isEmpty()) {

            try {
                RealmQuery<User> query = TroopMarket.getRealm().where(User.class);
                query.beginGroup();
                query.isNotNull(PARAM_OCCUPATION); // Only users with an occupation
                query.beginGroup();
                boolean firstKeyword = true;
                for (String keyword : keywords) {
                    if (!firstKeyword) { query.or(); }
                    firstKeyword = false;

                    query.contains(PARAM_NAME, keyword, Case.INSENSITIVE);  // Should name contain any of the keywords?
                    query.or();
                    query.contains(PARAM_OCCUPATION, keyword, Case.INSENSITIVE);  // Or, should occupation contain any of the keywords?

                }
                query.endGroup();
                query.endGroup();
                // An unknown sortKey throws IllegalArgumentException here, which is caught and
                // leads to a null return.
                query.sort(sortKey, sortDirection);

                return query.findAll(); // Perform the search

            } catch (TroopMarket.RealmException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** HELPER FUNCTIONS FOR EDIT ACTIVITY */

    /**
     * Return a Map of the mutable fields of the User
     * @param user the user to build the map from
     * @return a Map object with keys representing mutable fields
     */
    public static Map<String, Object> getEditMap(User user) {
        // The keys are the PARAM constants, so this map can be fed back into update() unchanged.
        // The user must not be null.
        Map<String, Object> editMap = new HashMap<>();

        editMap.put(PARAM_NAME, user.getName());
        editMap.put(PARAM_LOCATION, user.getLocation());
        editMap.put(PARAM_BIO, user.getBio());
        editMap.put(PARAM_OCCUPATION, user.getOccupation());
        editMap.put(PARAM_CORE_SKILLS, user.getCoreSkills());
        editMap.put(PARAM_LANGUAGE_CODE, user.getLanguageCode());
        editMap.put(PARAM_CURRENCY, user.getCurrency());
        editMap.put(PARAM_USER_CATEGORY, user.getUserCategory());

        return editMap;
    }

    /**
     * Email is kept out of the public edit map and returned on its own. The user must not be null.
     */
    public static Map<String, Object> getPrivateEditMap(User user) {
        Map<String, Object> privateEditMap = new HashMap<>();

        privateEditMap.put(PARAM_EMAIL, user.getEmail());
        return privateEditMap;
    }
}

/*
 * Defines the Realm-stored marketplace listing and the static helpers that read, write and
 * serialize it. Listings reach local storage in one of two ways: from a server-style map, parsed
 * by updateFromMap through the map constructor or through update, or from an object built by init
 * and stored by create. getAddMap and getEditMap turn a listing back into maps keyed by the PARAM_
 * constants, with tags encoded as a map from tag name to that tag's fields. Each static method
 * that changes a stored listing places the change between TroopMarket.realmBeginWrite and
 * realmCommitWrite. updateFromMap opens no transaction itself, so it must run on an unmanaged
 * object or inside one.
 */
package com.lanverio.troopmarket.models;

import android.support.annotation.NonNull;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.Case;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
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
public class Listing extends RealmObject {

    /** ATTRIBUTES **/

    // params
    public static final String PARAM_ID = "id";
    /**
     * Keys for the maps read by updateFromMap and written by getAddMap and getEditMap; the ones
     * that match field names are also used in Realm queries.
     */
    public static final String PARAM_USER_ID = "userId";
    /**
     * An alternate key for the id, read only when the map has no id key; no field of this name
     * exists.
     */
    public static final String PARAM_OBJECT_ID = "objectID";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_TEXT = "text";
    public static final String PARAM_PRICE = "price";
    public static final String PARAM_RATING = "rating";
    public static final String PARAM_RATINGS_COUNT = "ratingsCount";
    public static final String PARAM_LANGUAGE_CODE = "languageCode";
    public static final String PARAM_CURRENCY = "currency";
    public static final String PARAM_DELIVERY_TIME = "deliveryTime";
    public static final String PARAM_TAGS = "tags";
    public static final String PARAM_APPROVAL_STATUS = "approvalStatus";
    public static final String PARAM_APPROVED_AT = "approvedAt";
    public static final String PARAM_REJECTED_REASON = "rejectedReason";
    public static final String PARAM_COVER_ASSET_ID = "coverAssetId";
    public static final String PARAM_USER_NAME = "userName";
    public static final String PARAM_USER_LOCATION = "userLocation";
    public static final String PARAM_USER_OCCUPATION = "userOccupation";
    public static final String PARAM_USER_AVATAR_URL = "userAvatarUrl";
    public static final String PARAM_USER_ENDORSEMENT_NAME = "userEndorsementName";
    public static final String PARAM_USER_ENDORSEMENT_COUNT = "userEndorsementCount";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    // approval statuses
    public static final String APPROVAL_STATUS_PENDING = "pending";
    /**
     * Allowed values for approvalStatus. New listings start as pending, and the three list queries
     * below return only approved ones.
     */
    public static final String APPROVAL_STATUS_APPROVED = "approved";
    public static final String APPROVAL_STATUS_REJECTED = "rejected";

    /**
     * Primary key. copyToRealmOrUpdate in create uses it to choose between insert and overwrite,
     * and updateFromMap builds tag ids from it.
     */
    @PrimaryKey
    private String id;
    @Index @Required
    private String userId;
    private String title;
    private String text;
    private double price;
    private double rating;
    private int ratingsCount;
    private String languageCode;
    private String currency;
    private double deliveryTime;
    private RealmList<ListingTag> tags;
    private String approvalStatus; // pending, approved, rejected
    private Date approvedAt;
    private String rejectedReason;
    private String coverAssetId;
    private String userName;
    private String userLocation;
    private String userOccupation;
    private String userAvatarUrl;
    private String userEndorsementName;
    private int userEndorsementCount;
    private Date createdAt;
    private Date updatedAt;
    /**
     * Soft-delete flag set by remove. It has no PARAM_ constant, so the queries name the field
     * with the literal "archived".
     */
    private boolean archived;
    /**
     * Changed only through setSelected; it is never read from a map and never sent by getAddMap or
     * getEditMap.
     */
    private boolean selected;

    /** PUBLIC METHODS **/

    // constructor
    public Listing() {
        // Defaults applied before anything else: currency USD, pending approval, English, and both
        // flags cleared.
        setCurrency("USD");
        setApprovalStatus(Listing.APPROVAL_STATUS_PENDING);
        setLanguageCode(Language.ENGLISH.getLanguageCode());
        setArchived(false);
        setSelected(false);
    }

    // constructor
    public Listing(Map<String, Object> map) {
        // The same defaults as the no-argument constructor are set first, so any key missing from
        // the map keeps its default; updateFromMap then overrides only the keys present. The
        // object is still unmanaged here, so no write transaction is needed.
        setCurrency("USD");
        setApprovalStatus(Listing.APPROVAL_STATUS_PENDING);
        setLanguageCode(Language.ENGLISH.getLanguageCode());
        setArchived(false);
        setSelected(false);
        Listing.updateFromMap(this, map);
    }

    // getters / setters
    public String getId() { return this.id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return this.userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getTitle() { return this.title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return this.text; }
    public void setText(String text) { this.text = text; }
    public double getPrice() { return this.price; }
    public void setPrice(double price) { this.price = price; }
    public double getRating() { return this.rating; }
    public void setRating(double rating) { this.rating = rating; }
    public int getRatingsCount() { return this.ratingsCount; }
    public void setRatingsCount(int ratingsCount) { this.ratingsCount = ratingsCount; }
    public String getCurrency() { return this.currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public double getDeliveryTime() { return this.deliveryTime; }
    public void setDeliveryTime(double deliveryTime) { this.deliveryTime = deliveryTime; }
    public String getApprovalStatus() { return this.approvalStatus; }
    public void setApprovalStatus(String approvalStatus) { this.approvalStatus = approvalStatus; }
    public Date getApprovedAt() { return this.approvedAt; }
    public void setApprovedAt(Date approvedAt) { this.approvedAt = approvedAt; }
    public String getRejectedReason() { return this.rejectedReason; }
    public void setRejectedReason(String rejectedReason) { this.rejectedReason = rejectedReason; }
    public String getCoverAssetId() { return this.coverAssetId; }
    public void setCoverAssetId(String coverAssetId) { this.coverAssetId = coverAssetId; }
    public String getLanguageCode() { return languageCode; }
    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }
    public String getUserName() { return this.userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserLocation() { return this.userLocation; }
    public void setUserLocation(String userLocation) { this.userLocation = userLocation; }
    public String getUserOccupation() { return this.userOccupation; }
    public void setUserOccupation(String userOccupation) { this.userOccupation = userOccupation; }
    public String getUserAvatarUrl() { return this.userAvatarUrl; }
    public String getUserEndorsementName() { return this.userEndorsementName; }
    public void setUserEndorsementName(String userEndorsementName) { this.userEndorsementName = userEndorsementName; }
    public int getUserEndorsementCount() { return this.userEndorsementCount; }
    public void setUserEndorsementCount(int userEndorsementCount) { this.userEndorsementCount = userEndorsementCount; }
    public void setUserAvatarUrl(String userAvatarUrl) { this.userAvatarUrl = userAvatarUrl; }
    public Date getCreatedAt() { return this.createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
    public Date getUpdatedAt() { return this.updatedAt; }
    public void setUpdatedAt(Date updatedAt) { this.updatedAt = updatedAt; }
    public boolean isArchived() { return this.archived; }
    public void setArchived(boolean archived) { this.archived = archived; }
    public boolean isSelected() { return this.selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public RealmList<ListingTag> getTags() { return tags; }
    public void setTags(RealmList<ListingTag> tags) { this.tags = tags; }

    /** static methods **/

    // get a listing by id
    public static Listing getById(String id) {
        // Returns null when no listing has this id and also when the query throws, so callers must
        // handle null.
        Listing eventListing = null;
        try {
            RealmQuery query = TroopMarket.getRealm().where(Listing.class);
            query.equalTo(Listing.PARAM_ID, id);
            eventListing = (Listing)query.findFirst();
        } catch (TroopMarket.RealmException|IllegalArgumentException e) {
            e.printStackTrace();
        }
        return eventListing;
    }

    // get an instance of a listing w/ default params
    public static Listing init() {
        // Builds an unmanaged listing for the current user; nothing is stored until it is passed
        // to create.
        Listing listing = new Listing();
        listing.setId(TroopMarket.generateAutoId());
        listing.setUserId(TroopMarket.getLoggedInUserId());
        listing.setApprovalStatus(Listing.APPROVAL_STATUS_PENDING);
        // The logged-in user's language replaces the English default set by the constructor.
        listing.setLanguageCode(TroopMarket.getLoggedInUserLanguageCode());
        // Both timestamps come from the server-time helper, but each reads it separately, so
        // createdAt and updatedAt can differ slightly.
        listing.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));
        listing.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));
        return listing;
    }

    // create a listing in realm db from object
    public static Listing create(Listing listing) {
        Listing realmListing = null;
        try {
            // copyToRealmOrUpdate inserts the listing or replaces the stored one with the same id,
            // then returns the managed copy. The argument stays unmanaged, so callers should keep
            // the returned object, which is null after a RealmException.
            realmListing = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(listing);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
        return realmListing;
    }

    // create a listing in realm db from map
    public static Listing create(Map<String, Object> map) {
        // Parses the map into an unmanaged listing and then stores it. A map with neither id nor
        // objectID leaves the primary key null.
        return create(new Listing(map));
    }

    // get map for add api
    public static Map<String, Object> getAddMap(Listing listing) {
        // Payload for creating a listing: owner, content, price, language, currency, approval
        // status and cover asset. Tags become a map keyed by tag name with every tag marked not
        // featured; for example, tags design and logo give {design: {featured: false}, logo:
        // {featured: false}}. Two tags with the same name collapse into one key.
        Map<String, Object> map = new HashMap<>();
        map.put(Listing.PARAM_USER_ID, listing.getUserId());
        map.put(Listing.PARAM_TITLE, listing.getTitle());
        map.put(Listing.PARAM_TEXT, listing.getText());
        map.put(Listing.PARAM_PRICE, listing.getPrice());
        map.put(Listing.PARAM_LANGUAGE_CODE, listing.getLanguageCode());
        map.put(Listing.PARAM_CURRENCY, listing.getCurrency());
        Map<String, Object> tagsMap = new HashMap<>();
        if (listing.getTags() != null && !listing.getTags().isEmpty()) {
            for (ListingTag listingTag : listing.getTags()) {
                Map<String, Object> tagMap = new HashMap<>();
                tagMap.put("featured", false);
                tagsMap.put(listingTag.getName(), tagMap);
            }
        }
        // An empty tags map is still sent when the listing has no tags, because tagsMap is always
        // created.
        map.put(Listing.PARAM_TAGS, tagsMap);
        map.put(Listing.PARAM_APPROVAL_STATUS, listing.getApprovalStatus());
        map.put(Listing.PARAM_COVER_ASSET_ID, listing.getCoverAssetId());
        return map;
    }

    // get map for edit api
    public static Map<String, Object> getEditMap(Listing listing) {
        // Payload for editing. Unlike getAddMap it leaves out userId and sends each tag's real
        // featured flag.
        Map<String, Object> map = new HashMap<>();
        map.put(Listing.PARAM_TITLE, listing.getTitle());
        map.put(Listing.PARAM_TEXT, listing.getText());
        map.put(Listing.PARAM_PRICE, listing.getPrice());
        map.put(Listing.PARAM_LANGUAGE_CODE, listing.getLanguageCode());
        map.put(Listing.PARAM_CURRENCY, listing.getCurrency());
        Map<String, Object> tagsMap = new HashMap<>();
        if (listing.getTags() != null && !listing.getTags().isEmpty()) {
            for (ListingTag listingTag : listing.getTags()) {
                Map<String, Object> tagMap = new HashMap<>();
                tagMap.put("featured", listingTag.isFeatured());
                if (listingTag.getFeaturedAt() != null) {
                    // featuredAt is sent as epoch milliseconds, and only when the tag has a date;
                    // otherwise the key is absent.
                    tagMap.put("featuredAt", listingTag.getFeaturedAt().getTime());
                }
                tagsMap.put(listingTag.getName(), tagMap);
            }
        }
        map.put(Listing.PARAM_TAGS, tagsMap);
        map.put(Listing.PARAM_APPROVAL_STATUS, listing.getApprovalStatus());
        map.put(Listing.PARAM_COVER_ASSET_ID, listing.getCoverAssetId());
        return map;
    }

    // update listing in realm from map
    protected static void updateFromMap(Listing listing, Map<String, Object> map) {
        // Does nothing when either argument is null. Only keys present in the map are applied, so
        // absent keys keep their current values. A string key whose value is null sets that field
        // to null.
        if (listing != null && map != null) {
            // An id is taken only while the listing has none, so a later update never changes the
            // primary key. When both keys are present, id wins over objectID.
            if (map.containsKey(Listing.PARAM_ID) && listing.getId() == null) {
                listing.setId((String) map.get(Listing.PARAM_ID));
            } else if (map.containsKey(Listing.PARAM_OBJECT_ID) && listing.getId() == null) {
                listing.setId((String) map.get(Listing.PARAM_OBJECT_ID));
            }
            if (map.containsKey(Listing.PARAM_USER_ID)) {
                listing.setUserId((String)map.get(Listing.PARAM_USER_ID));
            }
            if (map.containsKey(Listing.PARAM_TITLE)) {
                listing.setTitle((String)map.get(Listing.PARAM_TITLE));
            }
            if (map.containsKey(Listing.PARAM_TEXT)) {
                listing.setText((String)map.get(Listing.PARAM_TEXT));
            }
            if (map.containsKey(Listing.PARAM_PRICE)) {
                // Server numbers can arrive as Long, Integer or Double, so each is converted to
                // double; a Long 15, for example, becomes 15.0. Any other type, including null,
                // sets the price to 0.0.
                Object price = map.get(Listing.PARAM_PRICE);
                if (price instanceof Long) {
                    listing.setPrice(Long.valueOf((Long)price).doubleValue());
                } else if (price instanceof Integer) {
                    listing.setPrice(Integer.valueOf((Integer) price).doubleValue());
                } else if (price instanceof Double) {
                    listing.setPrice((Double)price);
                } else {
                    listing.setPrice(0.0);
                }
            }
            if (map.containsKey(Listing.PARAM_RATING)) {
                // Uses the same number handling as price, so an unexpected type resets the rating
                // to 0.0.
                Object rating = map.get(Listing.PARAM_RATING);
                if (rating instanceof Long) {
                    listing.setRating(Long.valueOf((Long)rating).doubleValue());
                } else if (rating instanceof Integer) {
                    listing.setRating(Integer.valueOf((Integer) rating).doubleValue());
                } else if (rating instanceof Double) {
                    listing.setRating((Double)rating);
                } else {
                    listing.setRating(0.0);
                }
            }
            if (map.containsKey(Listing.PARAM_RATINGS_COUNT)) {
                Object ratingsCount = map.get(Listing.PARAM_RATINGS_COUNT);
                // A Long count is narrowed with intValue; any other value is cast to Integer.
                if (ratingsCount instanceof Long) {
                    listing.setRatingsCount(Long.valueOf((Long)ratingsCount).intValue());
                } else {
                    listing.setRatingsCount((Integer)ratingsCount);
                }
            }
            if (map.containsKey(Listing.PARAM_LANGUAGE_CODE)) {
                listing.setLanguageCode((String)map.get(Listing.PARAM_LANGUAGE_CODE));
            }
            if (map.containsKey(Listing.PARAM_CURRENCY)) {
                listing.setCurrency((String)map.get(Listing.PARAM_CURRENCY));
            }
            if (map.containsKey(Listing.PARAM_DELIVERY_TIME)) {
                // Uses the same number handling as price; an unexpected type sets the delivery
                // time to 0.0.
                Object deliveryTime = map.get(Listing.PARAM_DELIVERY_TIME);
                if (deliveryTime instanceof Long) {
                    listing.setDeliveryTime(Long.valueOf((Long) deliveryTime).doubleValue());
                } else if (deliveryTime instanceof Integer) {
                    listing.setDeliveryTime(Integer.valueOf((Integer) deliveryTime).doubleValue());
                } else if (deliveryTime instanceof Double) {
                    listing.setDeliveryTime((Double)deliveryTime);
                } else {
                    listing.setDeliveryTime(0.0);
                }
            }
            if (map.containsKey(Listing.PARAM_TAGS)) {
                // A tags key replaces the whole list. Existing entries are removed first, so an
                // empty tags map leaves the listing with no tags.
                if (listing.getTags() != null) {
                    listing.getTags().removeAll(listing.getTags());
                }
                // The value must be a map from tag name to a map of that tag's fields, the same
                // shape that getAddMap and getEditMap produce.
                Map<String, Object> tagsMap = (Map<String, Object>) map.get(Listing.PARAM_TAGS);
                for (String tagName : tagsMap.keySet()) {
                    Map<String, Object> params = (Map<String, Object>) tagsMap.get(tagName);
                    // Each tag id joins the listing id and the tag name, so listing abc with tag
                    // logo gives abc/logo. This depends on the id having been set earlier in this
                    // method. These puts write into the nested maps of the caller's map.
                    params.put("id", listing.getId()+"/"+tagName);
                    params.put("listingId", listing.getId());
                    params.put("name", tagName);
                    // A listing whose tags field is still null gets a new list before its first
                    // add.
                    if (listing.getTags() == null) {
                        listing.setTags(new RealmList<ListingTag>());
                    }
                    listing.getTags().add(new ListingTag(params));
                }
            }
            if (map.containsKey(Listing.PARAM_APPROVAL_STATUS)) {
                listing.setApprovalStatus((String) map.get(Listing.PARAM_APPROVAL_STATUS));
            }
            if (map.containsKey(Listing.PARAM_APPROVED_AT)) {
                // Timestamps arrive as epoch milliseconds boxed in a Long.
                listing.setApprovedAt(new Date((Long) map.get(Listing.PARAM_APPROVED_AT)));
            }
            if (map.containsKey(Listing.PARAM_REJECTED_REASON)) {
                listing.setRejectedReason((String)map.get(Listing.PARAM_REJECTED_REASON));
            }
            if (map.containsKey(Listing.PARAM_COVER_ASSET_ID)) {
                listing.setCoverAssetId((String)map.get(Listing.PARAM_COVER_ASSET_ID));
            }
            if (map.containsKey(Listing.PARAM_USER_NAME)) {
                listing.setUserName((String)map.get(Listing.PARAM_USER_NAME));
            }
            if (map.containsKey(Listing.PARAM_USER_LOCATION)) {
                listing.setUserLocation((String)map.get(Listing.PARAM_USER_LOCATION));
            }
            if (map.containsKey(Listing.PARAM_USER_OCCUPATION)) {
                listing.setUserOccupation((String)map.get(Listing.PARAM_USER_OCCUPATION));
            }
            if (map.containsKey(Listing.PARAM_USER_AVATAR_URL)) {
                listing.setUserAvatarUrl((String) map.get(Listing.PARAM_USER_AVATAR_URL));
            }
            if (map.containsKey(Listing.PARAM_USER_ENDORSEMENT_NAME)) {
                listing.setUserEndorsementName((String) map.get(Listing.PARAM_USER_ENDORSEMENT_NAME));
            }
            if (map.containsKey(Listing.PARAM_USER_ENDORSEMENT_COUNT)) {
                Object endorsementCount = map.get(Listing.PARAM_USER_ENDORSEMENT_COUNT);
                if (endorsementCount instanceof Long) {
                    listing.setUserEndorsementCount(Long.valueOf((Long)endorsementCount).intValue());
                } else {
                    listing.setUserEndorsementCount((Integer)endorsementCount);
                }
            }
            if (map.containsKey(Listing.PARAM_CREATED_AT)) {
                // createdAt and updatedAt use the same Long millisecond form as approvedAt.
                listing.setCreatedAt(new Date((Long) map.get(Listing.PARAM_CREATED_AT)));
            }
            if (map.containsKey(Listing.PARAM_UPDATED_AT)) {
                listing.setUpdatedAt(new Date((Long) map.get(Listing.PARAM_UPDATED_AT)));
            }
        }
    }

    // update a listing in realm db from map
    public static void update(Listing listing, Map<String, Object> map) {
        // Applies the map to a stored listing inside a write transaction, which Realm requires for
        // changes to managed objects. Does nothing when either argument is null.
        if (listing != null && map != null) {
            try {
                TroopMarket.realmBeginWrite();
                Listing.updateFromMap(listing, map);
                TroopMarket.realmCommitWrite();
            } catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }

    // remove listing
    public static void remove(Listing listing) {
        // Archives the listing instead of deleting it. The row stays in Realm and getById still
        // finds it, but the three list queries below filter it out.
        try {
            TroopMarket.realmBeginWrite();
            listing.setArchived(true);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

    // get cover asset url
    public static String getCoverAssetUrl(Listing listing, AssetCut cut) {
        // Returns null when the listing is null or PublicAsset.getById finds no asset for its
        // coverAssetId.
        String coverAssetUrl = null;
        if (listing != null) {
            PublicAsset asset = PublicAsset.getById(listing.getCoverAssetId());
            if (asset != null) {
                coverAssetUrl = PublicAsset.getImageUrl(asset, cut);
            }
        }
        return coverAssetUrl;
    }

    // add tag to listing
    public static void addTag(Listing listing, ListingTag tag) {
        // A tag whose name already exists on the listing is skipped, which keeps names unique in
        // the list. The check runs before the transaction opens.
        if (listing != null && tag != null && !Listing.hasTag(listing, tag.getName())) {
            try {
                TroopMarket.realmBeginWrite();
                if (listing.getTags() == null) {
                    listing.setTags(new RealmList<ListingTag>());
                }
                // Index 0 puts the newest tag first, and getAddMap and getEditMap walk the list in
                // this order.
                listing.getTags().add(0, tag); // add at beginning
                TroopMarket.realmCommitWrite();
            } catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }

    // check if a listing has tag
    public static boolean hasTag(Listing listing, String tagName) {
        // The name match is exact and case-sensitive, unlike the case-insensitive tag search in
        // the queries below.
        return Listing.getTagByName(listing, tagName) != null;
    }

    // get a tag by name
    public static ListingTag getTagByName(Listing listing, String tagName) {
        // The listing must not be null. A listing with no tag list is treated as having no tags.
        if (listing.getTags() == null) {
            return null;
        }
        // Queries only this listing's own tag list and returns the first tag named exactly
        // tagName, or null if there is none.
        return (ListingTag)listing.getTags().where().equalTo("name", tagName).findFirst();
    }

    // select/unselect listing
    public static void setSelected(Listing listing, boolean selected) {
        // Static version of the instance setter that wraps the change in a write transaction, for
        // listings already stored in Realm.
        try {
            TroopMarket.realmBeginWrite();
            listing.setSelected(selected);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

    // get number of approved & not archived listings by tag query
    public static int getNumApprovedListingsByQuery(@NonNull String[] tags) {
        int count = 0;
        // Returns 0 for an empty array or when the first entry is blank after trimming; later
        // entries are not checked here.
        if (tags.length > 0 && !tags[0].trim().isEmpty()) {
            try {
                RealmQuery query = TroopMarket.getRealm().where(Listing.class)
                        .equalTo(Listing.PARAM_APPROVAL_STATUS, Listing.APPROVAL_STATUS_APPROVED)
                        .equalTo("archived", false);
                for (String tag : tags) {
                    // Each term adds a case-insensitive substring match on the names of the
                    // listing's tags, and Realm combines the conditions with AND, so every term
                    // must match some tag name. For example, the term des matches a tag named
                    // Design.
                    query.contains(Listing.PARAM_TAGS+"."+"name", tag, Case.INSENSITIVE);
                }
                // Realm's count() returns a long, which is cast to int here.
                count = (int)query.count();
            } catch (TroopMarket.RealmException|IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    // get approved & not archived listings by tag query
    public static List<Listing> getApprovedListingsByQuery(@NonNull String[] tags, String sortBy, Sort sortOrder) {
        // Uses the same guard as the count query, returning null for an empty array, a blank first
        // entry, or a query that throws.
        if (tags.length > 0 && !tags[0].trim().isEmpty()) {
            try {
                RealmQuery query = TroopMarket.getRealm().where(Listing.class)
                        .equalTo(Listing.PARAM_APPROVAL_STATUS, Listing.APPROVAL_STATUS_APPROVED)
                        .equalTo("archived", false);
                for (String tag : tags) {
                    query.contains(Listing.PARAM_TAGS+"."+"name", tag, Case.INSENSITIVE);
                }
                // sortBy must name a Listing field. An unknown name throws
                // IllegalArgumentException, which is caught here and leads to the null return.
                return query.sort(sortBy, sortOrder).findAll();
            } catch (TroopMarket.RealmException|IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // get approved & not archived listings by user within current language
    public static List<Listing> getListingsByUser(@NonNull String userId, String sortBy, Sort sortOrder) {
        // Passes null, so no listing is excluded.
        return Listing.getListingsByUser(userId, sortBy, sortOrder, null);
    }

    // get approved & not archived listings by user within current language
    public static List<Listing> getListingsByUser(@NonNull String userId, String sortBy, Sort sortOrder, String excludeListingId) {
        // Limits results to the given user, the app's current language, and approved, non-archived
        // listings; a non-null excludeListingId also drops that one id.
        List<Listing> listings = null;
        try {
            RealmQuery query = TroopMarket.getRealm().where(Listing.class)
                    .equalTo(Listing.PARAM_USER_ID, userId)
                    .equalTo(Listing.PARAM_LANGUAGE_CODE, TroopMarket.getCurrentLanguageCode())
                    .equalTo(Listing.PARAM_APPROVAL_STATUS, Listing.APPROVAL_STATUS_APPROVED)
                    .equalTo("archived", false);
            if (excludeListingId != null) {
                query.notEqualTo(Listing.PARAM_ID, excludeListingId);
            }
            // On any caught exception listings stays null, so callers must handle a null result as
            // well as an empty one.
            listings = query.sort(sortBy, sortOrder).findAll();
        } catch (TroopMarket.RealmException|IllegalArgumentException e) {
            e.printStackTrace();
        }
        return listings;
    }

}

/*
 * Stores one tag attached to a listing as a Realm object, with an optional featured flag and time.
 * A tag is built either from a listing id and a name, which together also give its primary key, or
 * from a map through updateFromMap. getById, create and remove read, insert-or-replace and delete
 * tags in Realm, printing a caught RealmException rather than throwing it.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;
import java.util.Map;

@RealmClass
public class ListingTag extends RealmObject {
    public static final String PARAM_FEATURED = "featured";
    public static final String PARAM_FEATURED_AT = "featuredAt";
    public static final String PARAM_ID = "id";
    public static final String PARAM_LISTING_ID = "listingId";
    public static final String PARAM_NAME = "name";

    @PrimaryKey
    private String id;
    @Required
    @Index
    private String listingId;
    private String name;
    private boolean featured;
    private Date featuredAt;

    // region Constructors
    public ListingTag(){
    }

    /**
     * The id joins the listing id and name with a slash, so listing "abc" and name "sale" give
     * "abc/sale"; the same name on the same listing always yields the same key, and create then
     * replaces the stored tag instead of adding a second one.
     */
    public ListingTag(String listingId, String name){
        setListingId(listingId);
        setName(name);
        setId(getListingId() + "/" + getName());
    }

    /**
     * Unlike the two-argument constructor, this leaves the id null unless the map has an id key;
     * it is not derived from the listing and name.
     */
    public ListingTag(Map<String, Object> map){
        updateFromMap(this, map);
    }
    // endregion

    // region Getters
    public String getId() {
        return id;
    }

    public String getListingId() {
        return listingId;
    }

    public String getName() {
        return name;
    }

    public boolean isFeatured() {
        return featured;
    }

    public Date getFeaturedAt() {
        return featuredAt;
    }
    // endregion
    
    // region Setters
    public void setId(String id) {
        this.id = id;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setFeaturedAt(Date featuredAt) {
        this.featuredAt = featuredAt;
    }
    // endregion
    
    // region Operations
    public static ListingTag getById(String id){
        // Null when no tag has this id or when the query throws.
        ListingTag result = null;

        try {
            RealmQuery<ListingTag> query = TroopMarket.getRealm().where(ListingTag.class);
            query.equalTo(PARAM_ID, id);
            result = query.findFirst();
        }
        catch (IllegalArgumentException | TroopMarket.RealmException e){
            e.printStackTrace();
        }

        return result;
    }

    public static ListingTag create(ListingTag listingTag){
        ListingTag result = null;
        try {
            // Runs inside the write opened by realmBeginWrite and returns the managed copy; the
            // result stays null if a RealmException occurs.
            result = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(listingTag);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e){
            e.printStackTrace();
        }
        return result;
    }

    public static void remove(ListingTag tag){
        try{
            TroopMarket.realmBeginWrite();
            // The tag must be managed, and the delete must happen while the write is open.
            tag.deleteFromRealm();
            TroopMarket.realmCommitWrite();
        }
        catch (TroopMarket.RealmException e){
            e.printStackTrace();
        }
    }
    // endregion

    // region Helper methods
    protected static void updateFromMap(ListingTag listingTag, Map<String, Object> map) {
        if (listingTag != null && map != null) {
            // An id that is already set, for example by the two-argument constructor, is kept.
            if (map.containsKey(PARAM_ID) && listingTag.getId() == null) {
                listingTag.setId((String) map.get(PARAM_ID));
            }
            if (map.containsKey(PARAM_LISTING_ID)) {
                listingTag.setListingId((String) map.get(PARAM_LISTING_ID));
            }
            if (map.containsKey(PARAM_NAME)) {
                listingTag.setName((String) map.get(PARAM_NAME));
            }
            if (map.containsKey(PARAM_FEATURED)) {
                // Needs a Boolean value, and a null value fails when it is unboxed; featuredAt
                // below likewise needs a Long of epoch milliseconds.
                listingTag.setFeatured((boolean) map.get(PARAM_FEATURED));
            }
            if (map.containsKey(PARAM_FEATURED_AT)) {
                listingTag.setFeaturedAt(new Date((long) map.get(PARAM_FEATURED_AT)));
            }
        }
    }
    // endregion
}

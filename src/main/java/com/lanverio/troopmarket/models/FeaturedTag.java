/*
 * A Realm-persisted tag that groups featured listings, with cover image URLs in three sizes, a
 * numeric order, created and updated timestamps and an archived flag. Instances are filled from a
 * nested map by updateFromMap, which both constructors and update share; cover URLs come from a
 * "cover" sub-map and listings from a map keyed by listing id. The static helpers wrap reads and
 * writes in the app-wide Realm, with each write bracketed by TroopMarket.realmBeginWrite and
 * realmCommitWrite. getSortedFeaturedListings filters a tag's listings and orders them by the
 * featuredAt date of the matching tag on each listing.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RealmClass
public class FeaturedTag extends RealmObject {

    /**
     * These keys serve as map keys in updateFromMap; PARAM_NAME is also the Realm field name used
     * in getByName's query, and PARAM_FEATURED is matched against the listings' tags field in
     * getSortedFeaturedListings.
     */
    public static final String PARAM_NAME = "name";
    public static final String PARAM_COVER = "cover";
    public static final String PARAM_COVER_SMALL_URL = "smallUrl";
    public static final String PARAM_COVER_MEDIUM_URL = "mediumUrl";
    public static final String PARAM_COVER_LARGE_URL = "largeUrl";
    public static final String PARAM_ORDER = "order";
    public static final String PARAM_FEATURED_LISTINGS = "featuredListings";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";
    public static final String PARAM_FEATURED = "featured";

    /**
     * Because name is the primary key, copyToRealmOrUpdate in create overwrites any stored tag
     * with the same name instead of adding a second one.
     */
    @PrimaryKey
    private String name;
    private String coverSmallUrl;
    private String coverMediumUrl;
    private String coverLargeUrl;
    /**
     * Defaults to 1 in both constructors, and updateFromMap also falls back to 1 when the supplied
     * value is not a Long, Integer or Double.
     */
    private double order;
    private Date createdAt;
    private Date updatedAt;
    private RealmList<Listing> featuredListings;
    /**
     * remove sets this flag instead of deleting the row, and getByName does not filter on it, so
     * archived tags are still found by name.
     */
    private boolean archived;




    public FeaturedTag() {
        super();

        // Defaults are set before any map is applied, so values from the map take precedence.
        this.setOrder(1);
        this.setArchived(false);
    }

    public FeaturedTag(Map<String, Object> body) {
        super();

        this.setOrder(1);
        this.setArchived(false);
        // The object is still unmanaged here, so updateFromMap can set fields without a write
        // transaction.
        updateFromMap(this, body);
    }


    public String getName() { return this.name;}
    public void setName(String name) { this.name = name; }

    public String getCoverSmallUrl() { return this.coverSmallUrl;}
    public void setCoverSmallUrl(String coverSmallUrl) { this.coverSmallUrl = coverSmallUrl; }

    public String getCoverMediumUrl() { return this.coverMediumUrl;}
    public void setCoverMediumUrl(String coverMediumUrl) { this.coverMediumUrl = coverMediumUrl; }

    public String getCoverLargeUrl() { return this.coverLargeUrl;}
    public void setCoverLargeUrl(String coverLargeUrl) { this.coverLargeUrl = coverLargeUrl; }

    public double getOrder() { return this.order;}
    public void setOrder(double order) { this.order = order; }

    public Date getCreatedAt() { return this.createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }

    public Date getUpdatedAt() { return this.updatedAt; }
    public void setUpdatedAt(Date updatedAt) { this.updatedAt = updatedAt; }

    public boolean isArchived() { return this.archived; }
    public void setArchived(boolean archived) { this.archived = archived; }

    public RealmList<Listing> getFeaturedListings() { return this.featuredListings; }
    public void setFeaturedListings(RealmList<Listing> featuredListings) { this.featuredListings = featuredListings; }

    /**
     * Returns null when no tag matches or when the query throws one of the caught exceptions.
     */
    public static FeaturedTag getByName(String name) {
        FeaturedTag foundTag = null;
        try {
            RealmQuery<FeaturedTag> query = TroopMarket.getRealm().where(FeaturedTag.class);
            query.equalTo(PARAM_NAME, name);
            foundTag = query.findFirst();
        } catch (TroopMarket.RealmException | IllegalArgumentException e) { e.printStackTrace(); }

        return foundTag;
    }

    public static FeaturedTag create(FeaturedTag foundFeaturedTag) {
        FeaturedTag createdTag = null;
        try {
            Realm realm = TroopMarket.realmBeginWrite();
            // Returns the managed copy; the passed object itself remains unmanaged, so callers
            // should keep using the returned value.
            createdTag = realm.copyToRealmOrUpdate(foundFeaturedTag);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) { e.printStackTrace(); }
        return createdTag;
    }

    /**
     * Builds an unmanaged tag from the map, then persists it through create(FeaturedTag).
     */
    public static FeaturedTag create(Map<String, Object> body) {
        FeaturedTag createdTag = new FeaturedTag(body);
        return create(createdTag);
    }

    /**
     * Only keys present in the body are applied, so a partial map leaves the other fields as they
     * were; a key present with a null value sets the field to null. For a managed tag this must
     * run inside a write transaction, as update arranges.
     */
    protected static void updateFromMap(FeaturedTag foundFeaturedTag, Map<String, Object> body) {
        if (foundFeaturedTag == null || body == null) return;

        if (body.containsKey(PARAM_NAME)) {
            foundFeaturedTag.setName((String) body.get(PARAM_NAME));
        }

        if (body.containsKey(PARAM_COVER)) {
            // The cover value must itself be a map; each of its three URL keys is optional.
            Map<String, Object> coverMap = (Map<String, Object>) body.get(PARAM_COVER);
            if (coverMap.containsKey(PARAM_COVER_SMALL_URL)) {
                foundFeaturedTag.setCoverSmallUrl((String) coverMap.get(PARAM_COVER_SMALL_URL));
            }
            if (coverMap.containsKey(PARAM_COVER_MEDIUM_URL)) {
                foundFeaturedTag.setCoverMediumUrl((String) coverMap.get(PARAM_COVER_MEDIUM_URL));
            }
            if (coverMap.containsKey(PARAM_COVER_LARGE_URL)) {
                foundFeaturedTag.setCoverLargeUrl((String) coverMap.get(PARAM_COVER_LARGE_URL));
            }
        }

        if (body.containsKey(PARAM_ORDER)) {
            Object temp = body.get(PARAM_ORDER);
            // For example, a Long 3 becomes 3.0 and an Integer 2 becomes 2.0, while a String "5"
            // leaves the order at 1.
            double order = 1;
            if (temp instanceof Long) order = Long.valueOf((Long) temp).doubleValue();
            else if (temp instanceof Integer) order = Integer.valueOf((Integer) temp).doubleValue();
            else if (temp instanceof Double) order = (Double) temp;
            foundFeaturedTag.setOrder(order);
        }

        if (body.containsKey(PARAM_FEATURED_LISTINGS)) {
            // Removing the list from itself empties it, so the incoming map replaces the previous
            // listings rather than adding to them.
            if (foundFeaturedTag.getFeaturedListings() != null) {
                foundFeaturedTag.getFeaturedListings().removeAll(foundFeaturedTag.getFeaturedListings());
            }

            Map<String, Object> featuredListingsMapList = (Map<String, Object>) body.get(PARAM_FEATURED_LISTINGS);
            for (Map.Entry<String, Object> mapEntry : featuredListingsMapList.entrySet()) {
                String listingId = mapEntry.getKey();
                Map<String, Object> listingMap = (Map<String, Object>) mapEntry.getValue();
                // The listing id exists only as the map key, so it is written into the caller's
                // value map under "id" before Listing is built from it.
                listingMap.put("id", listingId);
                // An unmanaged tag may have no list yet, so one is created on first use.
                if (foundFeaturedTag.getFeaturedListings() == null) {
                    foundFeaturedTag.setFeaturedListings(new RealmList<>());
                }
                foundFeaturedTag.getFeaturedListings().add(new Listing(listingMap));
            }
        }

        if (body.containsKey(PARAM_CREATED_AT)) {
            // Timestamps must arrive as Long epoch milliseconds; the cast fails for any other
            // type.
            foundFeaturedTag.setCreatedAt(new Date((Long) body.get(PARAM_CREATED_AT)));
        }

        if (body.containsKey(PARAM_UPDATED_AT)) {
            foundFeaturedTag.setUpdatedAt(new Date((Long) body.get(PARAM_UPDATED_AT)));
        }
    }

    /**
     * Does nothing on a null tag or body; otherwise every change from the map is applied within a
     * single write transaction.
     */
    public static void update(FeaturedTag foundFeaturedTag, Map<String, Object> body) {
        if (foundFeaturedTag == null || body == null) return;
        try {
            TroopMarket.realmBeginWrite();

            updateFromMap(foundFeaturedTag, body);

            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {e.printStackTrace();}
    }

    /**
     * A soft delete: the tag stays stored with archived set to true.
     */
    public static void remove(FeaturedTag tag) {
        try {
            TroopMarket.realmBeginWrite();
            tag.setArchived(true);

            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {e.printStackTrace();}
    }

    /**
     * Returns null when the tag or its listing list is null, and an empty list when no listing
     * passes the filters.
     */
    public static List<Listing> getSortedFeaturedListings(FeaturedTag tag, final Sort sortDirection) {
        List<Listing> listings = null;

        if (tag != null && tag.getFeaturedListings() != null) {
            final String tagName = tag.getName();
            // Only listings with a tag whose featured flag is true are kept, and of those only the
            // listings whose tag named after this one has a non-null featuredAt, which the
            // comparator below relies on.
            RealmResults<Listing> results = tag.getFeaturedListings().where().equalTo("tags." + PARAM_FEATURED, true).findAll();
            listings = new ArrayList<>(results); // Copy into a plain list so it can be sorted
            for (Iterator<Listing> it = listings.iterator(); it.hasNext(); ) {
                ListingTag ownTag = Listing.getTagByName(it.next(), tagName);
                if (ownTag == null || ownTag.getFeaturedAt() == null) it.remove();
            }
            if (!listings.isEmpty()) {
                Collections.sort(listings, new Comparator<Listing>() {
                    @Override
                    public int compare(Listing one, Listing two) {
                        ListingTag oneTag = Listing.getTagByName(one, tagName);
                        ListingTag twoTag = Listing.getTagByName(two, tagName);
                        // The direction is checked on every comparison: ASCENDING puts the
                        // earliest featuredAt first, and any other value reverses the order. For
                        // example, with dates in January and March, ascending yields January then
                        // March.
                        if (sortDirection.equals(Sort.ASCENDING)) {
                            return oneTag.getFeaturedAt().compareTo(twoTag.getFeaturedAt());
                        } else {
                            return twoTag.getFeaturedAt().compareTo(oneTag.getFeaturedAt());
                        }
                    }
                });
            }
        }

        return listings;
    }
}

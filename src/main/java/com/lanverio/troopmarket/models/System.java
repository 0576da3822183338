/*
 * Holds one app-wide settings record in Realm: three default avatar URLs, a list of categories, a
 * list of tags and two timestamps, all filled from a nested Map. create builds an unmanaged copy
 * from the map and stores it. update reapplies a map to a stored record inside a write. Both go
 * through updateFromMap, which changes only the fields whose keys are present. The static getters
 * look up a single category or tag by id, return categories sorted by their order field, or choose
 * an avatar URL by size.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.RealmClass;

import java.util.Date;
import java.util.List;
import java.util.Map;

@RealmClass
public class System extends RealmObject {

    public final static String PARAM_DEFAULT_AVATAR = "defaultAvatar";
    public final static String PARAM_DEFAULT_AVATAR_SMALL_URL = "smallUrl";
    public final static String PARAM_DEFAULT_AVATAR_MEDIUM_URL = "mediumUrl";
    public final static String PARAM_DEFAULT_AVATAR_LARGE_URL = "largeUrl";
    public final static String PARAM_CATEGORIES = "categories";
    public final static String PARAM_TAGS = "tags";
    public final static String PARAM_CREATED_AT = "createdAt";
    public final static String PARAM_UPDATED_AT = "updatedAt";

    /**
     * The three sizes of default avatar come from the nested map under PARAM_DEFAULT_AVATAR, not
     * from top-level keys.
     */
    private String defaultAvatarSmallUrl;
    private String defaultAvatarMediumUrl;
    private String defaultAvatarLargeUrl;
    /**
     * These lists are null until a map supplies the matching key; every reader checks for null
     * first.
     */
    private RealmList<SystemCategory> categories;
    private RealmList<SystemTag> tags;
    private Date createdAt;
    private Date updatedAt;

    public System() {}

    /**
     * This builds an unmanaged object. It becomes stored only when passed to copyToRealm, as
     * create does.
     */
    public System(Map<String, Object> systemMap) {
        updateFromMap(this, systemMap);
    }


    public String getDefaultAvatarSmallUrl() {
        return defaultAvatarSmallUrl;
    }

    public void setDefaultAvatarSmallUrl(final String defaultAvatarSmallUrl) {
        this.defaultAvatarSmallUrl = defaultAvatarSmallUrl;
    }

    public String getDefaultAvatarMediumUrl() {
        return defaultAvatarMediumUrl;
    }

    public void setDefaultAvatarMediumUrl(final String defaultAvatarMediumUrl) {
        this.defaultAvatarMediumUrl = defaultAvatarMediumUrl;
    }

    public String getDefaultAvatarLargeUrl() {
        return defaultAvatarLargeUrl;
    }

    public void setDefaultAvatarLargeUrl(final String defaultAvatarLargeUrl) {
        this.defaultAvatarLargeUrl = defaultAvatarLargeUrl;
    }


    public RealmList<SystemCategory> getCategories() {
        return categories;
    }

    public void setCategories(final RealmList<SystemCategory> categories) {
        this.categories = categories;
    }

    public RealmList<SystemTag> getTags() {
        return tags;
    }

    public void setTags(final RealmList<SystemTag> tags) {
        this.tags = tags;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(final Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(final Date updatedAt) {
        this.updatedAt = updatedAt;
    }


    /**
     * System has no primary key, so copyToRealm always inserts a new row; calling create twice
     * leaves two records. The result is null if the write throws.
     */
    public static System create(Map<String, Object> systemMap) {
        System systemRealm = null;
        try {
            Realm realm = TroopMarket.realmBeginWrite();
            systemRealm = realm.copyToRealm(new System(systemMap));
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
        return systemRealm;
    }

    public static void update(System system, Map<String, Object> systemMap) {
        if(system == null || systemMap == null) return;
        try {
            // The returned Realm is not needed here. The begin call is still required because a
            // managed System may only be changed inside a write.
            TroopMarket.realmBeginWrite();
            updateFromMap(system, systemMap);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields whose keys are missing keep their old values. The timestamps must be boxed Long epoch
     * milliseconds, since the (long) cast unboxes a Long. An Integer value throws
     * ClassCastException, and a value of 1700000000000 becomes that Date.
     */
    protected static void updateFromMap(System system, final Map<String, Object> systemMap) {
        if(system == null || systemMap == null) return;

        // Default Avatar
        if (systemMap.containsKey(PARAM_DEFAULT_AVATAR)) {
            // The value under PARAM_DEFAULT_AVATAR must be a Map. Each URL key in it is optional
            // and is applied on its own.
            Map avatarAssetMap = (Map) systemMap.get(PARAM_DEFAULT_AVATAR);
            if (avatarAssetMap.containsKey(PARAM_DEFAULT_AVATAR_SMALL_URL)) {
                system.setDefaultAvatarSmallUrl((String) avatarAssetMap.get(PARAM_DEFAULT_AVATAR_SMALL_URL));
            }
            if (avatarAssetMap.containsKey(PARAM_DEFAULT_AVATAR_MEDIUM_URL)) {
                system.setDefaultAvatarMediumUrl((String) avatarAssetMap.get(PARAM_DEFAULT_AVATAR_MEDIUM_URL));
            }
            if (avatarAssetMap.containsKey(PARAM_DEFAULT_AVATAR_LARGE_URL)) {
                system.setDefaultAvatarLargeUrl((String) avatarAssetMap.get(PARAM_DEFAULT_AVATAR_LARGE_URL));
            }
        }

        // Categories
        if (systemMap.containsKey(PARAM_CATEGORIES)) {
            // The list is emptied first so that, afterwards, it holds exactly the categories in
            // this map; a category absent from the map drops out.
            if(system.getCategories() != null)
                system.getCategories().removeAll(system.getCategories());
            Map<String, Object> Categories = (Map) systemMap.get(PARAM_CATEGORIES);
            for (Map.Entry<String, Object> entry : Categories.entrySet()) {
                // Each entry maps a category id to that category's own field map. The id comes
                // from the outer key, not from inside the value.
                Map<String, Object> categoryMap = (Map) entry.getValue();
                // Writing the id into the inner map changes the caller's map. For example, {"c1":
                // {"name": "Shoes"}} yields a SystemCategory with id "c1" and name "Shoes".
                categoryMap.put(SystemCategory.PARAM_ID, entry.getKey());
                if (system.getCategories() == null) {
                    system.setCategories(new RealmList<>());
                }
                // The list follows the map's iteration order, which is why readers sort by order
                // instead of relying on position.
                system.getCategories().add(new SystemCategory(categoryMap));
            }
        }

        // Tags
        if (systemMap.containsKey(PARAM_TAGS)) {
            // Tags are replaced the same way as categories: the list is cleared, then rebuilt with
            // the outer map key as each tag's id.
            if(system.getTags() != null)
                system.getTags().removeAll(system.getTags());
            Map<String, Object> userTagsMap = (Map) systemMap.get(PARAM_TAGS);
            for (Map.Entry<String, Object> entry : userTagsMap.entrySet()) {
                Map<String, Object> userTagMap = (Map) entry.getValue();
                userTagMap.put(SystemTag.PARAM_ID, entry.getKey());
                if (system.getTags() == null) {
                    system.setTags(new RealmList<>());
                }
                system.getTags().add(new SystemTag(userTagMap));
            }
        }

        // CreatedAt
        if (systemMap.containsKey(PARAM_CREATED_AT))
            system.setCreatedAt(new Date((long) systemMap.get(PARAM_CREATED_AT)));

        // UpdatedAt
        if (systemMap.containsKey(PARAM_UPDATED_AT))
            system.setUpdatedAt(new Date((long) systemMap.get(PARAM_UPDATED_AT)));

    }

    /**
     * The cut argument must not be null, since a switch on a null enum throws
     * NullPointerException.
     */
    public static String getDefaultAvatarUrl(System system, AssetCut cut) {
        if(system == null) return null;
        switch (cut) {
            case SMALL:
                return system.getDefaultAvatarSmallUrl();
            case MEDIUM:
                return system.getDefaultAvatarMediumUrl();
            // ORIGINAL falls through to LARGE, because no separate original-size avatar is stored.
            case ORIGINAL:
            case LARGE:
                return system.getDefaultAvatarLargeUrl();
            default:
                return null;
        }
    }


    public static SystemCategory getCategoryById(System system, String id) {
        // The search covers only the categories linked from this record, not every SystemCategory
        // stored in Realm.
        if(system == null || system.getCategories() == null || system.getCategories().isEmpty()) return null;
        SystemCategory systemCategory = system.getCategories().where().equalTo(SystemCategory.PARAM_ID, id).findFirst();
        return systemCategory;
    }

    public static List<SystemCategory> getSortedCategories(System system) {
        if(system == null || system.getCategories() == null) return null;
        // Ascending by order, so 0.5 comes before 1.0, and categories whose map had no order keep
        // the default of 1.0.
        List<SystemCategory> sortedSystemCategories = system.getCategories().where().sort(SystemCategory.PARAM_ORDER, Sort.ASCENDING).findAll();
        return sortedSystemCategories;
    }

    public static SystemTag getTagById(System system, String id) {
        if(system == null || system.getTags() == null || system.getTags().isEmpty()) return null;
        SystemTag systemTag = system.getTags().where().equalTo(SystemTag.PARAM_ID, id).findFirst();
        return systemTag;
    }

    public static List<SystemTag> getSortedTagsCategories(System system) {
        if(system == null || system.getTags() == null) return null;
        List<SystemTag> sortedSystemTags = system.getTags().where().sort("order", Sort.ASCENDING).findAll();
        return sortedSystemTags;
    }

}

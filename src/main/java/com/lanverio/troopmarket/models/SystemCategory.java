/*
 * Defines a category stored in Realm with an id key, a name, three cover URLs and a numeric sort
 * order. Objects are filled from a Map by updateFromMap, which both System and the map constructor
 * use. getById looks a category up across the whole Realm returned by TroopMarket.getRealm().
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Map;

@RealmClass
public class SystemCategory extends RealmObject {

    public final static String PARAM_ID = "id";
    public final static String PARAM_NAME = "name";
    public final static String PARAM_COVER = "cover";
    public final static String PARAM_COVER_SMALL_URL = "smallUrl";
    public final static String PARAM_COVER_MEDIUM_URL = "mediumUrl";
    public final static String PARAM_COVER_LARGE_URL = "largeUrl";
    /**
     * PARAM_ORDER is also used by System.getSortedCategories as the sort column, so renaming the
     * order field means changing this string too.
     */
    public final static String PARAM_ORDER = "order";

    /**
     * The id is the primary key, so two categories with the same id cannot both be stored.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String smallUrl;
    private String mediumUrl;
    private String largeUrl;
    /**
     * order is a double so that fractional values such as 1.5 can slot between whole-number
     * positions.
     */
    private double order;

    /**
     * Both constructors start order at 1.0, so a map without an order key still sorts at 1.0
     * rather than at 0.
     */
    public SystemCategory() {
        order = 1.0;
    }

    public SystemCategory(Map<String, Object> systemCategoryMap) {
        order = 1.0;
        updateFromMap(this, systemCategoryMap);
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(final String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public void setMediumUrl(final String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setLargeUrl(final String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public double getOrder() {
        return order;
    }

    public void setOrder(final double order) {
        this.order = order;
    }

    /**
     * Searches every stored SystemCategory, unlike System.getCategoryById, which only searches one
     * record's list. A caught Realm or argument error returns null.
     */
    public static SystemCategory getById(String id) {
        try {
            RealmQuery<SystemCategory> query = TroopMarket.getRealm().where(SystemCategory.class);
            query.equalTo(PARAM_ID, id);
            SystemCategory systemCategory = query.findFirst();
            return systemCategory;
        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The id is applied only while it is still null, so a later map cannot change an existing key.
     * The name and URL values are cast to String, so any other type throws ClassCastException.
     */
    protected static void updateFromMap(SystemCategory systemCategory, final Map<String, Object> systemCategoryMap) {
        if(systemCategory == null || systemCategoryMap == null) return;

        // Id
        if (systemCategoryMap.containsKey(PARAM_ID) && systemCategory.getId() == null)
            systemCategory.setId((String) systemCategoryMap.get(PARAM_ID));

        // Name
        if (systemCategoryMap.containsKey(PARAM_NAME))
            systemCategory.setName((String) systemCategoryMap.get(PARAM_NAME));

        // Cover
        if (systemCategoryMap.containsKey(PARAM_COVER)) {
            // The cover is a nested map. Each size key in it is optional, and a missing size keeps
            // its old URL.
            Map assetCoverMap = (Map) systemCategoryMap.get(PARAM_COVER);
            if (assetCoverMap.containsKey(PARAM_COVER_SMALL_URL)) {
                systemCategory.setSmallUrl((String) assetCoverMap.get(PARAM_COVER_SMALL_URL));
            }
            if (assetCoverMap.containsKey(PARAM_COVER_MEDIUM_URL)) {
                systemCategory.setMediumUrl((String) assetCoverMap.get(PARAM_COVER_MEDIUM_URL));
            }
            if (assetCoverMap.containsKey(PARAM_COVER_LARGE_URL)) {
                systemCategory.setLargeUrl((String) assetCoverMap.get(PARAM_COVER_LARGE_URL));
            }
        }

        // Order
        if (systemCategoryMap.containsKey(PARAM_ORDER)){
            // Accepts Long or Double values, anything else falls back to 1.0
            double order;
            Object orderObject = systemCategoryMap.get(PARAM_ORDER);
            // For example, Long 3 becomes 3.0 and Double 2.5 stays 2.5, while Integer 3 matches
            // neither branch and becomes 1.0.
            if(orderObject instanceof Long) {
                order = Long.valueOf((Long)orderObject).doubleValue();
            }
            else if(orderObject instanceof Double) {
                order =  (Double) orderObject;
            }
            else {
                order = 1.0;
            }

            // The order is set only when the key is present, so an update map without it leaves
            // the current order unchanged.
            systemCategory.setOrder(order);
        }
    }

}

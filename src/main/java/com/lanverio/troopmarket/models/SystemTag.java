/*
 * Defines a tag stored in Realm with an id key and a name, filled from a Map by updateFromMap and
 * found across the whole Realm by getById.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Map;

@RealmClass
public class SystemTag extends RealmObject {

    public final static String PARAM_ID = "id";
    public final static String PARAM_NAME = "name";

    /**
     * The id is the primary key, so it is unique among stored tags. System fills it from the outer
     * map key.
     */
    @PrimaryKey
    private String id;
    private String name;

    public SystemTag() {
    }

    public SystemTag(Map<String, Object> systemTagMap) {
        updateFromMap(this, systemTagMap);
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

    /**
     * Searches every stored SystemTag, not just one System's list. A caught Realm or argument
     * error returns null.
     */
    public static SystemTag getById(String id) {
        try {
            RealmQuery<SystemTag> query = TroopMarket.getRealm().where(SystemTag.class);
            query.equalTo(PARAM_ID, id);
            SystemTag systemTag = query.findFirst();
            return systemTag;
        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The id is taken from the map only while still null, so it never changes once set. Both
     * values are cast to String, so other types throw ClassCastException.
     */
    protected static void updateFromMap(SystemTag systemTag, final Map<String, Object> systemTagMap) {
        if(systemTag == null || systemTagMap == null) return;
        // Id
        if (systemTagMap.containsKey(PARAM_ID) && systemTag.getId() == null)
            systemTag.setId((String) systemTagMap.get(PARAM_ID));

        // Name
        if (systemTagMap.containsKey(PARAM_NAME))
            systemTag.setName((String) systemTagMap.get(PARAM_NAME));
    }

}

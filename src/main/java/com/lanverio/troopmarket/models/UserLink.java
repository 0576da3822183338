/*
 * Stores a user's external profile links as Realm objects and routes their reads and writes
 * through the shared Realm held by TroopMarket. A link is built unmanaged, either by init or from
 * a key-value map via updateFromMap, and then persisted by create inside a begin/commit write
 * pair. Edits to stored links go through update, which runs the same map parsing inside a write
 * transaction. Queries filter on the indexed userId, and caught failures are printed and turn into
 * null results.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@RealmClass
public class UserLink extends RealmObject {

    /**
     * These keys serve both as map keys in updateFromMap and getAddMap and as Realm query field
     * names, so each must match its field's name exactly.
     */
    public static final String PARAM_ID = "id";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_LINK_TYPE = "linkType";
    public static final String PARAM_LINK_URL = "linkUrl";
    public static final String PARAM_LINK_EMAIL = "linkEmail";
    public static final String PARAM_LINK_HANDLE = "linkHandle";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    @PrimaryKey
    @Getter @Setter private String id;
    @Index @Required @Getter @Setter private String userId;

    /**
     * getUserLinkByType compares this against UserLinkType.name(), so a lookup by type only finds
     * values stored as the constant name.
     */
    @Getter @Setter private String linkType;
    @Getter @Setter private String linkUrl;
    @Getter @Setter private String linkEmail;
    @Getter @Setter private String linkHandle;

    @Getter @Setter private Date createdAt;
    @Getter @Setter private Date updatedAt;

    public UserLink() {
        // Default constructor
    }

    public UserLink(Map<String, Object> params) {
        // Parse params and assign to relevant fields
        updateFromMap(this, params);
    }

    /**
     * Returns null when no row has this primary key or when a caught Realm or argument error
     * occurs, so callers must check for null.
     */
    public static UserLink getById(String id) {
        UserLink userLink = null;

        try {
            RealmQuery<UserLink> query = TroopMarket.getRealm().where(UserLink.class);
            query.equalTo(PARAM_ID, id);
            userLink = query.findFirst();
        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return userLink;
    }

    /**
     * The link stays unmanaged until it is passed to create, with its id, the logged-in owner and
     * both server-time stamps already set.
     */
    public static UserLink init() {
        UserLink link = new UserLink();
        link.setId(TroopMarket.generateAutoId());
        link.setUserId(TroopMarket.getLoggedInUserId());
        link.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));
        link.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));

        return link;
    }

    /**
     * copyToRealmOrUpdate inserts the link or replaces the stored row with the same id, and
     * returns the managed copy. Returns null if a caught Realm error occurs.
     */
    public static UserLink create(UserLink link) {
        UserLink created = null;

        try {
            created = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(link);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }

        return created;
    }

    /**
     * Because the map is parsed into a new link first, an id given in the map becomes the primary
     * key that decides between insert and replace.
     */
    public static UserLink create(Map<String, Object> params) {
        UserLink link = new UserLink(params);
        return create(link);
    }

    /**
     * The link must be managed, and deleteFromRealm is called between begin and commit because
     * Realm only allows deletions inside a write transaction.
     */
    public static void remove(UserLink link) {
        try {
            TroopMarket.realmBeginWrite();
            link.deleteFromRealm();
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the four link fields go into the payload, with unset ones as null values; id, owner and
     * dates are left out.
     */
    public static Map<String, Object> getAddMap(UserLink link) {
        Map<String, Object> params = new HashMap<>();

        // Map the link params
        params.put(PARAM_LINK_TYPE, link.getLinkType());
        params.put(PARAM_LINK_URL, link.getLinkUrl());
        params.put(PARAM_LINK_EMAIL, link.getLinkEmail());
        params.put(PARAM_LINK_HANDLE, link.getLinkHandle());

        return params;
    }

    /**
     * Only keys present in the map are applied, so absent keys leave fields as they are. The id is
     * taken only while the link has none, which keeps an existing primary key. Date entries must
     * be Long milliseconds, cast before being wrapped in a Date.
     */
    protected static void updateFromMap(UserLink link, Map<String, Object> params) {
        if ((link != null) && (params != null)) {
            // Set fields if available in the params
            if (params.containsKey(PARAM_ID) && (link.getId() == null)) {
                link.setId((String) params.get(PARAM_ID));
            }

            if (params.containsKey(PARAM_USER_ID)) {
                link.setUserId((String) params.get(PARAM_USER_ID));
            }

            if (params.containsKey(PARAM_LINK_TYPE)) {
                link.setLinkType((String) params.get(PARAM_LINK_TYPE));
            }

            if (params.containsKey(PARAM_LINK_URL)) {
                link.setLinkUrl((String) params.get(PARAM_LINK_URL));
            }

            if (params.containsKey(PARAM_LINK_EMAIL)) {
                link.setLinkEmail((String) params.get(PARAM_LINK_EMAIL));
            }

            if (params.containsKey(PARAM_LINK_HANDLE)) {
                link.setLinkHandle((String) params.get(PARAM_LINK_HANDLE));
            }

            if (params.containsKey(PARAM_CREATED_AT)) {
                link.setCreatedAt(new Date((Long) params.get(PARAM_CREATED_AT)));
            }

            if (params.containsKey(PARAM_UPDATED_AT)) {
                link.setUpdatedAt(new Date((Long) params.get(PARAM_UPDATED_AT)));
            }
        }
    }

    /**
     * A null link or map skips the transaction entirely.
     */
    public static void update(UserLink link, Map<String, Object> params) {
        if ((link != null) && (params != null)) {
            try {
                TroopMarket.realmBeginWrite();
                updateFromMap(link, params);
                TroopMarket.realmCommitWrite();
            } catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<UserLink> getUserLinks(String userId) {
        List<UserLink> links = null;

        try {
            links = TroopMarket.getRealm().where(UserLink.class).equalTo(PARAM_USER_ID, userId)
                    .findAll();
        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return links;
    }

    /**
     * For type gitHub the query matches linkType "gitHub", taking the first such link of the user,
     * or null if there is none.
     */
    public static UserLink getUserLinkByType(String userId, UserLinkType type) {
        UserLink link = null;

        try {
            link = TroopMarket.getRealm().where(UserLink.class).equalTo(PARAM_USER_ID, userId)
                    .equalTo(PARAM_LINK_TYPE, type.name()).findFirst();
        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return link;
    }

}

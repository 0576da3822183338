/*
 * Stores search tags in Realm, one row per name with a count beside it, and offers static helpers
 * to find one by name, insert or overwrite one, list all of them in a chosen order, or delete them
 * all. Writes run between TroopMarket.realmBeginWrite and TroopMarket.realmCommitWrite. Reads
 * query the Realm returned by TroopMarket.getRealm(). When a Realm or argument error is caught,
 * the read helpers print the stack trace and return null.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

@RealmClass
public class SearchTag extends RealmObject {

    /**
     * These strings must match the field names below, because Realm rejects an unknown field name
     * in a query with IllegalArgumentException.
     */
    public final static String PARAM_NAME = "name";
    public final static String PARAM_COUNT = "count";

    /**
     * Because name is the primary key, there is at most one row per name, and create relies on
     * this to overwrite rather than duplicate.
     */
    @PrimaryKey
    private String name;
    private int count;

    public SearchTag() {}

    public SearchTag(final String name, final int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * Returns the first stored tag whose name equals the argument.
     */
    public static SearchTag getByName(String name) {
        try {
            RealmQuery<SearchTag> query = TroopMarket.getRealm().where(SearchTag.class);
            query.equalTo(PARAM_NAME, name);
            SearchTag searchTag = query.findFirst();
            return searchTag;
        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * copyToRealmOrUpdate matches on the name key. Storing ("shoes", 5) when "shoes" already holds
     * 2 leaves one row whose count is 5. The managed copy is returned, not the argument, and the
     * result stays null if the write throws.
     */
    public static SearchTag create(final SearchTag searchTag) {
        SearchTag searchTagRealm = null;
        try {
            Realm realm = TroopMarket.realmBeginWrite();
            searchTagRealm = realm.copyToRealmOrUpdate(searchTag);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
        return searchTagRealm;
    }

    /**
     * fieldName should be a column name such as PARAM_COUNT. With Sort.DESCENDING that puts the
     * highest counts first. The result is a live RealmResults view, and an unknown field is caught
     * and turned into null.
     */
    public static List<SearchTag> getAllSorted(String fieldName, Sort sortFlag) {
        try {
            RealmQuery<SearchTag> query = TroopMarket.getRealm().where(SearchTag.class);
            query.sort(fieldName, sortFlag);
            RealmResults<SearchTag> searchTags = query.findAll();
            return searchTags;
        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes every SearchTag row inside a single write.
     */
    public static void clearAll() {
        try {
            Realm realm = TroopMarket.realmBeginWrite();
            RealmResults<SearchTag> realmResults = realm.where(SearchTag.class).findAll();
            realmResults.deleteAllFromRealm();
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }

}

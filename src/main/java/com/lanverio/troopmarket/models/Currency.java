/*
 * Holds one rate per currency code in Realm, created and changed from string-keyed maps. The map
 * constructor and update share updateFromMap, which sets only fields whose keys are present and
 * accepts a Long, Integer or Double rate. create uses copyToRealmOrUpdate, so reusing a code
 * overwrites the stored record. remove flags the record archived and getCurrencies leaves flagged
 * records out. Each write is wrapped in TroopMarket.realmBeginWrite and realmCommitWrite, and a
 * Realm error is printed and results in null or no change.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;
import java.util.List;
import java.util.Map;

@RealmClass
public class Currency extends RealmObject {
    /**
     * Primary key, so create with a code already stored updates that record in place.
     */
    @PrimaryKey
    private String code;
    private double rate;
    private Date createdAt;
    private Date updatedAt;
    private boolean archived;

    public Currency(){
        archived = false;
    }

    public Currency(Map<String, Object> map){
        archived = false;

        updateFromMap(this, map);
    }

    public static final String PARAM_CODE = "code";
    public static final String PARAM_RATE = "rate";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    /**
     * Finds the first record with the given code, including archived ones; returns null if there
     * is none or the query throws.
     */
    public static Currency getByCode(String code){
        Currency currency = null;

        try{
            RealmQuery<Currency> query = TroopMarket.getRealm().where(Currency.class);
            query.equalTo(PARAM_CODE, code);
            currency = query.findFirst();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e){
            e.printStackTrace();
        }

        return currency;
    }

    /**
     * Only the keys in the map are set; missing dates stay null.
     */
    public static Currency create(Map<String, Object> map){
        Currency result = null;

        try{
            result = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(new Currency(map));
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Does nothing for a null record or map; the change is made inside a write because the record
     * is managed.
     */
    public static void update(Currency currency, Map<String, Object> map){
        if(currency != null && map != null){
            try{
                TroopMarket.realmBeginWrite();
                updateFromMap(currency, map);
                TroopMarket.realmCommitWrite();
            }
            catch (TroopMarket.RealmException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the archived flag only; the record remains and getByCode can still return it.
     */
    public static void remove(Currency currency){
        try{
            TroopMarket.realmBeginWrite();
            currency.setArchived(true);
            TroopMarket.realmCommitWrite();
        }
        catch (TroopMarket.RealmException e){
            e.printStackTrace();
        }
    }

    protected static void updateFromMap(Currency currency, Map<String, Object> map){
        if(currency != null && map != null) {
            if (map.containsKey(PARAM_CODE)) {
                currency.setCode((String) map.get(PARAM_CODE));
            }
            if (map.containsKey(PARAM_RATE)) {
                // The rate is widened from whichever boxed number arrives, for example Integer 2
                // becomes 2.0; a null or any type other than Long, Integer or Double gives 0.
                double rate = 0;
                Object obj = map.get(PARAM_RATE);

                if(obj instanceof Long){
                    Long l = (Long) obj;
                    rate = l;
                }
                else if(obj instanceof Integer){
                    Integer i = (Integer) obj;
                    rate = i;
                }
                else if(obj instanceof Double){
                    rate = (Double) obj;
                }

                currency.setRate(rate);
            }
            if (map.containsKey(PARAM_CREATED_AT)) {
                // Dates must be Long epoch milliseconds; an Integer or null here throws instead of
                // being converted.
                currency.setCreatedAt(new Date((long) map.get(PARAM_CREATED_AT)));
            }
            if (map.containsKey(PARAM_UPDATED_AT)) {
                currency.setUpdatedAt(new Date((long) map.get(PARAM_UPDATED_AT)));
            }
        }
    }

    /**
     * Returns a live RealmResults holding every unarchived currency, or null if the query fails.
     */
    public static List<Currency> getCurrencies(){
        RealmResults<Currency> currencies = null;

        try{
            currencies = TroopMarket.getRealm()
                    .where(Currency.class)
                    .equalTo("archived", false)
                    .findAll();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e){
            e.printStackTrace();
        }

        return currencies;
    }

}

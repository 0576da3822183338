/*
 * Stores a rate per code as a Realm object and applies string-keyed maps to it. Construction and
 * update both go through updateFromMap, which copies only the keys present and turns a Long,
 * Integer or Double rate into a double. create saves through copyToRealmOrUpdate, so a map whose
 * code already exists overwrites that record. remove only sets the archived flag, and
 * getCryptocurrencies returns the records without it. Writes sit between
 * TroopMarket.realmBeginWrite and realmCommitWrite, and Realm errors are printed and give null or
 * no change.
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
public class Cryptocurrency extends RealmObject {
    /**
     * Primary key: creating with an existing code replaces that record rather than adding another.
     */
    @PrimaryKey
    private String code;
    private double rate;
    private Date createdAt;
    private Date updatedAt;
    private boolean archived;

    public Cryptocurrency(){
        archived = false;
    }

    public Cryptocurrency(Map<String, Object> map){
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
     * Returns the first record with this code, archived ones included, or null when none matches
     * or the query fails.
     */
    public static Cryptocurrency getByCode(String code){
        Cryptocurrency cryptocurrency = null;

        try{
            RealmQuery<Cryptocurrency> query = TroopMarket.getRealm().where(Cryptocurrency.class);
            query.equalTo(PARAM_CODE, code);
            cryptocurrency = query.findFirst();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e){
            e.printStackTrace();
        }

        return cryptocurrency;
    }

    /**
     * No defaults are filled in, so a map without createdAt or updatedAt leaves that date null.
     */
    public static Cryptocurrency create(Map<String, Object> map){
        Cryptocurrency result = null;

        try{
            result = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(new Cryptocurrency(map));
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null record or map does nothing; otherwise only the keys in the map change.
     */
    public static void update(Cryptocurrency cryptocurrency, Map<String, Object> map){
        if(cryptocurrency != null && map != null){
            try{
                TroopMarket.realmBeginWrite();
                updateFromMap(cryptocurrency, map);
                TroopMarket.realmCommitWrite();
            }
            catch (TroopMarket.RealmException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the record archived, so getCryptocurrencies drops it while getByCode still finds it.
     */
    public static void remove(Cryptocurrency cryptocurrency){
        try{
            TroopMarket.realmBeginWrite();
            cryptocurrency.setArchived(true);
            TroopMarket.realmCommitWrite();
        }
        catch (TroopMarket.RealmException e){
            e.printStackTrace();
        }
    }

    protected static void updateFromMap(Cryptocurrency cryptocurrency, Map<String, Object> map){
        if(cryptocurrency != null && map != null) {
            if (map.containsKey(PARAM_CODE)) {
                cryptocurrency.setCode((String) map.get(PARAM_CODE));
            }
            if (map.containsKey(PARAM_RATE)) {
                // The number may arrive boxed as Long, Integer or Double, and each is widened to
                // double; for example Long 3 gives 3.0. A null, Float, String or any other type
                // leaves the rate at 0.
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

                cryptocurrency.setRate(rate);
            }
            if (map.containsKey(PARAM_CREATED_AT)) {
                // Unlike rate, timestamps are not converted: they must be Long milliseconds or the
                // cast throws.
                cryptocurrency.setCreatedAt(new Date((long) map.get(PARAM_CREATED_AT)));
            }
            if (map.containsKey(PARAM_UPDATED_AT)) {
                cryptocurrency.setUpdatedAt(new Date((long) map.get(PARAM_UPDATED_AT)));
            }
        }
    }

    /**
     * Returns a live RealmResults of unarchived records, or null when the query fails.
     */
    public static List<Cryptocurrency> getCryptocurrencies(){
        RealmResults<Cryptocurrency> cryptocurrencies = null;

        try{
            cryptocurrencies = TroopMarket.getRealm()
                    .where(Cryptocurrency.class)
                    .equalTo("archived", false)
                    .findAll();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e){
            e.printStackTrace();
        }

        return cryptocurrencies;
    }

}

/*
 * Stores chat entries tied to a job as Realm objects and converts them to and from string-keyed
 * maps. Map-based construction and update go through updateFromMap, which copies only the keys
 * present, so a partial map leaves the other fields as they are. The static helpers look up by id,
 * create with copyToRealmOrUpdate, update, or archive; the writing ones sit between
 * TroopMarket.realmBeginWrite and realmCommitWrite. A RealmException is printed and swallowed, so
 * lookups and creates then return null. getAddMap and getEditMap build outgoing maps with dates as
 * epoch milliseconds.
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
import java.util.Map;

/**
 * Entries are never deleted here; remove only sets the archived flag.
 */
@RealmClass
public class ChatEntry extends RealmObject {
    /**
     * Primary key, so copyToRealmOrUpdate in create replaces a stored entry with the same id
     * instead of adding a second one.
     */
    @PrimaryKey
    private String id;
    /**
     * Required means Realm rejects a null job id when the entry is saved; init leaves it unset, so
     * the caller must set it before create.
     */
    @Index @Required
    private String jobId;
    @Required
    private String userId;
    private String text;
    private String jobAssetId;
    private Date createdAt;
    private Date updatedAt;
    private boolean archived;

    /**
     * Realm needs a no-argument constructor; new entries start unarchived.
     */
    public ChatEntry(){
        archived = false;
    }

    /**
     * Builds an unmanaged entry; only the keys present in the map are copied.
     */
    public ChatEntry(Map<String, Object> map){
        archived = false;

        updateFromMap(this, map);
    }

    public static final String PARAM_ID = "id";
    public static final String PARAM_JOB_ID = "jobId";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_TEXT = "text";
    public static final String PARAM_JOB_ASSET_ID = "jobAssetId";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getJobAssetId() {
        return jobAssetId;
    }

    public void setJobAssetId(String jobAssetId) {
        this.jobAssetId = jobAssetId;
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
     * Returns the first entry with this id, archived or not, or null when none matches or the
     * query throws.
     */
    public static ChatEntry getById(String id){
        ChatEntry chatEntry = null;

        try{
            RealmQuery<ChatEntry> query = TroopMarket.getRealm().where(ChatEntry.class);
            query.equalTo(PARAM_ID, id);
            chatEntry = query.findFirst();
        }
        catch (TroopMarket.RealmException | IllegalArgumentException e){
            e.printStackTrace();
        }

        return chatEntry;
    }

    /**
     * Prepares an unsaved entry with a fresh auto id, the logged-in user and both timestamps from
     * server time; jobId, text and jobAssetId are left to the caller before create.
     */
    public static ChatEntry init(){
        ChatEntry chatEntry = new ChatEntry();

        chatEntry.setId(TroopMarket.generateAutoId());
        chatEntry.setUserId(TroopMarket.getLoggedInUserId());
        chatEntry.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));
        chatEntry.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));

        return chatEntry;
    }

    public static ChatEntry create(ChatEntry chatEntry){
        ChatEntry result = null;

        try{
            // copyToRealmOrUpdate returns the managed copy while the argument stays unmanaged, so
            // later writes should use the returned object.
            result = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(chatEntry);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ChatEntry create(Map<String, Object> map){
        // When only updatedAt is present, createdAt is copied from it so the entry has a creation
        // time; for example {updatedAt: 1000} becomes {updatedAt: 1000, createdAt: 1000}. The
        // caller's map is changed in place.
        if(map.containsKey(PARAM_UPDATED_AT) && !map.containsKey(PARAM_CREATED_AT)){
            map.put(PARAM_CREATED_AT, map.get(PARAM_UPDATED_AT));
        }

        ChatEntry chatEntry = new ChatEntry(map);
        return create(chatEntry);
    }

    /**
     * A managed entry may only be changed inside a write, so the map is applied between begin and
     * commit; a null entry or map does nothing.
     */
    public static void update(ChatEntry chatEntry, Map<String, Object> map){
        if(chatEntry != null && map != null) {
            try{
                TroopMarket.realmBeginWrite();
                updateFromMap(chatEntry, map);
                TroopMarket.realmCommitWrite();
            }
            catch (TroopMarket.RealmException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Archives instead of deleting, so getById still finds the entry afterwards.
     */
    public static void remove(ChatEntry chatEntry){
        try{
            TroopMarket.realmBeginWrite();
            chatEntry.setArchived(true);
            TroopMarket.realmCommitWrite();
        }
        catch (TroopMarket.RealmException e){
            e.printStackTrace();
        }
    }

    /**
     * Sends user, text, asset and both timestamps as milliseconds, but not id or jobId; createdAt
     * and updatedAt must be non-null, as init sets them.
     */
    public static Map<String, Object> getAddMap(ChatEntry chatEntry){
        Map<String, Object> map = new HashMap<>();

        map.put(PARAM_USER_ID, chatEntry.getUserId());
        map.put(PARAM_TEXT, chatEntry.getText());
        map.put(PARAM_JOB_ASSET_ID, chatEntry.getJobAssetId());
        map.put(PARAM_CREATED_AT, chatEntry.getCreatedAt().getTime());
        map.put(PARAM_UPDATED_AT, chatEntry.getUpdatedAt().getTime());

        return map;
    }

    /**
     * Edits carry only text and jobAssetId.
     */
    public static Map<String, Object> getEditMap(ChatEntry chatEntry){
        Map<String, Object> map = new HashMap<>();

        map.put(PARAM_TEXT, chatEntry.getText());
        map.put(PARAM_JOB_ASSET_ID, chatEntry.getJobAssetId());

        return map;
    }

    protected static void updateFromMap(ChatEntry chatEntry, Map<String, Object> map){
        if(chatEntry != null && map != null) {
            // The id is taken from the map only when the entry has none, so an update map cannot
            // change an existing entry's primary key.
            if (map.containsKey(PARAM_ID) && chatEntry.getId() == null) {
                chatEntry.setId((String) map.get(PARAM_ID));
            }
            if (map.containsKey(PARAM_JOB_ID)) {
                chatEntry.setJobId((String) map.get(PARAM_JOB_ID));
            }
            if (map.containsKey(PARAM_USER_ID)) {
                chatEntry.setUserId((String) map.get(PARAM_USER_ID));
            }
            if (map.containsKey(PARAM_TEXT)) {
                chatEntry.setText((String) map.get(PARAM_TEXT));
            }
            if (map.containsKey(PARAM_JOB_ASSET_ID)) {
                chatEntry.setJobAssetId((String) map.get(PARAM_JOB_ASSET_ID));
            }
            if (map.containsKey(PARAM_CREATED_AT)) {
                // Timestamps must arrive as Long epoch milliseconds: the cast unboxes, so an
                // Integer or Double value throws ClassCastException and a null value throws
                // NullPointerException.
                chatEntry.setCreatedAt(new Date((long) map.get(PARAM_CREATED_AT)));
            }
            if (map.containsKey(PARAM_UPDATED_AT)) {
                chatEntry.setUpdatedAt(new Date((long) map.get(PARAM_UPDATED_AT)));
            }
        }
    }
}

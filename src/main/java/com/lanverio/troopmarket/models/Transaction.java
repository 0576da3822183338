/*
 * A Realm-stored record of one user's transaction, with WRK and ETH amounts, escrow and recipient
 * flags, status, hash, fee and timestamps. The static helpers do all reads and writes through
 * TroopMarket's shared Realm, and every write sits between realmBeginWrite and realmCommitWrite.
 * Data coming in as a key/value map goes through updateFromMap, which both the map constructor and
 * update use. getAddMap and getEditMap turn an object back into a partial map, and
 * getSortedUserTransactions returns a user's sorted list.
 */
package com.lanverio.troopmarket.models;

import com.lanverio.troopmarket.TroopMarket;

import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Realm persists every non-static field below as a column, and the PARAM_ strings further down
 * name those same columns.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
@RealmClass
public class Transaction extends RealmObject {

    // getSortedUserTransactions accepts only these four values when a type is set, so any new type
    // must also be added to that query or it will never be listed.
    public static final String TYPE_GIFT = "gift";
    public static final String TYPE_LISTING = "listing";
    public static final String TYPE_WRK2ETH = "WRK2ETH";
    public static final String TYPE_ETH2WRK = "ETH2WRK";

    // Both constructors start an object as pending, and a txStatus entry in a map replaces it.
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";

    // Because this is the primary key, create's copyToRealmOrUpdate replaces any stored row that
    // has the same id instead of adding a second one.
    @PrimaryKey
    private String id;
    // Realm refuses to store a null userId, and the index serves the equalTo filter on userId in
    // getSortedUserTransactions.
    @Required @Index
    private String userId;
    private String transactionType;
    private String listingId;
    private String jobId;
    private String otherUserId;
    // Amounts arriving in a map as Long or Integer are widened to double by updateFromMap before
    // they are stored here.
    private double amountWRK;
    private double amountETH;
    private boolean recipient;
    private boolean inEscrow;
    private String txStatus;
    private String txHash;
    // The fee is kept as text, unlike the two double amounts, and is copied from the map
    // unchanged.
    private String txFee;
    private String source;
    private Date createdAt;
    private Date updatedAt;

    // These strings are the map keys used by updateFromMap and getAddMap, and they are also the
    // field names passed to Realm queries and sort, so each must match its field's name exactly.
    public static final String PARAM_ID = "id";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_TRANSACTION_TYPE = "transactionType";
    public static final String PARAM_LISTING_ID = "listingId";
    public static final String PARAM_JOB_ID = "jobId";
    public static final String PARAM_OTHER_USER_ID = "otherUserId";
    public static final String PARAM_AMOUNT_WRK = "amountWRK";
    public static final String PARAM_AMOUNT_ETH = "amountETH";
    public static final String PARAM_RECIPIENT = "recipient";
    public static final String PARAM_IN_ESCROW = "inEscrow";
    public static final String PARAM_TX_STATUS = "txStatus";
    public static final String PARAM_TX_HASH = "txHash";
    public static final String PARAM_TX_FEE = "txFee";
    public static final String PARAM_SOURCE = "source";
    public static final String PARAM_CREATED_AT = "createdAt";
    public static final String PARAM_UPDATED_AT = "updatedAt";

    // Realm needs a public no-argument constructor to build managed instances.
    public Transaction() {
        setTxStatus(STATUS_PENDING);
    }

    // The pending status is set first so that a txStatus key in objMap can replace it.
    public Transaction(Map<String, Object> objMap) {
        setTxStatus(STATUS_PENDING);
        updateFromMap(this, objMap);
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTransactionType() {
        return transactionType;
    }
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getListingId() {
        return listingId;
    }
    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public String getJobId() {
        return jobId;
    }
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getOtherUserId() {
        return otherUserId;
    }
    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public double getAmountWRK() {
        return amountWRK;
    }
    public void setAmountWRK(double amountWRK) {
        this.amountWRK = amountWRK;
    }

    public double getAmountETH() {
        return amountETH;
    }
    public void setAmountETH(double amountETH) {
        this.amountETH = amountETH;
    }

    public boolean isRecipient() {
        return recipient;
    }
    public void setRecipient(boolean recipient) {
        this.recipient = recipient;
    }

    public boolean isInEscrow() {
        return inEscrow;
    }
    public void setInEscrow(boolean inEscrow) {
        this.inEscrow = inEscrow;
    }

    public String getTxStatus() {
        return txStatus;
    }
    public void setTxStatus(String txStatus) {
        this.txStatus = txStatus;
    }

    public String getTxHash() {
        return txHash;
    }
    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public String getTxFee() {
        return txFee;
    }
    public void setTxFee(String txFee) {
        this.txFee = txFee;
    }

    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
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

    // findFirst gives null when no row has this id, and a Realm failure also gives null, so
    // callers must check for null.
    public static Transaction getById(String id) {
        Transaction transaction;
        try {
            RealmQuery<Transaction> query = TroopMarket.getRealm().where(Transaction.class);
            query.equalTo(PARAM_ID, id);
            transaction = query.findFirst();
        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
            transaction = null;
        }
        return transaction;
    }

    // Builds an object that is not yet stored, with a fresh id, the logged-in user and server time
    // for both timestamps; it reaches Realm only when passed to create.
    public static Transaction init() {
        Transaction transaction = new Transaction();
        transaction.setId(TroopMarket.generateAutoId());
        transaction.setUserId(TroopMarket.getLoggedInUserId());
        transaction.setCreatedAt(new Date(TroopMarket.getCurrentServerTime()));
        transaction.setUpdatedAt(new Date(TroopMarket.getCurrentServerTime()));
        return transaction;
    }

    // Returns the managed copy that Realm holds, which callers should use from then on, because
    // the argument itself stays unmanaged; on a RealmException the result is null.
    public static Transaction create(Transaction transaction) {
        Transaction transactionFromRealm = null;
        try {
            transactionFromRealm = TroopMarket.realmBeginWrite().copyToRealmOrUpdate(transaction);
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
        return transactionFromRealm;
    }

    // The map is applied to a new pending object first, so a map without an id key is stored with
    // a null primary key.
    public static Transaction create(Map<String, Object> objMap) {
        return create(new Transaction(objMap));
    }

    // Holds only type, listing, other user, recipient and escrow; the id, amounts, status and
    // timestamps are not included.
    public static Map<String, Object> getAddMap(Transaction transaction) {
        Map<String, Object> transactionMap = new HashMap<>();
        transactionMap.put(PARAM_TRANSACTION_TYPE, transaction.getTransactionType());
        transactionMap.put(PARAM_LISTING_ID, transaction.getListingId());
        transactionMap.put(PARAM_OTHER_USER_ID, transaction.getOtherUserId());
        transactionMap.put(PARAM_RECIPIENT, transaction.isRecipient());
        transactionMap.put(PARAM_IN_ESCROW, transaction.isInEscrow());
        return transactionMap;
    }

    // Holds only the job id and escrow flag, the two fields this map is meant to change.
    public static Map<String, Object> getEditMap(Transaction transaction) {
        Map<String, Object> transactionMap = new HashMap<>();
        transactionMap.put(PARAM_JOB_ID, transaction.getJobId());
        transactionMap.put(PARAM_IN_ESCROW, transaction.isInEscrow());
        return transactionMap;
    }

    // Only keys present in the map are applied, so fields whose keys are missing keep their
    // values; a present key with a null String value clears that field.
    protected static void updateFromMap(Transaction transaction, Map<String, Object> objMap) {
        if (transaction != null && objMap != null) {
            // An id already set is never replaced, so a map can only set the primary key of an
            // object that has none.
            if (objMap.containsKey(PARAM_ID) && transaction.getId() == null)
                transaction.setId((String) objMap.get(PARAM_ID));
            if (objMap.containsKey(PARAM_USER_ID))
                transaction.setUserId((String) objMap.get(PARAM_USER_ID));
            if (objMap.containsKey(PARAM_TRANSACTION_TYPE))
                transaction.setTransactionType((String) objMap.get(PARAM_TRANSACTION_TYPE));
            if (objMap.containsKey(PARAM_LISTING_ID))
                transaction.setListingId((String) objMap.get(PARAM_LISTING_ID));
            if (objMap.containsKey(PARAM_JOB_ID))
                transaction.setJobId((String) objMap.get(PARAM_JOB_ID));
            if (objMap.containsKey(PARAM_OTHER_USER_ID))
                transaction.setOtherUserId((String) objMap.get(PARAM_OTHER_USER_ID));
            // Accepts any numeric boxing the map may carry: Long 5 becomes 5.0, Integer 3 becomes
            // 3.0 and Double 2.5 stays 2.5, while a Float, a String such as "2.5" or null stores
            // 0.
            if (objMap.containsKey(PARAM_AMOUNT_WRK)) {
                Object amount = objMap.get(PARAM_AMOUNT_WRK);
                double amountWRK;
                if (amount instanceof Long)
                    amountWRK = Long.valueOf((long) amount).doubleValue();
                else if (amount instanceof Integer)
                    amountWRK = Integer.valueOf((int) amount).doubleValue();
                else if (amount instanceof Double)
                    amountWRK = (double) amount;
                else
                    amountWRK = 0;
                transaction.setAmountWRK(amountWRK);
            }
            // Same conversion as for WRK: Long 7 gives 7.0, and a value of any other type gives 0.
            if (objMap.containsKey(PARAM_AMOUNT_ETH)) {
                Object amount = objMap.get(PARAM_AMOUNT_ETH);
                double amountETH;
                if (amount instanceof Long)
                    amountETH = Long.valueOf((long) amount).doubleValue();
                else if (amount instanceof Integer)
                    amountETH = Integer.valueOf((int) amount).doubleValue();
                else if (amount instanceof Double)
                    amountETH = (double) amount;
                else
                    amountETH = 0;
                transaction.setAmountETH(amountETH);
            }
            // The value must be a Boolean for this cast to work.
            if (objMap.containsKey(PARAM_RECIPIENT))
                transaction.setRecipient((boolean) objMap.get(PARAM_RECIPIENT));
            if (objMap.containsKey(PARAM_IN_ESCROW))
                transaction.setInEscrow((boolean) objMap.get(PARAM_IN_ESCROW));
            if (objMap.containsKey(PARAM_TX_STATUS))
                transaction.setTxStatus((String) objMap.get(PARAM_TX_STATUS));
            if (objMap.containsKey(PARAM_TX_HASH))
                transaction.setTxHash((String) objMap.get(PARAM_TX_HASH));
            if (objMap.containsKey(PARAM_TX_FEE))
                transaction.setTxFee((String) objMap.get(PARAM_TX_FEE));
            if (objMap.containsKey(PARAM_SOURCE))
                transaction.setSource((String) objMap.get(PARAM_SOURCE));
            // Timestamps are expected as epoch milliseconds boxed as Long, since the cast to long
            // accepts only a Long.
            if (objMap.containsKey(PARAM_CREATED_AT))
                transaction.setCreatedAt(new Date((long) objMap.get(PARAM_CREATED_AT)));
            if (objMap.containsKey(PARAM_UPDATED_AT))
                transaction.setUpdatedAt(new Date((long) objMap.get(PARAM_UPDATED_AT)));
        }
    }

    // The object should be a managed one, so that its setters run inside the write transaction;
    // when either argument is null, nothing happens.
    public static void update(Transaction transaction, Map<String, Object> objMap) {
        if (transaction != null && objMap != null) {
            try {
                TroopMarket.realmBeginWrite();
                updateFromMap(transaction, objMap);
                TroopMarket.realmCommitWrite();
            } catch (TroopMarket.RealmException e) {
                e.printStackTrace();
            }
        }
    }

    // deleteFromRealm works only on a managed object, such as one returned by getById or create,
    // and it must run inside the write opened here.
    public static void remove(Transaction transaction) {
        try {
            TroopMarket.realmBeginWrite();
            transaction.deleteFromRealm();
            TroopMarket.realmCommitWrite();
        } catch (TroopMarket.RealmException e) {
            e.printStackTrace();
        }
    }


    // A user's transactions of a known type, or untyped ones tied to both a listing and a job
    public static List<Transaction> getSortedUserTransactions(String userId, String fieldName, Sort sortOrder) {
        // Stays null if the query fails, for example when fieldName is not a Transaction field and
        // sort throws IllegalArgumentException, so callers get null rather than an empty list.
        RealmResults<Transaction> realmResults = null;
        try {
            RealmQuery<Transaction> transactionRealmQuery = TroopMarket.getRealm().where(Transaction.class);
            // The filter reads: userId matches AND (type is one of the four known types OR (type
            // is null AND listingId is not empty AND jobId is not empty)); for example, a "gift"
            // row is kept, while an untyped row with listingId "L1" and an empty jobId is dropped.
            realmResults = transactionRealmQuery
                    .equalTo(PARAM_USER_ID, userId)
                    .beginGroup()
                    .beginGroup()
                    .isNotNull(PARAM_TRANSACTION_TYPE)
                    .beginGroup()
                    .equalTo(PARAM_TRANSACTION_TYPE, TYPE_GIFT).or()
                    .equalTo(PARAM_TRANSACTION_TYPE, TYPE_LISTING).or()
                    .equalTo(PARAM_TRANSACTION_TYPE, TYPE_WRK2ETH).or()
                    .equalTo(PARAM_TRANSACTION_TYPE, TYPE_ETH2WRK)
                    .endGroup()
                    .endGroup()
                    .or()
                    .beginGroup()
                    .isNull(PARAM_TRANSACTION_TYPE)
                    .isNotEmpty(PARAM_LISTING_ID)
                    .isNotEmpty(PARAM_JOB_ID)
                    .endGroup()
                    .endGroup()
                    .sort(fieldName, sortOrder)
                    .findAll();
        } catch (TroopMarket.RealmException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return realmResults;
    }

}

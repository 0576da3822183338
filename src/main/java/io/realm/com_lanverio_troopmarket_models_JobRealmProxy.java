/*
 * Maps the Job model onto a row of a Realm database table. The class subclasses Job so a managed
 * object can be used wherever a Job is expected, and each realmGet$/realmSet$ accessor reads or
 * writes the row held in proxyState, at the column index cached in JobColumnInfo. Static helpers
 * move data into the table along several paths: from a JSONObject or a streamed JsonReader, by
 * copying or updating from another Job, or by writing directly through native table calls in
 * insert and insertOrUpdate. Rows are matched on the string id primary key, and a null key is
 * found by a search for the first null cell. A managed proxy is built in three steps: set the
 * thread's BaseRealm object context to a realm, row and column info, construct the proxy, then
 * clear the context in a finally block, because realm$injectObjectContext reads that context.
 * createDetachedCopy works in the other direction and fills a plain Job from a managed one.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.lanverio.troopmarket.models.Job;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed counterpart of Job, whose overridden accessors make the Job properties read and write a
 * table row instead of Java fields. An instance needs a row bound through
 * realm$injectObjectContext before its constructor body runs. The callers in this class do that by
 * setting the thread's object context first. hashCode and equals are redefined on row identity, so
 * two proxies of one row compare equal.
 */
@SuppressWarnings("all")
public class com_lanverio_troopmarket_models_JobRealmProxy extends Job
    implements RealmObjectProxy, com_lanverio_troopmarket_models_JobRealmProxyInterface {

    /**
     * Maps every Job property to its column index in the open Realm's table. Indices are looked up
     * by name once, from the schema, so each accessor can address its column by number on every
     * call. A copy can be made with the mutable flag passed to the ColumnInfo base.
     */
    static final class JobColumnInfo extends ColumnInfo {
        /**
         * Each of these longs holds the column index of the property with the same name. The
         * constructors and copy set them, and every accessor and static writer in the outer class
         * reads them.
         */
        long idIndex;
        long listingIdIndex;
        long listingTitleIndex;
        long listingCoverUrlIndex;
        long buyerUserIdIndex;
        long buyerStatusIndex;
        long buyerDormantIndex;
        long buyerStartedAtIndex;
        long buyerCancelledAtIndex;
        long buyerCompletedAtIndex;
        long sellerUserIdIndex;
        long sellerStatusIndex;
        long sellerDormantIndex;
        long sellerStartedAtIndex;
        long sellerCancelledAtIndex;
        long sellerCompletedAtIndex;
        long disputedAtIndex;
        long transactionIdIndex;
        long createdAtIndex;
        long updatedAtIndex;
        long lastChatEntryTextIndex;
        long otherUserNameIndex;
        long otherUserOccupationIndex;
        long otherUserAvatarUrlIndex;
        long unreadCountIndex;
        long userJobCreatedAtIndex;
        long userJobUpdatedAtIndex;
        /**
         * Index of chatState, stored in an INTEGER column but exposed to callers as an int.
         */
        long chatStateIndex;

        /**
         * Resolves each column index from the live schema. addColumnDetails takes the Java field
         * name and then the internal column name, which are identical for every property here, and
         * returns the index stored in the matching field.
         */
        JobColumnInfo(OsSchemaInfo schemaInfo) {
            // Capacity 28 equals the number of addColumnDetails calls below and the property count
            // given to the schema builder. Adding a property means raising all three together.
            super(28);
            // The lookup key "Job" must equal INTERNAL_CLASS_NAME and the name passed to the
            // schema builder, because all three refer to the same object schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Job");
            // The primary-key column. The JSON, copy and insert paths search this index for an
            // existing row.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.listingIdIndex = addColumnDetails("listingId", "listingId", objectSchemaInfo);
            this.listingTitleIndex = addColumnDetails("listingTitle", "listingTitle", objectSchemaInfo);
            this.listingCoverUrlIndex = addColumnDetails("listingCoverUrl", "listingCoverUrl", objectSchemaInfo);
            this.buyerUserIdIndex = addColumnDetails("buyerUserId", "buyerUserId", objectSchemaInfo);
            this.buyerStatusIndex = addColumnDetails("buyerStatus", "buyerStatus", objectSchemaInfo);
            this.buyerDormantIndex = addColumnDetails("buyerDormant", "buyerDormant", objectSchemaInfo);
            this.buyerStartedAtIndex = addColumnDetails("buyerStartedAt", "buyerStartedAt", objectSchemaInfo);
            this.buyerCancelledAtIndex = addColumnDetails("buyerCancelledAt", "buyerCancelledAt", objectSchemaInfo);
            this.buyerCompletedAtIndex = addColumnDetails("buyerCompletedAt", "buyerCompletedAt", objectSchemaInfo);
            this.sellerUserIdIndex = addColumnDetails("sellerUserId", "sellerUserId", objectSchemaInfo);
            this.sellerStatusIndex = addColumnDetails("sellerStatus", "sellerStatus", objectSchemaInfo);
            this.sellerDormantIndex = addColumnDetails("sellerDormant", "sellerDormant", objectSchemaInfo);
            this.sellerStartedAtIndex = addColumnDetails("sellerStartedAt", "sellerStartedAt", objectSchemaInfo);
            this.sellerCancelledAtIndex = addColumnDetails("sellerCancelledAt", "sellerCancelledAt", objectSchemaInfo);
            this.sellerCompletedAtIndex = addColumnDetails("sellerCompletedAt", "sellerCompletedAt", objectSchemaInfo);
            this.disputedAtIndex = addColumnDetails("disputedAt", "disputedAt", objectSchemaInfo);
            this.transactionIdIndex = addColumnDetails("transactionId", "transactionId", objectSchemaInfo);
            this.createdAtIndex = addColumnDetails("createdAt", "createdAt", objectSchemaInfo);
            this.updatedAtIndex = addColumnDetails("updatedAt", "updatedAt", objectSchemaInfo);
            this.lastChatEntryTextIndex = addColumnDetails("lastChatEntryText", "lastChatEntryText", objectSchemaInfo);
            this.otherUserNameIndex = addColumnDetails("otherUserName", "otherUserName", objectSchemaInfo);
            this.otherUserOccupationIndex = addColumnDetails("otherUserOccupation", "otherUserOccupation", objectSchemaInfo);
            this.otherUserAvatarUrlIndex = addColumnDetails("otherUserAvatarUrl", "otherUserAvatarUrl", objectSchemaInfo);
            this.unreadCountIndex = addColumnDetails("unreadCount", "unreadCount", objectSchemaInfo);
            this.userJobCreatedAtIndex = addColumnDetails("userJobCreatedAt", "userJobCreatedAt", objectSchemaInfo);
            this.userJobUpdatedAtIndex = addColumnDetails("userJobUpdatedAt", "userJobUpdatedAt", objectSchemaInfo);
            this.chatStateIndex = addColumnDetails("chatState", "chatState", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base receives src and the requested
         * mutability, and copy(src, this) then carries over each of the 28 subclass indices.
         */
        JobColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new JobColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final JobColumnInfo src = (JobColumnInfo) rawSrc;
            final JobColumnInfo dst = (JobColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.listingIdIndex = src.listingIdIndex;
            dst.listingTitleIndex = src.listingTitleIndex;
            dst.listingCoverUrlIndex = src.listingCoverUrlIndex;
            dst.buyerUserIdIndex = src.buyerUserIdIndex;
            dst.buyerStatusIndex = src.buyerStatusIndex;
            dst.buyerDormantIndex = src.buyerDormantIndex;
            dst.buyerStartedAtIndex = src.buyerStartedAtIndex;
            dst.buyerCancelledAtIndex = src.buyerCancelledAtIndex;
            dst.buyerCompletedAtIndex = src.buyerCompletedAtIndex;
            dst.sellerUserIdIndex = src.sellerUserIdIndex;
            dst.sellerStatusIndex = src.sellerStatusIndex;
            dst.sellerDormantIndex = src.sellerDormantIndex;
            dst.sellerStartedAtIndex = src.sellerStartedAtIndex;
            dst.sellerCancelledAtIndex = src.sellerCancelledAtIndex;
            dst.sellerCompletedAtIndex = src.sellerCompletedAtIndex;
            dst.disputedAtIndex = src.disputedAtIndex;
            dst.transactionIdIndex = src.transactionIdIndex;
            dst.createdAtIndex = src.createdAtIndex;
            dst.updatedAtIndex = src.updatedAtIndex;
            dst.lastChatEntryTextIndex = src.lastChatEntryTextIndex;
            dst.otherUserNameIndex = src.otherUserNameIndex;
            dst.otherUserOccupationIndex = src.otherUserOccupationIndex;
            dst.otherUserAvatarUrlIndex = src.otherUserAvatarUrlIndex;
            dst.unreadCountIndex = src.unreadCountIndex;
            dst.userJobCreatedAtIndex = src.userJobCreatedAtIndex;
            dst.userJobUpdatedAtIndex = src.userJobUpdatedAtIndex;
            dst.chatStateIndex = src.chatStateIndex;
        }
    }

    /**
     * Column indices for the Realm this proxy belongs to, taken from the object context when the
     * proxy is bound. Every accessor uses them to address the row.
     */
    private JobColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the bound row, the construction flag, and the default-value and
     * excluded-field settings. It is null until realm$injectObjectContext runs, and every accessor
     * dereferences it.
     */
    private ProxyState<Job> proxyState;

    /**
     * Built once when the class is initialised, then handed out through
     * getExpectedObjectSchemaInfo, so the schema description is not rebuilt on each call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * The body needs proxyState to be set already, which realm$injectObjectContext does from the
     * thread's object context. The callers in this class set that context before calling new and
     * clear it in a finally block.
     */
    com_lanverio_troopmarket_models_JobRealmProxy() {
        // Ends the construction phase. From this point each setter checks the Realm and writes the
        // row directly, and the primary-key setter throws.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A proxy is bound only once. A repeated call keeps the existing state and does not rebind
        // to whatever context is current at that moment.
        if (proxyState != null) {
            return;
        }

        // The context is thread-local, so binding works only on the thread that called
        // objectContext.set, and only before that thread calls clear.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context carries Job column info. The callers in this class pass
        // getColumnInfo(Job.class) for this reason.
        this.columnInfo = (JobColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Job>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // When this flag is false, setter calls made while the object is still under construction
        // leave the row untouched.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Excluded field names come from the context. The callers in this class that set the
        // context pass an empty list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key from the row. checkIfValid runs first in every getter, so a read on an
     * unusable Realm fails before the row is touched. The key column is nullable in the schema, so
     * null can come back.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    /**
     * The primary key is fixed when the row is created, so this setter never writes. During
     * construction the call does nothing, and afterwards it throws RealmException.
     */
    public void realmSet$id(String value) {
        // Primary Key
        if (!proxyState.isUnderConstruction()) {
            // Validity is checked before the throw, so on an invalid Realm the caller sees that
            // error rather than the primary-key message.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * listingId is required in the schema, so the read returns the stored string with no null
     * branch.
     */
    @SuppressWarnings("cast")
    public String realmGet$listingId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.listingIdIndex);
    }

    /**
     * listingId is the only required String property. Both phases reject null with
     * IllegalArgumentException before anything is written.
     */
    public void realmSet$listingId(String value) {
        if (proxyState.isUnderConstruction()) {
            // During construction, a write happens only if the context accepted default values.
            // Otherwise the value is silently dropped.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'listingId' to null.");
            }
            // The final true marks this as a default-value write. It goes through the row's table
            // and row index rather than through Row directly.
            row.getTable().setString(columnInfo.listingIdIndex, row.getIndex(), value, true);
            return;
        }
        // After construction, each write first checks that the Realm is still valid, then goes
        // straight to the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'listingId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.listingIdIndex, value);
    }

    /**
     * Optional string. An empty cell reads back as null, and the cast keeps the declared String
     * type.
     */
    @SuppressWarnings("cast")
    public String realmGet$listingTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.listingTitleIndex);
    }

    /**
     * Writes in one of two phases. While under construction, the call is dropped unless defaults
     * were accepted; otherwise it goes through the Table with the final flag true. After
     * construction, the Realm is checked and the row is written directly. Null clears the cell in
     * both phases because this column is optional.
     */
    public void realmSet$listingTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // During construction, a null is stored with setNull and is also flagged as a
                // default write.
                row.getTable().setNull(columnInfo.listingTitleIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.listingTitleIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // After construction, a null clears the cell through Row.setNull instead of storing an
            // empty string.
            proxyState.getRow$realm().setNull(columnInfo.listingTitleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.listingTitleIndex, value);
    }

    /**
     * Read the same way as listingTitle. Null means no cover value is stored.
     */
    @SuppressWarnings("cast")
    public String realmGet$listingCoverUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.listingCoverUrlIndex);
    }

    /**
     * Same two-phase write as realmSet$listingTitle. Null clears the column in either phase.
     */
    public void realmSet$listingCoverUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.listingCoverUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.listingCoverUrlIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.listingCoverUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.listingCoverUrlIndex, value);
    }

    /**
     * buyerUserId is an indexed, optional string column in the schema below, so this read may
     * return null.
     */
    @SuppressWarnings("cast")
    public String realmGet$buyerUserId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.buyerUserIdIndex);
    }

    /**
     * Written like the other optional strings. Null is accepted because the column is not
     * required, even though it is indexed.
     */
    public void realmSet$buyerUserId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.buyerUserIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.buyerUserIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.buyerUserIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.buyerUserIdIndex, value);
    }

    /**
     * Optional string read after the usual validity check. It returns null when nothing is stored.
     */
    @SuppressWarnings("cast")
    public String realmGet$buyerStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.buyerStatusIndex);
    }

    /**
     * Same two-phase pattern: dropped during construction unless defaults are accepted, then
     * validity-checked direct writes. Null maps to setNull.
     */
    public void realmSet$buyerStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.buyerStatusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.buyerStatusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.buyerStatusIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.buyerStatusIndex, value);
    }

    /**
     * buyerDormant is a required BOOLEAN, so the read returns the stored flag with no null check.
     */
    public boolean realmGet$buyerDormant() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.buyerDormantIndex);
    }

    /**
     * A primitive boolean can't be null, so there is no null branch. During construction the value
     * is written as a default, and only when defaults are accepted.
     */
    public void realmSet$buyerDormant(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.buyerDormantIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.buyerDormantIndex, value);
    }

    /**
     * The column is optional, so a null cell is reported as null here rather than read with
     * getDate. A set cell comes back as a Date holding the stored instant.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$buyerStartedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.buyerStartedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.buyerStartedAtIndex);
    }

    /**
     * Same two-phase write as the string setters, using setDate for a value and setNull for null.
     * During construction both are flagged as default writes.
     */
    public void realmSet$buyerStartedAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.buyerStartedAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.buyerStartedAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.buyerStartedAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.buyerStartedAtIndex, value);
    }

    /**
     * Optional date read like buyerStartedAt. A null cell yields null.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$buyerCancelledAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.buyerCancelledAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.buyerCancelledAtIndex);
    }

    /**
     * Mirrors realmSet$buyerStartedAt for its own column. Passing null clears any stored
     * cancellation time.
     */
    public void realmSet$buyerCancelledAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.buyerCancelledAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.buyerCancelledAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.buyerCancelledAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.buyerCancelledAtIndex, value);
    }

    /**
     * Optional date. The isNull check comes before getDate so a missing value comes back as null.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$buyerCompletedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.buyerCompletedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.buyerCompletedAtIndex);
    }

    /**
     * Same date-writing rules as the other optional dates. Null is stored as an empty cell in both
     * phases.
     */
    public void realmSet$buyerCompletedAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.buyerCompletedAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.buyerCompletedAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.buyerCompletedAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.buyerCompletedAtIndex, value);
    }

    /**
     * Indexed, optional string, like buyerUserId. A stored null reads back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$sellerUserId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sellerUserIdIndex);
    }

    /**
     * Optional-string write. Null is accepted and stored with setNull, in both phases.
     */
    public void realmSet$sellerUserId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sellerUserIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.sellerUserIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sellerUserIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sellerUserIdIndex, value);
    }

    /**
     * Optional string read after checkIfValid.
     */
    @SuppressWarnings("cast")
    public String realmGet$sellerStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sellerStatusIndex);
    }

    /**
     * Same two-phase write as the other optional strings.
     */
    public void realmSet$sellerStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sellerStatusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.sellerStatusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sellerStatusIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sellerStatusIndex, value);
    }

    /**
     * Required BOOLEAN, declared like buyerDormant, so no null handling is needed.
     */
    public boolean realmGet$sellerDormant() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.sellerDormantIndex);
    }

    /**
     * Primitive write. During construction it is ignored unless defaults are accepted, then
     * written with the default flag.
     */
    public void realmSet$sellerDormant(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.sellerDormantIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.sellerDormantIndex, value);
    }

    /**
     * Optional date. null is returned when the cell is empty.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$sellerStartedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.sellerStartedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.sellerStartedAtIndex);
    }

    /**
     * Writes a Date or clears the cell on null, following the two-phase rule shared by all setters
     * here.
     */
    public void realmSet$sellerStartedAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sellerStartedAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.sellerStartedAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sellerStartedAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.sellerStartedAtIndex, value);
    }

    /**
     * Optional date read guarded by isNull.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$sellerCancelledAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.sellerCancelledAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.sellerCancelledAtIndex);
    }

    /**
     * Date setter with the same two-phase rule. Null clears the value.
     */
    public void realmSet$sellerCancelledAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sellerCancelledAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.sellerCancelledAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sellerCancelledAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.sellerCancelledAtIndex, value);
    }

    /**
     * Optional date read, the same as the other date getters.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$sellerCompletedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.sellerCompletedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.sellerCompletedAtIndex);
    }

    /**
     * Date setter. Null becomes setNull, and a Date becomes setDate.
     */
    public void realmSet$sellerCompletedAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sellerCompletedAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.sellerCompletedAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sellerCompletedAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.sellerCompletedAtIndex, value);
    }

    /**
     * Optional date. An empty cell reads as null.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$disputedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.disputedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.disputedAtIndex);
    }

    /**
     * Same two-phase date write. Passing null clears the stored time.
     */
    public void realmSet$disputedAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.disputedAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.disputedAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.disputedAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.disputedAtIndex, value);
    }

    /**
     * Optional, unindexed string. The read may return null.
     */
    @SuppressWarnings("cast")
    public String realmGet$transactionId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.transactionIdIndex);
    }

    /**
     * Optional-string setter following the shared two-phase pattern.
     */
    public void realmSet$transactionId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.transactionIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.transactionIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.transactionIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.transactionIdIndex, value);
    }

    /**
     * Optional date read. The schema does not require this column, so null is possible.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$createdAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.createdAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.createdAtIndex);
    }

    /**
     * Date write. During construction it is dropped unless defaults are accepted, and null is
     * stored as an empty cell.
     */
    public void realmSet$createdAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.createdAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.createdAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.createdAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.createdAtIndex, value);
    }

    /**
     * Optional date read guarded by isNull.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$updatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.updatedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.updatedAtIndex);
    }

    /**
     * Same two-phase date write as createdAt.
     */
    public void realmSet$updatedAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.updatedAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.updatedAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.updatedAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.updatedAtIndex, value);
    }

    /**
     * Optional string read. Null when nothing is stored.
     */
    @SuppressWarnings("cast")
    public String realmGet$lastChatEntryText() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.lastChatEntryTextIndex);
    }

    /**
     * Optional-string setter. Null clears the column in both phases.
     */
    public void realmSet$lastChatEntryText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastChatEntryTextIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.lastChatEntryTextIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastChatEntryTextIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lastChatEntryTextIndex, value);
    }

    /**
     * Optional string read after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$otherUserName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.otherUserNameIndex);
    }

    /**
     * Same two-phase optional-string write.
     */
    public void realmSet$otherUserName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.otherUserNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.otherUserNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.otherUserNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.otherUserNameIndex, value);
    }

    /**
     * Optional string read. Returns null for an empty cell.
     */
    @SuppressWarnings("cast")
    public String realmGet$otherUserOccupation() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.otherUserOccupationIndex);
    }

    /**
     * Optional-string setter. Null is accepted and stored as null.
     */
    public void realmSet$otherUserOccupation(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.otherUserOccupationIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.otherUserOccupationIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.otherUserOccupationIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.otherUserOccupationIndex, value);
    }

    /**
     * Optional string read, like the other string getters here.
     */
    @SuppressWarnings("cast")
    public String realmGet$otherUserAvatarUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.otherUserAvatarUrlIndex);
    }

    /**
     * Same two-phase write as the other optional strings.
     */
    public void realmSet$otherUserAvatarUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.otherUserAvatarUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.otherUserAvatarUrlIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.otherUserAvatarUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.otherUserAvatarUrlIndex, value);
    }

    /**
     * unreadCount is stored as a 64-bit INTEGER and narrowed to int here. The cast keeps only the
     * low 32 bits, so a stored 4294967297 reads as 1.
     */
    public int realmGet$unreadCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.unreadCountIndex);
    }

    /**
     * The int is widened to long for storage, so any int round-trips unchanged; for example, -3 is
     * stored and read back as -3.
     */
    public void realmSet$unreadCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.unreadCountIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.unreadCountIndex, value);
    }

    /**
     * Optional date read. Null for an empty cell.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$userJobCreatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.userJobCreatedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.userJobCreatedAtIndex);
    }

    /**
     * Date setter with the shared two-phase rule. Null clears.
     */
    public void realmSet$userJobCreatedAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userJobCreatedAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.userJobCreatedAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userJobCreatedAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.userJobCreatedAtIndex, value);
    }

    /**
     * Optional date read guarded by isNull.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$userJobUpdatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.userJobUpdatedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.userJobUpdatedAtIndex);
    }

    /**
     * Same two-phase date write as userJobCreatedAt.
     */
    public void realmSet$userJobUpdatedAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userJobUpdatedAtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.userJobUpdatedAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userJobUpdatedAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.userJobUpdatedAtIndex, value);
    }

    /**
     * Same narrowing as unreadCount. The stored long is cast to int, keeping its low 32 bits.
     */
    public int realmGet$chatState() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.chatStateIndex);
    }

    /**
     * Widens the int to long for storage. During construction it writes only when defaults are
     * accepted.
     */
    public void realmSet$chatState(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.chatStateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.chatStateIndex, value);
    }

    // Arguments after the type: primary key, indexed, required
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the "Job" object schema with 28 persisted and 0 computed properties. The same
        // 28 names appear in JobColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Job", 28, 0);
        // id is the primary key and is indexed but not required, so a null key is allowed. The
        // lookups below handle that case with findFirstNull.
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, true, false);
        // listingId is indexed and required. It is the only required String property, which is why
        // its setter rejects null.
        builder.addPersistedProperty("listingId", RealmFieldType.STRING, false, true, true);
        // Optional, unindexed strings such as listingTitle accept null and are cleared with
        // setNull.
        builder.addPersistedProperty("listingTitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("listingCoverUrl", RealmFieldType.STRING, false, false, false);
        // buyerUserId is indexed but optional.
        builder.addPersistedProperty("buyerUserId", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("buyerStatus", RealmFieldType.STRING, false, false, false);
        // buyerDormant is a required BOOLEAN that backs a primitive field. sellerDormant below is
        // declared the same way.
        builder.addPersistedProperty("buyerDormant", RealmFieldType.BOOLEAN, false, false, true);
        // Every DATE property here is optional, which matches the isNull check in each date
        // getter.
        builder.addPersistedProperty("buyerStartedAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("buyerCancelledAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("buyerCompletedAt", RealmFieldType.DATE, false, false, false);
        // sellerUserId is indexed and optional, like buyerUserId.
        builder.addPersistedProperty("sellerUserId", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("sellerStatus", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sellerDormant", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("sellerStartedAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("sellerCancelledAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("sellerCompletedAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("disputedAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("transactionId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("createdAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("updatedAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("lastChatEntryText", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("otherUserName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("otherUserOccupation", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("otherUserAvatarUrl", RealmFieldType.STRING, false, false, false);
        // unreadCount is a required INTEGER column, read back through an int cast.
        builder.addPersistedProperty("unreadCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("userJobCreatedAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("userJobUpdatedAt", RealmFieldType.DATE, false, false, false);
        // chatState is a required INTEGER, declared like unreadCount.
        builder.addPersistedProperty("chatState", RealmFieldType.INTEGER, false, false, true);
        // build() produces the description that getExpectedObjectSchemaInfo returns.
        return builder.build();
    }

    /**
     * Returns the description cached in expectedObjectSchemaInfo, the same instance on every call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates column info resolved against the given schema, which must contain the "Job" object.
     */
    public static JobColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new JobColumnInfo(schemaInfo);
    }

    /**
     * Name used for this model, matching the schema name "Job".
     */
    public static String getSimpleClassName() {
        return "Job";
    }

    /**
     * Holds the internal class name as a compile-time constant, equal to the name used in the
     * schema.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Job";
    }

    /**
     * Creates or updates a managed Job from a JSONObject. With update true, it first looks for a
     * row with the same id and binds a proxy to it. Otherwise, or when no row matches, it creates
     * a new row keyed by id. Each property present in the JSON is then written through the proxy's
     * setters. Wrong types throw JSONException; a missing id or a null in a required field throws
     * IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static Job createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded when a new object is created from JSON.
        final List<String> excludeFields = Collections.<String> emptyList();
        com_lanverio_troopmarket_models_JobRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Job.class);
            // Index of the id column in this Realm's table, used to search for an existing row.
            final long pkColumnIndex = ((JobColumnInfo)
                realm.getSchema().getColumnInfo(Job.class)).idIndex;
            // -1 is the not-found result of both find calls, and the check below relies on it.
            long rowIndex = -1L;
            // org.json's isNull is true both for a JSON null and for a missing key. So an update
            // with no "id" key searches for the row whose key is null.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                // A non-null key is read as a string, so a numeric id such as 42 is looked up as
                // "42".
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }
            // A match means the existing row is reused. No new row is created on this path.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds the context to the found row with defaults not accepted, so the new
                    // proxy wraps that row instead of creating one.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Job.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_lanverio_troopmarket_models_JobRealmProxy();
                } finally {
                    // Clearing in finally keeps the thread-local context from leaking into a later
                    // binding, even when construction throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row matched the key.
        if (obj == null) {
            // A new row needs its key, so a JSON object without "id" is rejected here, before
            // anything is created.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                // An explicit JSON null key creates the row with a null primary key. A second row
                // with a null key would collide with the first.
                obj = (io.realm.com_lanverio_troopmarket_models_JobRealmProxy) realm.createObjectInternal(Job.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_lanverio_troopmarket_models_JobRealmProxy) realm.createObjectInternal(Job.class, json.getString("id"), true, excludeFields);
            }
        }
        // Viewed through the accessor interface so the setters below run on the proxy.
        final com_lanverio_troopmarket_models_JobRealmProxyInterface objProxy = (com_lanverio_troopmarket_models_JobRealmProxyInterface) obj;
        // Each property is written only when its key is present. An absent key keeps the current
        // value, on a new row as well as on an updated one.
        if (json.has("listingId")) {
            if (json.isNull("listingId")) {
                // realmSet$listingId throws IllegalArgumentException on null, so a JSON null for
                // this required property fails here.
                objProxy.realmSet$listingId(null);
            } else {
                objProxy.realmSet$listingId((String) json.getString("listingId"));
            }
        }
        if (json.has("listingTitle")) {
            if (json.isNull("listingTitle")) {
                objProxy.realmSet$listingTitle(null);
            } else {
                objProxy.realmSet$listingTitle((String) json.getString("listingTitle"));
            }
        }
        if (json.has("listingCoverUrl")) {
            if (json.isNull("listingCoverUrl")) {
                objProxy.realmSet$listingCoverUrl(null);
            } else {
                objProxy.realmSet$listingCoverUrl((String) json.getString("listingCoverUrl"));
            }
        }
        if (json.has("buyerUserId")) {
            if (json.isNull("buyerUserId")) {
                objProxy.realmSet$buyerUserId(null);
            } else {
                objProxy.realmSet$buyerUserId((String) json.getString("buyerUserId"));
            }
        }
        if (json.has("buyerStatus")) {
            if (json.isNull("buyerStatus")) {
                objProxy.realmSet$buyerStatus(null);
            } else {
                objProxy.realmSet$buyerStatus((String) json.getString("buyerStatus"));
            }
        }
        // buyerDormant is required, so a JSON null throws. Otherwise getBoolean converts the value
        // and throws JSONException when it is neither a boolean nor a "true"/"false" string.
        if (json.has("buyerDormant")) {
            if (json.isNull("buyerDormant")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buyerDormant' to null.");
            } else {
                objProxy.realmSet$buyerDormant((boolean) json.getBoolean("buyerDormant"));
            }
        }
        if (json.has("buyerStartedAt")) {
            if (json.isNull("buyerStartedAt")) {
                objProxy.realmSet$buyerStartedAt(null);
            } else {
                // Dates accept two forms. A String goes through JsonUtils.stringToDate, and
                // anything else is read with getLong as milliseconds since the epoch.
                Object timestamp = json.get("buyerStartedAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$buyerStartedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    // For example, 86400000 becomes a Date one day after the epoch. A value that
                    // can't be read as a long throws JSONException.
                    objProxy.realmSet$buyerStartedAt(new Date(json.getLong("buyerStartedAt")));
                }
            }
        }
        if (json.has("buyerCancelledAt")) {
            if (json.isNull("buyerCancelledAt")) {
                objProxy.realmSet$buyerCancelledAt(null);
            } else {
                Object timestamp = json.get("buyerCancelledAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$buyerCancelledAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$buyerCancelledAt(new Date(json.getLong("buyerCancelledAt")));
                }
            }
        }
        if (json.has("buyerCompletedAt")) {
            if (json.isNull("buyerCompletedAt")) {
                objProxy.realmSet$buyerCompletedAt(null);
            } else {
                Object timestamp = json.get("buyerCompletedAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$buyerCompletedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$buyerCompletedAt(new Date(json.getLong("buyerCompletedAt")));
                }
            }
        }
        if (json.has("sellerUserId")) {
            if (json.isNull("sellerUserId")) {
                objProxy.realmSet$sellerUserId(null);
            } else {
                objProxy.realmSet$sellerUserId((String) json.getString("sellerUserId"));
            }
        }
        if (json.has("sellerStatus")) {
            if (json.isNull("sellerStatus")) {
                objProxy.realmSet$sellerStatus(null);
            } else {
                objProxy.realmSet$sellerStatus((String) json.getString("sellerStatus"));
            }
        }
        // sellerDormant follows the same rule as buyerDormant: null is rejected and getBoolean
        // converts the value.
        if (json.has("sellerDormant")) {
            if (json.isNull("sellerDormant")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sellerDormant' to null.");
            } else {
                objProxy.realmSet$sellerDormant((boolean) json.getBoolean("sellerDormant"));
            }
        }
        if (json.has("sellerStartedAt")) {
            if (json.isNull("sellerStartedAt")) {
                objProxy.realmSet$sellerStartedAt(null);
            } else {
                Object timestamp = json.get("sellerStartedAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$sellerStartedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$sellerStartedAt(new Date(json.getLong("sellerStartedAt")));
                }
            }
        }
        if (json.has("sellerCancelledAt")) {
            if (json.isNull("sellerCancelledAt")) {
                objProxy.realmSet$sellerCancelledAt(null);
            } else {
                Object timestamp = json.get("sellerCancelledAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$sellerCancelledAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$sellerCancelledAt(new Date(json.getLong("sellerCancelledAt")));
                }
            }
        }
        if (json.has("sellerCompletedAt")) {
            if (json.isNull("sellerCompletedAt")) {
                objProxy.realmSet$sellerCompletedAt(null);
            } else {
                Object timestamp = json.get("sellerCompletedAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$sellerCompletedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$sellerCompletedAt(new Date(json.getLong("sellerCompletedAt")));
                }
            }
        }
        if (json.has("disputedAt")) {
            if (json.isNull("disputedAt")) {
                objProxy.realmSet$disputedAt(null);
            } else {
                Object timestamp = json.get("disputedAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$disputedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$disputedAt(new Date(json.getLong("disputedAt")));
                }
            }
        }
        if (json.has("transactionId")) {
            if (json.isNull("transactionId")) {
                objProxy.realmSet$transactionId(null);
            } else {
                objProxy.realmSet$transactionId((String) json.getString("transactionId"));
            }
        }
        if (json.has("createdAt")) {
            if (json.isNull("createdAt")) {
                objProxy.realmSet$createdAt(null);
            } else {
                Object timestamp = json.get("createdAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$createdAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$createdAt(new Date(json.getLong("createdAt")));
                }
            }
        }
        if (json.has("updatedAt")) {
            if (json.isNull("updatedAt")) {
                objProxy.realmSet$updatedAt(null);
            } else {
                Object timestamp = json.get("updatedAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$updatedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$updatedAt(new Date(json.getLong("updatedAt")));
                }
            }
        }
        if (json.has("lastChatEntryText")) {
            if (json.isNull("lastChatEntryText")) {
                objProxy.realmSet$lastChatEntryText(null);
            } else {
                objProxy.realmSet$lastChatEntryText((String) json.getString("lastChatEntryText"));
            }
        }
        if (json.has("otherUserName")) {
            if (json.isNull("otherUserName")) {
                objProxy.realmSet$otherUserName(null);
            } else {
                objProxy.realmSet$otherUserName((String) json.getString("otherUserName"));
            }
        }
        if (json.has("otherUserOccupation")) {
            if (json.isNull("otherUserOccupation")) {
                objProxy.realmSet$otherUserOccupation(null);
            } else {
                objProxy.realmSet$otherUserOccupation((String) json.getString("otherUserOccupation"));
            }
        }
        if (json.has("otherUserAvatarUrl")) {
            if (json.isNull("otherUserAvatarUrl")) {
                objProxy.realmSet$otherUserAvatarUrl(null);
            } else {
                objProxy.realmSet$otherUserAvatarUrl((String) json.getString("otherUserAvatarUrl"));
            }
        }
        // unreadCount is required. getInt converts the value and throws JSONException when it
        // can't be read as a number.
        if (json.has("unreadCount")) {
            if (json.isNull("unreadCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'unreadCount' to null.");
            } else {
                objProxy.realmSet$unreadCount((int) json.getInt("unreadCount"));
            }
        }
        if (json.has("userJobCreatedAt")) {
            if (json.isNull("userJobCreatedAt")) {
                objProxy.realmSet$userJobCreatedAt(null);
            } else {
                Object timestamp = json.get("userJobCreatedAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$userJobCreatedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$userJobCreatedAt(new Date(json.getLong("userJobCreatedAt")));
                }
            }
        }
        if (json.has("userJobUpdatedAt")) {
            if (json.isNull("userJobUpdatedAt")) {
                objProxy.realmSet$userJobUpdatedAt(null);
            } else {
                Object timestamp = json.get("userJobUpdatedAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$userJobUpdatedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$userJobUpdatedAt(new Date(json.getLong("userJobUpdatedAt")));
                }
            }
        }
        // chatState is required and parsed with getInt, the same as unreadCount.
        if (json.has("chatState")) {
            if (json.isNull("chatState")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'chatState' to null.");
            } else {
                objProxy.realmSet$chatState((int) json.getInt("chatState"));
            }
        }
        // Returns the proxy, which wraps either the existing row that was bound or the newly
        // created one.
        return obj;
    }

    @TargetApi(11)
    @SuppressWarnings("cast")
    public static Job createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Records whether an "id" name was seen, even with a null value, so the key can be
        // required after reading.
        boolean jsonHasPrimaryKey = false;
        // A plain Job collects the values off the database. Nothing is written to the Realm until
        // copyToRealm at the end.
        final Job obj = new Job();
        final com_lanverio_troopmarket_models_JobRealmProxyInterface objProxy = (com_lanverio_troopmarket_models_JobRealmProxyInterface) obj;
        // Consumes the opening brace. A stream positioned on anything other than an object makes
        // beginObject throw.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek chooses the branch without consuming the token. A non-null value is read
                // with nextString, which also accepts a number and returns it as text.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    // skipValue consumes the null token, so the reader is positioned on the next
                    // name.
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
                // Set in both branches, so a present-but-null id still satisfies the check after
                // the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("listingId")) {
                // Strings are set on the unmanaged Job here. Any null rule for listingId applies
                // later, when the values are copied into the Realm.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$listingId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$listingId(null);
                }
            } else if (name.equals("listingTitle")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$listingTitle((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$listingTitle(null);
                }
            } else if (name.equals("listingCoverUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$listingCoverUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$listingCoverUrl(null);
                }
            } else if (name.equals("buyerUserId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$buyerUserId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$buyerUserId(null);
                }
            } else if (name.equals("buyerStatus")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$buyerStatus((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$buyerStatus(null);
                }
            } else if (name.equals("buyerDormant")) {
                // nextBoolean throws if the token isn't a boolean. A null is skipped first and
                // then rejected, because the field is required.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$buyerDormant((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'buyerDormant' to null.");
                }
            } else if (name.equals("buyerStartedAt")) {
                // Streamed dates: null clears the value, NUMBER is read as milliseconds, and any
                // other token is read as a string and parsed by JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$buyerStartedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only timestamps of 0 or more are applied. -1 or any lower number is consumed
                    // but ignored, so the field keeps its previous value, while 0 becomes the
                    // epoch.
                    if (timestamp > -1) {
                        objProxy.realmSet$buyerStartedAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$buyerStartedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("buyerCancelledAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$buyerCancelledAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$buyerCancelledAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$buyerCancelledAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("buyerCompletedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$buyerCompletedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$buyerCompletedAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$buyerCompletedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("sellerUserId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sellerUserId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sellerUserId(null);
                }
            } else if (name.equals("sellerStatus")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sellerStatus((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sellerStatus(null);
                }
            } else if (name.equals("sellerDormant")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sellerDormant((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sellerDormant' to null.");
                }
            } else if (name.equals("sellerStartedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sellerStartedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$sellerStartedAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$sellerStartedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("sellerCancelledAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sellerCancelledAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$sellerCancelledAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$sellerCancelledAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("sellerCompletedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sellerCompletedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$sellerCompletedAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$sellerCompletedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("disputedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$disputedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$disputedAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$disputedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("transactionId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$transactionId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$transactionId(null);
                }
            } else if (name.equals("createdAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$createdAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$createdAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$createdAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("updatedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$updatedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$updatedAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$updatedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("lastChatEntryText")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$lastChatEntryText((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$lastChatEntryText(null);
                }
            } else if (name.equals("otherUserName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$otherUserName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$otherUserName(null);
                }
            } else if (name.equals("otherUserOccupation")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$otherUserOccupation((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$otherUserOccupation(null);
                }
            } else if (name.equals("otherUserAvatarUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$otherUserAvatarUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$otherUserAvatarUrl(null);
                }
            } else if (name.equals("unreadCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt throws NumberFormatException for a value that can't be read as an
                    // int, such as 2.5 or a number beyond the int range.
                    objProxy.realmSet$unreadCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'unreadCount' to null.");
                }
            } else if (name.equals("userJobCreatedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$userJobCreatedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$userJobCreatedAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$userJobCreatedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("userJobUpdatedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$userJobUpdatedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$userJobUpdatedAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$userJobUpdatedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("chatState")) {
                if (reader.peek() != JsonToken.NULL) {
                    // chatState is read like unreadCount, and a null stops the read with
                    // IllegalArgumentException.
                    objProxy.realmSet$chatState((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'chatState' to null.");
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects
                // included, so extra JSON properties are tolerated.
                reader.skipValue();
            }
        }
        // Consumes the closing brace of the object.
        reader.endObject();
        // The id check happens after reading, so a missing key is reported only once the whole
        // object has been consumed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // Persists the collected values. copyToRealm creates a managed object from the unmanaged
        // Job and returns it.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed Job for object. A managed object of the same Realm file comes back
     * unchanged. With update true and a row already holding the same id, that row is overwritten
     * via update; otherwise a new row is created via copy. cache maps each source to its managed
     * result, so each source is handled once per operation.
     */
    public static Job copyOrUpdate(Realm realm, Job object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only proxies can already belong to a Realm. Plain Job instances go straight to the copy
        // logic.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            // A proxy with a null realm isn't bound to any Realm and is treated like an unmanaged
            // object.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                // Managed objects are confined to their thread, so copying one from a Realm opened
                // on another thread is refused.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same file path means the object already lives in this Realm, so no copy is
                // needed. A proxy of a different file on the same thread falls through and is
                // copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched before the cache check. It is used only if an existing row has to be bound.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already handled in this operation returns the same managed object again.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Job) cachedRealmObject;
        }

        Job realmObject = null;
        // Starts as the caller's update flag. It is turned off when no row with the key exists,
        // which routes the call to copy instead.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Job.class);
            final long pkColumnIndex = ((JobColumnInfo)
                realm.getSchema().getColumnInfo(Job.class)).idIndex;
            long rowIndex = -1L;
            // The source's key selects the row. A null key is searched with findFirstNull, because
            // the id column is nullable.
            Object value = ((com_lanverio_troopmarket_models_JobRealmProxyInterface) object).realmGet$id();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, (String) value);
            }
            // For example, update true with an id of "x" that is not in the table gives -1.
            // canUpdate becomes false, and a new row keyed "x" is created.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // Binds a proxy to the found row with defaults not accepted, using the same
                    // set, construct, clear sequence as the JSON path.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Job.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_lanverio_troopmarket_models_JobRealmProxy();
                    // Cached before any fields are written, so the cache already points at the
                    // managed row while update runs.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update overwrites the fields of the found row, while copy creates a new row.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source's id and copies every other property through the
     * managed setters. The cache is checked first, so a source seen earlier in the same operation
     * yields the object created then.
     */
    public static Job copy(Realm realm, Job newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Job) cachedRealmObject;
        }

        // The primary key is supplied at creation, because realmSet$id refuses to change it once
        // the object exists. false is passed as the accept-default flag.
        Job realmObject = (Job) realm.createObjectInternal(Job.class, ((com_lanverio_troopmarket_models_JobRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        // Registered before any field is copied, so the entry exists even if a later setter
        // throws.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        com_lanverio_troopmarket_models_JobRealmProxyInterface realmObjectSource = (com_lanverio_troopmarket_models_JobRealmProxyInterface) newObject;
        com_lanverio_troopmarket_models_JobRealmProxyInterface realmObjectCopy = (com_lanverio_troopmarket_models_JobRealmProxyInterface) realmObject;

        // id is not copied here because it was set at creation. A null listingId in the source
        // makes this setter throw.
        realmObjectCopy.realmSet$listingId(realmObjectSource.realmGet$listingId());
        realmObjectCopy.realmSet$listingTitle(realmObjectSource.realmGet$listingTitle());
        realmObjectCopy.realmSet$listingCoverUrl(realmObjectSource.realmGet$listingCoverUrl());
        realmObjectCopy.realmSet$buyerUserId(realmObjectSource.realmGet$buyerUserId());
        realmObjectCopy.realmSet$buyerStatus(realmObjectSource.realmGet$buyerStatus());
        // Primitive properties copy with no null handling. Dates and strings pass null through to
        // setNull.
        realmObjectCopy.realmSet$buyerDormant(realmObjectSource.realmGet$buyerDormant());
        realmObjectCopy.realmSet$buyerStartedAt(realmObjectSource.realmGet$buyerStartedAt());
        realmObjectCopy.realmSet$buyerCancelledAt(realmObjectSource.realmGet$buyerCancelledAt());
        realmObjectCopy.realmSet$buyerCompletedAt(realmObjectSource.realmGet$buyerCompletedAt());
        realmObjectCopy.realmSet$sellerUserId(realmObjectSource.realmGet$sellerUserId());
        realmObjectCopy.realmSet$sellerStatus(realmObjectSource.realmGet$sellerStatus());
        realmObjectCopy.realmSet$sellerDormant(realmObjectSource.realmGet$sellerDormant());
        realmObjectCopy.realmSet$sellerStartedAt(realmObjectSource.realmGet$sellerStartedAt());
        realmObjectCopy.realmSet$sellerCancelledAt(realmObjectSource.realmGet$sellerCancelledAt());
        realmObjectCopy.realmSet$sellerCompletedAt(realmObjectSource.realmGet$sellerCompletedAt());
        realmObjectCopy.realmSet$disputedAt(realmObjectSource.realmGet$disputedAt());
        realmObjectCopy.realmSet$transactionId(realmObjectSource.realmGet$transactionId());
        realmObjectCopy.realmSet$createdAt(realmObjectSource.realmGet$createdAt());
        realmObjectCopy.realmSet$updatedAt(realmObjectSource.realmGet$updatedAt());
        realmObjectCopy.realmSet$lastChatEntryText(realmObjectSource.realmGet$lastChatEntryText());
        realmObjectCopy.realmSet$otherUserName(realmObjectSource.realmGet$otherUserName());
        realmObjectCopy.realmSet$otherUserOccupation(realmObjectSource.realmGet$otherUserOccupation());
        realmObjectCopy.realmSet$otherUserAvatarUrl(realmObjectSource.realmGet$otherUserAvatarUrl());
        realmObjectCopy.realmSet$unreadCount(realmObjectSource.realmGet$unreadCount());
        realmObjectCopy.realmSet$userJobCreatedAt(realmObjectSource.realmGet$userJobCreatedAt());
        realmObjectCopy.realmSet$userJobUpdatedAt(realmObjectSource.realmGet$userJobUpdatedAt());
        realmObjectCopy.realmSet$chatState(realmObjectSource.realmGet$chatState());
        return realmObject;
    }

    /**
     * Writes one Job directly into the table with native calls and returns its row index, without
     * building a managed proxy. An existing row with the same key leads to
     * throwDuplicatePrimaryKeyException; insertOrUpdate is the variant that reuses the row
     * instead.
     */
    public static long insert(Realm realm, Job object, Map<RealmModel,Long> cache) {
        // An object already managed by this same Realm file is not written again; its row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table pointer and column indices are taken once and used by every native call below.
        Table table = realm.getTable(Job.class);
        long tableNativePtr = table.getNativePtr();
        JobColumnInfo columnInfo = (JobColumnInfo) realm.getSchema().getColumnInfo(Job.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = -1L;
        // The key is read through the accessor interface. It decides both the search and the new
        // row's key.
        Object primaryKeyValue = ((com_lanverio_troopmarket_models_JobRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            // A null key is looked up as the first null cell in the key column.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // When no row is found, a row is created with this key. When one is found, another row
        // already holds the key, and throwDuplicatePrimaryKeyException is given that key.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The cache records the mapping from source to row index, so later inserts in the same
        // operation can find it.
        cache.put(object, rowIndex);
        String realmGet$listingId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingId();
        // On a new row, null strings are simply not written, and the column keeps its initial
        // value.
        if (realmGet$listingId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.listingIdIndex, rowIndex, realmGet$listingId, false);
        }
        String realmGet$listingTitle = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingTitle();
        if (realmGet$listingTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.listingTitleIndex, rowIndex, realmGet$listingTitle, false);
        }
        String realmGet$listingCoverUrl = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingCoverUrl();
        if (realmGet$listingCoverUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.listingCoverUrlIndex, rowIndex, realmGet$listingCoverUrl, false);
        }
        String realmGet$buyerUserId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerUserId();
        if (realmGet$buyerUserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.buyerUserIdIndex, rowIndex, realmGet$buyerUserId, false);
        }
        String realmGet$buyerStatus = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerStatus();
        if (realmGet$buyerStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.buyerStatusIndex, rowIndex, realmGet$buyerStatus, false);
        }
        // Booleans and ints are written unconditionally because they are primitives. The final
        // false marks these as ordinary, non-default writes.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.buyerDormantIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerDormant(), false);
        java.util.Date realmGet$buyerStartedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerStartedAt();
        if (realmGet$buyerStartedAt != null) {
            // Dates are stored as their getTime milliseconds; for example, a Date 1000 ms after
            // the epoch is stored as 1000.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerStartedAtIndex, rowIndex, realmGet$buyerStartedAt.getTime(), false);
        }
        java.util.Date realmGet$buyerCancelledAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerCancelledAt();
        if (realmGet$buyerCancelledAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerCancelledAtIndex, rowIndex, realmGet$buyerCancelledAt.getTime(), false);
        }
        java.util.Date realmGet$buyerCompletedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerCompletedAt();
        if (realmGet$buyerCompletedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerCompletedAtIndex, rowIndex, realmGet$buyerCompletedAt.getTime(), false);
        }
        String realmGet$sellerUserId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerUserId();
        if (realmGet$sellerUserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sellerUserIdIndex, rowIndex, realmGet$sellerUserId, false);
        }
        String realmGet$sellerStatus = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerStatus();
        if (realmGet$sellerStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sellerStatusIndex, rowIndex, realmGet$sellerStatus, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.sellerDormantIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerDormant(), false);
        java.util.Date realmGet$sellerStartedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerStartedAt();
        if (realmGet$sellerStartedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerStartedAtIndex, rowIndex, realmGet$sellerStartedAt.getTime(), false);
        }
        java.util.Date realmGet$sellerCancelledAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerCancelledAt();
        if (realmGet$sellerCancelledAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerCancelledAtIndex, rowIndex, realmGet$sellerCancelledAt.getTime(), false);
        }
        java.util.Date realmGet$sellerCompletedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerCompletedAt();
        if (realmGet$sellerCompletedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerCompletedAtIndex, rowIndex, realmGet$sellerCompletedAt.getTime(), false);
        }
        java.util.Date realmGet$disputedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$disputedAt();
        if (realmGet$disputedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.disputedAtIndex, rowIndex, realmGet$disputedAt.getTime(), false);
        }
        String realmGet$transactionId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$transactionId();
        if (realmGet$transactionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, realmGet$transactionId, false);
        }
        java.util.Date realmGet$createdAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtIndex, rowIndex, realmGet$createdAt.getTime(), false);
        }
        java.util.Date realmGet$updatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime(), false);
        }
        String realmGet$lastChatEntryText = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$lastChatEntryText();
        if (realmGet$lastChatEntryText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastChatEntryTextIndex, rowIndex, realmGet$lastChatEntryText, false);
        }
        String realmGet$otherUserName = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserName();
        if (realmGet$otherUserName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.otherUserNameIndex, rowIndex, realmGet$otherUserName, false);
        }
        String realmGet$otherUserOccupation = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserOccupation();
        if (realmGet$otherUserOccupation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.otherUserOccupationIndex, rowIndex, realmGet$otherUserOccupation, false);
        }
        String realmGet$otherUserAvatarUrl = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserAvatarUrl();
        if (realmGet$otherUserAvatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.otherUserAvatarUrlIndex, rowIndex, realmGet$otherUserAvatarUrl, false);
        }
        // unreadCount is widened from int to long for the native call.
        Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$unreadCount(), false);
        java.util.Date realmGet$userJobCreatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$userJobCreatedAt();
        if (realmGet$userJobCreatedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.userJobCreatedAtIndex, rowIndex, realmGet$userJobCreatedAt.getTime(), false);
        }
        java.util.Date realmGet$userJobUpdatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$userJobUpdatedAt();
        if (realmGet$userJobUpdatedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.userJobUpdatedAtIndex, rowIndex, realmGet$userJobUpdatedAt.getTime(), false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.chatStateIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$chatState(), false);
        // The index of the new row, the same value stored in cache.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, pointer and column info are fetched once for all objects,
     * and each object not yet in cache is written as in the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Job.class);
        long tableNativePtr = table.getNativePtr();
        JobColumnInfo columnInfo = (JobColumnInfo) realm.getSchema().getColumnInfo(Job.class);
        long pkColumnIndex = columnInfo.idIndex;
        while (objects.hasNext()) {
            RealmModel object = (RealmModel) objects.next();
            // Objects already in cache are skipped, so an object that appears twice in the
            // iterator is written once.
            if(!cache.containsKey(object)) {
                // A managed object of this Realm is only recorded with its current row index, and
                // the loop moves on.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((com_lanverio_troopmarket_models_JobRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    // A key that already exists is handed to throwDuplicatePrimaryKeyException, as
                    // in the single-object insert.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached immediately after the row is known, before its columns are filled.
                cache.put(object, rowIndex);
                String realmGet$listingId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingId();
                if (realmGet$listingId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.listingIdIndex, rowIndex, realmGet$listingId, false);
                }
                String realmGet$listingTitle = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingTitle();
                if (realmGet$listingTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.listingTitleIndex, rowIndex, realmGet$listingTitle, false);
                }
                String realmGet$listingCoverUrl = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingCoverUrl();
                if (realmGet$listingCoverUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.listingCoverUrlIndex, rowIndex, realmGet$listingCoverUrl, false);
                }
                String realmGet$buyerUserId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerUserId();
                if (realmGet$buyerUserId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.buyerUserIdIndex, rowIndex, realmGet$buyerUserId, false);
                }
                String realmGet$buyerStatus = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerStatus();
                if (realmGet$buyerStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.buyerStatusIndex, rowIndex, realmGet$buyerStatus, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.buyerDormantIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerDormant(), false);
                java.util.Date realmGet$buyerStartedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerStartedAt();
                if (realmGet$buyerStartedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerStartedAtIndex, rowIndex, realmGet$buyerStartedAt.getTime(), false);
                }
                java.util.Date realmGet$buyerCancelledAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerCancelledAt();
                if (realmGet$buyerCancelledAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerCancelledAtIndex, rowIndex, realmGet$buyerCancelledAt.getTime(), false);
                }
                java.util.Date realmGet$buyerCompletedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerCompletedAt();
                if (realmGet$buyerCompletedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerCompletedAtIndex, rowIndex, realmGet$buyerCompletedAt.getTime(), false);
                }
                String realmGet$sellerUserId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerUserId();
                if (realmGet$sellerUserId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sellerUserIdIndex, rowIndex, realmGet$sellerUserId, false);
                }
                String realmGet$sellerStatus = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerStatus();
                if (realmGet$sellerStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sellerStatusIndex, rowIndex, realmGet$sellerStatus, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.sellerDormantIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerDormant(), false);
                java.util.Date realmGet$sellerStartedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerStartedAt();
                if (realmGet$sellerStartedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerStartedAtIndex, rowIndex, realmGet$sellerStartedAt.getTime(), false);
                }
                java.util.Date realmGet$sellerCancelledAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerCancelledAt();
                if (realmGet$sellerCancelledAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerCancelledAtIndex, rowIndex, realmGet$sellerCancelledAt.getTime(), false);
                }
                java.util.Date realmGet$sellerCompletedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerCompletedAt();
                if (realmGet$sellerCompletedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerCompletedAtIndex, rowIndex, realmGet$sellerCompletedAt.getTime(), false);
                }
                java.util.Date realmGet$disputedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$disputedAt();
                if (realmGet$disputedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.disputedAtIndex, rowIndex, realmGet$disputedAt.getTime(), false);
                }
                String realmGet$transactionId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$transactionId();
                if (realmGet$transactionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, realmGet$transactionId, false);
                }
                java.util.Date realmGet$createdAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtIndex, rowIndex, realmGet$createdAt.getTime(), false);
                }
                java.util.Date realmGet$updatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime(), false);
                }
                String realmGet$lastChatEntryText = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$lastChatEntryText();
                if (realmGet$lastChatEntryText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastChatEntryTextIndex, rowIndex, realmGet$lastChatEntryText, false);
                }
                String realmGet$otherUserName = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserName();
                if (realmGet$otherUserName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.otherUserNameIndex, rowIndex, realmGet$otherUserName, false);
                }
                String realmGet$otherUserOccupation = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserOccupation();
                if (realmGet$otherUserOccupation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.otherUserOccupationIndex, rowIndex, realmGet$otherUserOccupation, false);
                }
                String realmGet$otherUserAvatarUrl = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserAvatarUrl();
                if (realmGet$otherUserAvatarUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.otherUserAvatarUrlIndex, rowIndex, realmGet$otherUserAvatarUrl, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$unreadCount(), false);
                java.util.Date realmGet$userJobCreatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$userJobCreatedAt();
                if (realmGet$userJobCreatedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.userJobCreatedAtIndex, rowIndex, realmGet$userJobCreatedAt.getTime(), false);
                }
                java.util.Date realmGet$userJobUpdatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$userJobUpdatedAt();
                if (realmGet$userJobUpdatedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.userJobUpdatedAtIndex, rowIndex, realmGet$userJobUpdatedAt.getTime(), false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.chatStateIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$chatState(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same key is reused and overwritten instead of
     * reported. Every nullable column is written, and nulls are cleared with nativeSetNull, so no
     * old value survives unless the source holds it.
     */
    public static long insertOrUpdate(Realm realm, Job object, Map<RealmModel,Long> cache) {
        // Same shortcut as insert: an object already managed by this file returns its own row
        // index.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Job.class);
        long tableNativePtr = table.getNativePtr();
        JobColumnInfo columnInfo = (JobColumnInfo) realm.getSchema().getColumnInfo(Job.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = -1L;
        Object primaryKeyValue = ((com_lanverio_troopmarket_models_JobRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // Only a missing key creates a row. A found row is reused, with no duplicate check.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // The cache entry maps the source to the row that was reused or created.
        cache.put(object, rowIndex);
        String realmGet$listingId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingId();
        if (realmGet$listingId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.listingIdIndex, rowIndex, realmGet$listingId, false);
        } else {
            // On a reused row, a null must clear the old value explicitly, unlike insert, where
            // the row is new.
            Table.nativeSetNull(tableNativePtr, columnInfo.listingIdIndex, rowIndex, false);
        }
        String realmGet$listingTitle = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingTitle();
        if (realmGet$listingTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.listingTitleIndex, rowIndex, realmGet$listingTitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.listingTitleIndex, rowIndex, false);
        }
        String realmGet$listingCoverUrl = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingCoverUrl();
        if (realmGet$listingCoverUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.listingCoverUrlIndex, rowIndex, realmGet$listingCoverUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.listingCoverUrlIndex, rowIndex, false);
        }
        String realmGet$buyerUserId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerUserId();
        if (realmGet$buyerUserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.buyerUserIdIndex, rowIndex, realmGet$buyerUserId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.buyerUserIdIndex, rowIndex, false);
        }
        String realmGet$buyerStatus = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerStatus();
        if (realmGet$buyerStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.buyerStatusIndex, rowIndex, realmGet$buyerStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.buyerStatusIndex, rowIndex, false);
        }
        // Primitives are always written, so a reused row takes the source's value even when it is
        // false or 0.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.buyerDormantIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerDormant(), false);
        java.util.Date realmGet$buyerStartedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerStartedAt();
        if (realmGet$buyerStartedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerStartedAtIndex, rowIndex, realmGet$buyerStartedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.buyerStartedAtIndex, rowIndex, false);
        }
        java.util.Date realmGet$buyerCancelledAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerCancelledAt();
        if (realmGet$buyerCancelledAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerCancelledAtIndex, rowIndex, realmGet$buyerCancelledAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.buyerCancelledAtIndex, rowIndex, false);
        }
        java.util.Date realmGet$buyerCompletedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerCompletedAt();
        if (realmGet$buyerCompletedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerCompletedAtIndex, rowIndex, realmGet$buyerCompletedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.buyerCompletedAtIndex, rowIndex, false);
        }
        String realmGet$sellerUserId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerUserId();
        if (realmGet$sellerUserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sellerUserIdIndex, rowIndex, realmGet$sellerUserId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sellerUserIdIndex, rowIndex, false);
        }
        String realmGet$sellerStatus = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerStatus();
        if (realmGet$sellerStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sellerStatusIndex, rowIndex, realmGet$sellerStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sellerStatusIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.sellerDormantIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerDormant(), false);
        java.util.Date realmGet$sellerStartedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerStartedAt();
        if (realmGet$sellerStartedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerStartedAtIndex, rowIndex, realmGet$sellerStartedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sellerStartedAtIndex, rowIndex, false);
        }
        java.util.Date realmGet$sellerCancelledAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerCancelledAt();
        if (realmGet$sellerCancelledAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerCancelledAtIndex, rowIndex, realmGet$sellerCancelledAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sellerCancelledAtIndex, rowIndex, false);
        }
        java.util.Date realmGet$sellerCompletedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerCompletedAt();
        if (realmGet$sellerCompletedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerCompletedAtIndex, rowIndex, realmGet$sellerCompletedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sellerCompletedAtIndex, rowIndex, false);
        }
        java.util.Date realmGet$disputedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$disputedAt();
        if (realmGet$disputedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.disputedAtIndex, rowIndex, realmGet$disputedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.disputedAtIndex, rowIndex, false);
        }
        String realmGet$transactionId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$transactionId();
        if (realmGet$transactionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, realmGet$transactionId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, false);
        }
        java.util.Date realmGet$createdAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtIndex, rowIndex, realmGet$createdAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtIndex, rowIndex, false);
        }
        java.util.Date realmGet$updatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, false);
        }
        String realmGet$lastChatEntryText = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$lastChatEntryText();
        if (realmGet$lastChatEntryText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastChatEntryTextIndex, rowIndex, realmGet$lastChatEntryText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastChatEntryTextIndex, rowIndex, false);
        }
        String realmGet$otherUserName = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserName();
        if (realmGet$otherUserName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.otherUserNameIndex, rowIndex, realmGet$otherUserName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.otherUserNameIndex, rowIndex, false);
        }
        String realmGet$otherUserOccupation = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserOccupation();
        if (realmGet$otherUserOccupation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.otherUserOccupationIndex, rowIndex, realmGet$otherUserOccupation, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.otherUserOccupationIndex, rowIndex, false);
        }
        String realmGet$otherUserAvatarUrl = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserAvatarUrl();
        if (realmGet$otherUserAvatarUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.otherUserAvatarUrlIndex, rowIndex, realmGet$otherUserAvatarUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.otherUserAvatarUrlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$unreadCount(), false);
        java.util.Date realmGet$userJobCreatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$userJobCreatedAt();
        if (realmGet$userJobCreatedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.userJobCreatedAtIndex, rowIndex, realmGet$userJobCreatedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userJobCreatedAtIndex, rowIndex, false);
        }
        java.util.Date realmGet$userJobUpdatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$userJobUpdatedAt();
        if (realmGet$userJobUpdatedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.userJobUpdatedAtIndex, rowIndex, realmGet$userJobUpdatedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userJobUpdatedAtIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.chatStateIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$chatState(), false);
        // Returns the row index of the reused or new row.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. Lookup state is fetched once, and each uncached object either
     * reuses the row with its key or gets a new one, with every column overwritten.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Job.class);
        long tableNativePtr = table.getNativePtr();
        JobColumnInfo columnInfo = (JobColumnInfo) realm.getSchema().getColumnInfo(Job.class);
        long pkColumnIndex = columnInfo.idIndex;
        // Declared outside the loop and reassigned on each pass. It holds only the current
        // element.
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Objects already processed in this operation are skipped.
            if(!cache.containsKey(object)) {
                // A managed object of this Realm file is only recorded with its row index, and
                // none of its columns are rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((com_lanverio_troopmarket_models_JobRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                // A missing key creates a row, and an existing key reuses its row. There is no
                // duplicate error in this variant.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$listingId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingId();
                if (realmGet$listingId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.listingIdIndex, rowIndex, realmGet$listingId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.listingIdIndex, rowIndex, false);
                }
                String realmGet$listingTitle = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingTitle();
                if (realmGet$listingTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.listingTitleIndex, rowIndex, realmGet$listingTitle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.listingTitleIndex, rowIndex, false);
                }
                String realmGet$listingCoverUrl = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$listingCoverUrl();
                if (realmGet$listingCoverUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.listingCoverUrlIndex, rowIndex, realmGet$listingCoverUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.listingCoverUrlIndex, rowIndex, false);
                }
                String realmGet$buyerUserId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerUserId();
                if (realmGet$buyerUserId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.buyerUserIdIndex, rowIndex, realmGet$buyerUserId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.buyerUserIdIndex, rowIndex, false);
                }
                String realmGet$buyerStatus = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerStatus();
                if (realmGet$buyerStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.buyerStatusIndex, rowIndex, realmGet$buyerStatus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.buyerStatusIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.buyerDormantIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerDormant(), false);
                java.util.Date realmGet$buyerStartedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerStartedAt();
                if (realmGet$buyerStartedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerStartedAtIndex, rowIndex, realmGet$buyerStartedAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.buyerStartedAtIndex, rowIndex, false);
                }
                java.util.Date realmGet$buyerCancelledAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerCancelledAt();
                if (realmGet$buyerCancelledAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerCancelledAtIndex, rowIndex, realmGet$buyerCancelledAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.buyerCancelledAtIndex, rowIndex, false);
                }
                java.util.Date realmGet$buyerCompletedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$buyerCompletedAt();
                if (realmGet$buyerCompletedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.buyerCompletedAtIndex, rowIndex, realmGet$buyerCompletedAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.buyerCompletedAtIndex, rowIndex, false);
                }
                String realmGet$sellerUserId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerUserId();
                if (realmGet$sellerUserId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sellerUserIdIndex, rowIndex, realmGet$sellerUserId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sellerUserIdIndex, rowIndex, false);
                }
                String realmGet$sellerStatus = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerStatus();
                if (realmGet$sellerStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sellerStatusIndex, rowIndex, realmGet$sellerStatus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sellerStatusIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.sellerDormantIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerDormant(), false);
                java.util.Date realmGet$sellerStartedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerStartedAt();
                if (realmGet$sellerStartedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerStartedAtIndex, rowIndex, realmGet$sellerStartedAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sellerStartedAtIndex, rowIndex, false);
                }
                java.util.Date realmGet$sellerCancelledAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerCancelledAt();
                if (realmGet$sellerCancelledAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerCancelledAtIndex, rowIndex, realmGet$sellerCancelledAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sellerCancelledAtIndex, rowIndex, false);
                }
                java.util.Date realmGet$sellerCompletedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$sellerCompletedAt();
                if (realmGet$sellerCompletedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.sellerCompletedAtIndex, rowIndex, realmGet$sellerCompletedAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sellerCompletedAtIndex, rowIndex, false);
                }
                java.util.Date realmGet$disputedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$disputedAt();
                if (realmGet$disputedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.disputedAtIndex, rowIndex, realmGet$disputedAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.disputedAtIndex, rowIndex, false);
                }
                String realmGet$transactionId = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$transactionId();
                if (realmGet$transactionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, realmGet$transactionId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, false);
                }
                java.util.Date realmGet$createdAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$createdAt();
                if (realmGet$createdAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtIndex, rowIndex, realmGet$createdAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.createdAtIndex, rowIndex, false);
                }
                java.util.Date realmGet$updatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, false);
                }
                String realmGet$lastChatEntryText = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$lastChatEntryText();
                if (realmGet$lastChatEntryText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastChatEntryTextIndex, rowIndex, realmGet$lastChatEntryText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastChatEntryTextIndex, rowIndex, false);
                }
                String realmGet$otherUserName = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserName();
                if (realmGet$otherUserName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.otherUserNameIndex, rowIndex, realmGet$otherUserName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.otherUserNameIndex, rowIndex, false);
                }
                String realmGet$otherUserOccupation = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserOccupation();
                if (realmGet$otherUserOccupation != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.otherUserOccupationIndex, rowIndex, realmGet$otherUserOccupation, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.otherUserOccupationIndex, rowIndex, false);
                }
                String realmGet$otherUserAvatarUrl = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$otherUserAvatarUrl();
                if (realmGet$otherUserAvatarUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.otherUserAvatarUrlIndex, rowIndex, realmGet$otherUserAvatarUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.otherUserAvatarUrlIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.unreadCountIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$unreadCount(), false);
                java.util.Date realmGet$userJobCreatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$userJobCreatedAt();
                if (realmGet$userJobCreatedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.userJobCreatedAtIndex, rowIndex, realmGet$userJobCreatedAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userJobCreatedAtIndex, rowIndex, false);
                }
                java.util.Date realmGet$userJobUpdatedAt = ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$userJobUpdatedAt();
                if (realmGet$userJobUpdatedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.userJobUpdatedAtIndex, rowIndex, realmGet$userJobUpdatedAt.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userJobUpdatedAtIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.chatStateIndex, rowIndex, ((com_lanverio_troopmarket_models_JobRealmProxyInterface)object).realmGet$chatState(), false);
            }
        }
    }

    /**
     * Builds an unmanaged Job holding the values of a managed one. currentDepth and maxDepth limit
     * how deep copying goes. cache maps each managed object to its copy and the smallest depth at
     * which it was copied, so one source yields one copy. Job has only scalar properties, so each
     * call that copies sets all 28 values.
     */
    public static Job createDetachedCopy(Job realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Beyond maxDepth, or for a null source, nothing is copied; for example, depth 2 with
        // maxDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A cached entry means this source was copied earlier in the same detach operation.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Job unmanagedObject;
        // On a first visit, a new Job is created and cached at the current depth before its fields
        // are filled.
        if (cachedObject == null) {
            unmanagedObject = new Job();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy already made at this depth or a shallower one is reused as it is. For
            // example, cached at minDepth 1 and reached again at depth 2: 2 >= 1, so the cached
            // copy is returned.
            if (currentDepth >= cachedObject.minDepth) {
                return (Job)cachedObject.object;
            }
            // Reached at a shallower depth than before, for example cached at 3 and now at 1. The
            // same Job is refilled and minDepth is lowered to 1, so later visits at depth 1 or
            // deeper reuse it.
            unmanagedObject = (Job) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Both sides are viewed through the accessor interface. Values are read from the managed
        // row and set on the unmanaged copy.
        com_lanverio_troopmarket_models_JobRealmProxyInterface unmanagedCopy = (com_lanverio_troopmarket_models_JobRealmProxyInterface) unmanagedObject;
        com_lanverio_troopmarket_models_JobRealmProxyInterface realmSource = (com_lanverio_troopmarket_models_JobRealmProxyInterface) realmObject;

        // Deep copy of id
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of listingId
        unmanagedCopy.realmSet$listingId(realmSource.realmGet$listingId());

        // Deep copy of listingTitle
        unmanagedCopy.realmSet$listingTitle(realmSource.realmGet$listingTitle());

        // Deep copy of listingCoverUrl
        unmanagedCopy.realmSet$listingCoverUrl(realmSource.realmGet$listingCoverUrl());

        // Deep copy of buyerUserId
        unmanagedCopy.realmSet$buyerUserId(realmSource.realmGet$buyerUserId());

        // Deep copy of buyerStatus
        unmanagedCopy.realmSet$buyerStatus(realmSource.realmGet$buyerStatus());

        // Deep copy of buyerDormant
        unmanagedCopy.realmSet$buyerDormant(realmSource.realmGet$buyerDormant());

        // Deep copy of buyerStartedAt
        unmanagedCopy.realmSet$buyerStartedAt(realmSource.realmGet$buyerStartedAt());

        // Deep copy of buyerCancelledAt
        unmanagedCopy.realmSet$buyerCancelledAt(realmSource.realmGet$buyerCancelledAt());

        // Deep copy of buyerCompletedAt
        unmanagedCopy.realmSet$buyerCompletedAt(realmSource.realmGet$buyerCompletedAt());

        // Deep copy of sellerUserId
        unmanagedCopy.realmSet$sellerUserId(realmSource.realmGet$sellerUserId());

        // Deep copy of sellerStatus
        unmanagedCopy.realmSet$sellerStatus(realmSource.realmGet$sellerStatus());

        // Deep copy of sellerDormant
        unmanagedCopy.realmSet$sellerDormant(realmSource.realmGet$sellerDormant());

        // Deep copy of sellerStartedAt
        unmanagedCopy.realmSet$sellerStartedAt(realmSource.realmGet$sellerStartedAt());

        // Deep copy of sellerCancelledAt
        unmanagedCopy.realmSet$sellerCancelledAt(realmSource.realmGet$sellerCancelledAt());

        // Deep copy of sellerCompletedAt
        unmanagedCopy.realmSet$sellerCompletedAt(realmSource.realmGet$sellerCompletedAt());

        // Deep copy of disputedAt
        unmanagedCopy.realmSet$disputedAt(realmSource.realmGet$disputedAt());

        // Deep copy of transactionId
        unmanagedCopy.realmSet$transactionId(realmSource.realmGet$transactionId());

        // Deep copy of createdAt
        unmanagedCopy.realmSet$createdAt(realmSource.realmGet$createdAt());

        // Deep copy of updatedAt
        unmanagedCopy.realmSet$updatedAt(realmSource.realmGet$updatedAt());

        // Deep copy of lastChatEntryText
        unmanagedCopy.realmSet$lastChatEntryText(realmSource.realmGet$lastChatEntryText());

        // Deep copy of otherUserName
        unmanagedCopy.realmSet$otherUserName(realmSource.realmGet$otherUserName());

        // Deep copy of otherUserOccupation
        unmanagedCopy.realmSet$otherUserOccupation(realmSource.realmGet$otherUserOccupation());

        // Deep copy of otherUserAvatarUrl
        unmanagedCopy.realmSet$otherUserAvatarUrl(realmSource.realmGet$otherUserAvatarUrl());

        // Deep copy of unreadCount
        unmanagedCopy.realmSet$unreadCount(realmSource.realmGet$unreadCount());

        // Deep copy of userJobCreatedAt
        unmanagedCopy.realmSet$userJobCreatedAt(realmSource.realmGet$userJobCreatedAt());

        // Deep copy of userJobUpdatedAt
        unmanagedCopy.realmSet$userJobUpdatedAt(realmSource.realmGet$userJobUpdatedAt());

        // Deep copy of chatState
        unmanagedCopy.realmSet$chatState(realmSource.realmGet$chatState());

        // Returns the cached instance, so a caller holding it from an earlier visit sees the
        // refilled values.
        return unmanagedObject;
    }

    /**
     * Overwrites every property except id on an existing managed Job with the values of newObject,
     * and returns the managed object. id is skipped because both share it and realmSet$id would
     * throw on a constructed proxy. Each setter checks the Realm's validity, and a null listingId
     * in newObject throws.
     */
    static Job update(Realm realm, Job realmObject, Job newObject, Map<RealmModel, RealmObjectProxy> cache) {
        com_lanverio_troopmarket_models_JobRealmProxyInterface realmObjectTarget = (com_lanverio_troopmarket_models_JobRealmProxyInterface) realmObject;
        com_lanverio_troopmarket_models_JobRealmProxyInterface realmObjectSource = (com_lanverio_troopmarket_models_JobRealmProxyInterface) newObject;
        // The target is already constructed, so each call takes the validity-checked, direct-write
        // path of its setter.
        realmObjectTarget.realmSet$listingId(realmObjectSource.realmGet$listingId());
        realmObjectTarget.realmSet$listingTitle(realmObjectSource.realmGet$listingTitle());
        realmObjectTarget.realmSet$listingCoverUrl(realmObjectSource.realmGet$listingCoverUrl());
        realmObjectTarget.realmSet$buyerUserId(realmObjectSource.realmGet$buyerUserId());
        realmObjectTarget.realmSet$buyerStatus(realmObjectSource.realmGet$buyerStatus());
        realmObjectTarget.realmSet$buyerDormant(realmObjectSource.realmGet$buyerDormant());
        realmObjectTarget.realmSet$buyerStartedAt(realmObjectSource.realmGet$buyerStartedAt());
        realmObjectTarget.realmSet$buyerCancelledAt(realmObjectSource.realmGet$buyerCancelledAt());
        realmObjectTarget.realmSet$buyerCompletedAt(realmObjectSource.realmGet$buyerCompletedAt());
        realmObjectTarget.realmSet$sellerUserId(realmObjectSource.realmGet$sellerUserId());
        realmObjectTarget.realmSet$sellerStatus(realmObjectSource.realmGet$sellerStatus());
        realmObjectTarget.realmSet$sellerDormant(realmObjectSource.realmGet$sellerDormant());
        realmObjectTarget.realmSet$sellerStartedAt(realmObjectSource.realmGet$sellerStartedAt());
        realmObjectTarget.realmSet$sellerCancelledAt(realmObjectSource.realmGet$sellerCancelledAt());
        realmObjectTarget.realmSet$sellerCompletedAt(realmObjectSource.realmGet$sellerCompletedAt());
        realmObjectTarget.realmSet$disputedAt(realmObjectSource.realmGet$disputedAt());
        realmObjectTarget.realmSet$transactionId(realmObjectSource.realmGet$transactionId());
        realmObjectTarget.realmSet$createdAt(realmObjectSource.realmGet$createdAt());
        realmObjectTarget.realmSet$updatedAt(realmObjectSource.realmGet$updatedAt());
        realmObjectTarget.realmSet$lastChatEntryText(realmObjectSource.realmGet$lastChatEntryText());
        realmObjectTarget.realmSet$otherUserName(realmObjectSource.realmGet$otherUserName());
        realmObjectTarget.realmSet$otherUserOccupation(realmObjectSource.realmGet$otherUserOccupation());
        realmObjectTarget.realmSet$otherUserAvatarUrl(realmObjectSource.realmGet$otherUserAvatarUrl());
        realmObjectTarget.realmSet$unreadCount(realmObjectSource.realmGet$unreadCount());
        realmObjectTarget.realmSet$userJobCreatedAt(realmObjectSource.realmGet$userJobCreatedAt());
        realmObjectTarget.realmSet$userJobUpdatedAt(realmObjectSource.realmGet$userJobUpdatedAt());
        realmObjectTarget.realmSet$chatState(realmObjectSource.realmGet$chatState());
        // Returns the same managed instance that was passed in, now holding the new values.
        return realmObject;
    }

    /**
     * Renders every property, or the text "Invalid object" when the proxy can no longer be read.
     */
    @Override
    public String toString() {
        // A deleted object or closed Realm yields "Invalid object", so no getter is called on an
        // unreadable row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like Job = proxy[{id:a1},{listingId:L},...,{chatState:0}], with each
        // property in braces and separated by commas.
        StringBuilder stringBuilder = new StringBuilder("Job = proxy[");
        stringBuilder.append("{id:");
        // Nullable values print the word null. Each getter is called twice, once for the check and
        // once for the value.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{listingId:");
        // listingId is required, so it is appended without a null check.
        stringBuilder.append(realmGet$listingId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{listingTitle:");
        stringBuilder.append(realmGet$listingTitle() != null ? realmGet$listingTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{listingCoverUrl:");
        stringBuilder.append(realmGet$listingCoverUrl() != null ? realmGet$listingCoverUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buyerUserId:");
        stringBuilder.append(realmGet$buyerUserId() != null ? realmGet$buyerUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buyerStatus:");
        stringBuilder.append(realmGet$buyerStatus() != null ? realmGet$buyerStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buyerDormant:");
        // Primitive values print through StringBuilder's own conversion, for example false or 0.
        stringBuilder.append(realmGet$buyerDormant());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buyerStartedAt:");
        // Dates print through Date.toString.
        stringBuilder.append(realmGet$buyerStartedAt() != null ? realmGet$buyerStartedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buyerCancelledAt:");
        stringBuilder.append(realmGet$buyerCancelledAt() != null ? realmGet$buyerCancelledAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buyerCompletedAt:");
        stringBuilder.append(realmGet$buyerCompletedAt() != null ? realmGet$buyerCompletedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sellerUserId:");
        stringBuilder.append(realmGet$sellerUserId() != null ? realmGet$sellerUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sellerStatus:");
        stringBuilder.append(realmGet$sellerStatus() != null ? realmGet$sellerStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sellerDormant:");
        stringBuilder.append(realmGet$sellerDormant());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sellerStartedAt:");
        stringBuilder.append(realmGet$sellerStartedAt() != null ? realmGet$sellerStartedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sellerCancelledAt:");
        stringBuilder.append(realmGet$sellerCancelledAt() != null ? realmGet$sellerCancelledAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sellerCompletedAt:");
        stringBuilder.append(realmGet$sellerCompletedAt() != null ? realmGet$sellerCompletedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{disputedAt:");
        stringBuilder.append(realmGet$disputedAt() != null ? realmGet$disputedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{transactionId:");
        stringBuilder.append(realmGet$transactionId() != null ? realmGet$transactionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdAt:");
        stringBuilder.append(realmGet$createdAt() != null ? realmGet$createdAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedAt:");
        stringBuilder.append(realmGet$updatedAt() != null ? realmGet$updatedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastChatEntryText:");
        stringBuilder.append(realmGet$lastChatEntryText() != null ? realmGet$lastChatEntryText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{otherUserName:");
        stringBuilder.append(realmGet$otherUserName() != null ? realmGet$otherUserName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{otherUserOccupation:");
        stringBuilder.append(realmGet$otherUserOccupation() != null ? realmGet$otherUserOccupation() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{otherUserAvatarUrl:");
        stringBuilder.append(realmGet$otherUserAvatarUrl() != null ? realmGet$otherUserAvatarUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unreadCount:");
        stringBuilder.append(realmGet$unreadCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userJobCreatedAt:");
        stringBuilder.append(realmGet$userJobCreatedAt() != null ? realmGet$userJobCreatedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userJobUpdatedAt:");
        stringBuilder.append(realmGet$userJobUpdatedAt() != null ? realmGet$userJobUpdatedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chatState:");
        stringBuilder.append(realmGet$chatState());
        stringBuilder.append("}");
        // Closes the bracket opened with "Job = proxy[".
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state to code working through the RealmObjectProxy interface, such as
     * the managed-object checks in copyOrUpdate and insert above.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and row index, the same three values equals compares, so
     * equal proxies hash alike. It reads proxyState without a validity check.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 accumulation. A null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves. Row 5
        // contributes 5, and row 4294967296 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, whatever their field values and whether or not they are the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a plain Job or any other class never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        // The cast holds because of the class check above, so the other proxy's state can be read
        // directly.
        com_lanverio_troopmarket_models_JobRealmProxy aJob = (com_lanverio_troopmarket_models_JobRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aJob.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison, in which two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aJob.proxyState.getRow$realm().getTable().getName();
        // The table name is compared the same null-safe way as the path.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last. Same file and table but a different row means the proxies
        // are unequal.
        if (proxyState.getRow$realm().getIndex() != aJob.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}

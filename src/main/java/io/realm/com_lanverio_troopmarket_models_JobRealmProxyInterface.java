/*
 * Declares accessor pairs for a job between two users. It holds copied listing details, a
 * transaction id, and two parallel groups of seller and buyer fields. Each group has a user id, a
 * status String, start, completion and cancellation dates and a dormant flag. A dispute date, two
 * pairs of timestamps, and per-view fields for the other party's details, an unread count and the
 * last chat text complete the record.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_JobRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$listingId();
    public void realmSet$listingId(String value);
    public String realmGet$listingTitle();
    public void realmSet$listingTitle(String value);
    public String realmGet$listingCoverUrl();
    public void realmSet$listingCoverUrl(String value);
    /**
     * A plain String id stored on the job, not a link to another object.
     */
    public String realmGet$transactionId();
    public void realmSet$transactionId(String value);
    /**
     * The seller group mirrors the buyer group from buyerUserId onward, field for field. Changing
     * one side's shape without the other breaks that symmetry.
     */
    public String realmGet$sellerUserId();
    public void realmSet$sellerUserId(String value);
    public String realmGet$sellerStatus();
    public void realmSet$sellerStatus(String value);
    /**
     * Nullable Dates, so a stage that has not happened can be left null rather than given a
     * placeholder time.
     */
    public Date realmGet$sellerStartedAt();
    public void realmSet$sellerStartedAt(Date value);
    public Date realmGet$sellerCompletedAt();
    public void realmSet$sellerCompletedAt(Date value);
    public Date realmGet$sellerCancelledAt();
    public void realmSet$sellerCancelledAt(Date value);
    /**
     * A primitive boolean per side, so it cannot be null and each party's flag is stored
     * independently.
     */
    public boolean realmGet$sellerDormant();
    public void realmSet$sellerDormant(boolean value);
    public String realmGet$buyerUserId();
    public void realmSet$buyerUserId(String value);
    public String realmGet$buyerStatus();
    public void realmSet$buyerStatus(String value);
    public Date realmGet$buyerStartedAt();
    public void realmSet$buyerStartedAt(Date value);
    public Date realmGet$buyerCompletedAt();
    public void realmSet$buyerCompletedAt(Date value);
    public Date realmGet$buyerCancelledAt();
    public void realmSet$buyerCancelledAt(Date value);
    public boolean realmGet$buyerDormant();
    public void realmSet$buyerDormant(boolean value);
    /**
     * A single dispute date shared by both sides, not split into seller and buyer fields.
     */
    public Date realmGet$disputedAt();
    public void realmSet$disputedAt(Date value);
    /**
     * A second pair of timestamps alongside createdAt and updatedAt. The two pairs are stored and
     * set independently.
     */
    public Date realmGet$userJobCreatedAt();
    public void realmSet$userJobCreatedAt(Date value);
    public Date realmGet$userJobUpdatedAt();
    public void realmSet$userJobUpdatedAt(Date value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    /**
     * An int with no constants declared here. Any meaning of its values lives outside this
     * interface.
     */
    public int realmGet$chatState();
    public void realmSet$chatState(int value);
    /**
     * The other party's details are stored as copied Strings, without a user id of their own. The
     * other party is identified through sellerUserId or buyerUserId.
     */
    public String realmGet$otherUserName();
    public void realmSet$otherUserName(String value);
    public String realmGet$otherUserOccupation();
    public void realmSet$otherUserOccupation(String value);
    public String realmGet$otherUserAvatarUrl();
    public void realmSet$otherUserAvatarUrl(String value);
    /**
     * An int count with no lower bound enforced by this type.
     */
    public int realmGet$unreadCount();
    public void realmSet$unreadCount(int value);
    public String realmGet$lastChatEntryText();
    public void realmSet$lastChatEntryText(String value);
}

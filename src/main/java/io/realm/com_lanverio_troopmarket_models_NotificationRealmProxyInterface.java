/*
 * Declares accessor pairs for a notification addressed to userId. It copies the other user's name,
 * avatar URL and id. It carries a read flag, full and short localized messages, a type String and
 * optional references to a job, listing and transaction. It also holds an amount, endorsement
 * text, a rejection reason and timestamps.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_NotificationRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$otherUserName();
    public void realmSet$otherUserName(String value);
    public String realmGet$otherUserAvatarUrl();
    public void realmSet$otherUserAvatarUrl(String value);
    public String realmGet$otherUserId();
    public void realmSet$otherUserId(String value);
    public String realmGet$listingCoverUrl();
    public void realmSet$listingCoverUrl(String value);
    /**
     * The getter is realmGet$isRead, so the field name itself includes the "is" prefix.
     */
    public boolean realmGet$isRead();
    public void realmSet$isRead(boolean value);
    /**
     * Two separate localized texts are stored, a full one and a short one, and neither is derived
     * from the other in this type.
     */
    public String realmGet$localizedMessage();
    public void realmSet$localizedMessage(String value);
    public String realmGet$localizedShortMessage();
    public void realmSet$localizedShortMessage(String value);
    /**
     * A plain String, so the type does not limit which notification kinds exist.
     */
    public String realmGet$notificationType();
    public void realmSet$notificationType(String value);
    /**
     * Job, listing and transaction references are plain String ids and may be null when a
     * notification does not concern them.
     */
    public String realmGet$jobId();
    public void realmSet$jobId(String value);
    public String realmGet$listingId();
    public void realmSet$listingId(String value);
    public String realmGet$listingTitle();
    public void realmSet$listingTitle(String value);
    public String realmGet$transactionId();
    public void realmSet$transactionId(String value);
    /**
     * A primitive double, so it reads as a number even on notifications that carry no amount.
     */
    public double realmGet$amountWRK();
    public void realmSet$amountWRK(double value);
    public String realmGet$endorsementText();
    public void realmSet$endorsementText(String value);
    public String realmGet$rejectedReason();
    public void realmSet$rejectedReason(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}

/*
 * Declares accessor pairs for an endorsement that links two users. The record stores each user's
 * display details as plain values beside that user's id, and adds free text, an approval status
 * and two timestamps.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_EndorsementRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$userOccupation();
    public void realmSet$userOccupation(String value);
    public String realmGet$userAvatarUrl();
    public void realmSet$userAvatarUrl(String value);
    /**
     * The toUser* group mirrors the user* group (id, name, occupation, avatar URL) for the second
     * party, and adds an email that the first group lacks.
     */
    public String realmGet$toUserId();
    public void realmSet$toUserId(String value);
    public String realmGet$toUserName();
    public void realmSet$toUserName(String value);
    public String realmGet$toUserOccupation();
    public void realmSet$toUserOccupation(String value);
    public String realmGet$toUserAvatarUrl();
    public void realmSet$toUserAvatarUrl(String value);
    public String realmGet$toUserEmail();
    public void realmSet$toUserEmail(String value);
    /**
     * A plain String, so this type does not restrict which status values can be stored.
     */
    public String realmGet$approvalStatus();
    public void realmSet$approvalStatus(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    /**
     * Date is an object type, so either timestamp may be null, unlike a primitive field.
     */
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}

/*
 * Declares accessor pairs for a listing. It holds the owner's details copied as plain values, a
 * language code, a linked list of ListingTag objects, the title, text, price, currency and
 * delivery time. It also holds a cover asset id, rating data, a selection flag, approval data and
 * timestamps.
 */
package io.realm;

import com.lanverio.troopmarket.models.ListingTag;

import java.util.Date;

public interface com_lanverio_troopmarket_models_ListingRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$userOccupation();
    public void realmSet$userOccupation(String value);
    /**
     * A name plus an int count, both copied onto the listing rather than linked to endorsement
     * records.
     */
    public String realmGet$userEndorsementName();
    public void realmSet$userEndorsementName(String value);
    public int realmGet$userEndorsementCount();
    public void realmSet$userEndorsementCount(int value);
    public String realmGet$userAvatarUrl();
    public void realmSet$userAvatarUrl(String value);
    public String realmGet$userLocation();
    public void realmSet$userLocation(String value);
    public String realmGet$languageCode();
    public void realmSet$languageCode(String value);
    /**
     * A RealmList of ListingTag objects, the only linked field. The other related data is held as
     * ids or copied values.
     */
    public RealmList<ListingTag> realmGet$tags();
    public void realmSet$tags(RealmList<ListingTag> value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$currency();
    public void realmSet$currency(String value);
    /**
     * A double, so fractional delivery times can be stored. The unit is not fixed by this type.
     */
    public double realmGet$deliveryTime();
    public void realmSet$deliveryTime(double value);
    public double realmGet$price();
    public void realmSet$price(double value);
    /**
     * An id String, not a link to an asset object.
     */
    public String realmGet$coverAssetId();
    public void realmSet$coverAssetId(String value);
    /**
     * The rating is a double while ratingsCount is an int. Reviews store their own rating as an
     * int, so this field can hold a non-integer value.
     */
    public double realmGet$rating();
    public void realmSet$rating(double value);
    public int realmGet$ratingsCount();
    public void realmSet$ratingsCount(int value);
    /**
     * rejectedReason, approvalStatus and approvedAt are separate fields. approvedAt is a nullable
     * Date and can stay null while no approval time is recorded.
     */
    public String realmGet$rejectedReason();
    public void realmSet$rejectedReason(String value);
    /**
     * A primitive boolean, so it cannot be null.
     */
    public boolean realmGet$selected();
    public void realmSet$selected(boolean value);
    public String realmGet$approvalStatus();
    public void realmSet$approvalStatus(String value);
    public Date realmGet$approvedAt();
    public void realmSet$approvedAt(Date value);
    public boolean realmGet$archived();
    public void realmSet$archived(boolean value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}

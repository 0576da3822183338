/*
 * Declares accessor pairs for a review that ties a reviewer (userId with copied name, occupation
 * and avatar URL) to a jobId and a listingId. It carries a rating, text and timestamps.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_ListingReviewRealmProxyInterface {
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
    public String realmGet$jobId();
    public void realmSet$jobId(String value);
    public String realmGet$listingId();
    public void realmSet$listingId(String value);
    /**
     * An int, so only whole-number ratings can be stored here. Listing stores its rating as a
     * double.
     */
    public int realmGet$rating();
    public void realmSet$rating(int value);
    /**
     * Free text with no length limit imposed by this type.
     */
    public String realmGet$text();
    public void realmSet$text(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}

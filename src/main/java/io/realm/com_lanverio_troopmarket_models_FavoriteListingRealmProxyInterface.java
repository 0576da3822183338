/*
 * Declares accessor pairs for a favorite that ties a userId to a listing. The listing's title,
 * rating, owner, avatar, price, currency and text are stored as plain values next to listingId,
 * not as a Listing reference.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_FavoriteListingRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$listingId();
    public void realmSet$listingId(String value);
    public String realmGet$listingTitle();
    public void realmSet$listingTitle(String value);
    /**
     * A double copied into this record. Reading it needs no linked Listing object.
     */
    public double realmGet$listingRating();
    public void realmSet$listingRating(double value);
    public String realmGet$listingUserId();
    public void realmSet$listingUserId(String value);
    public String realmGet$listingUserAvatarUrl();
    /**
     * The parameter is named after the field, unlike the other setters' "value", but the contract
     * is the same.
     */
    public void realmSet$listingUserAvatarUrl(String listingUserAvatarUrl);
    /**
     * The amount and its currency are separate fields: the double carries the number and
     * listingCurrency names the currency.
     */
    public double realmGet$listingPrice();
    public void realmSet$listingPrice(double value);
    public String realmGet$listingCurrency();
    public void realmSet$listingCurrency(String value);
    public String realmGet$listingText();
    public void realmSet$listingText(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}

/*
 * Declares accessor pairs for a tag name attached to a listingId, with a featured flag and the
 * date it was featured.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_ListingTagRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$listingId();
    public void realmSet$listingId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * The flag is primitive and cannot be null, while featuredAt is a nullable Date and can be
     * null even when the flag is true.
     */
    public boolean realmGet$featured();
    public void realmSet$featured(boolean value);
    public Date realmGet$featuredAt();
    public void realmSet$featuredAt(Date value);
}

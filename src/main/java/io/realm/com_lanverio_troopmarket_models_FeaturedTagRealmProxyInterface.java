/*
 * Declares accessor pairs for a named tag with an order value, three cover image URLs, an archived
 * flag, timestamps and a list of listings.
 */
package io.realm;

import com.lanverio.troopmarket.models.Listing;

import java.util.Date;

public interface com_lanverio_troopmarket_models_FeaturedTagRealmProxyInterface {
    /**
     * A double, so a value between two existing orders, such as 1.5 between 1 and 2, can be
     * stored.
     */
    public double realmGet$order();
    public void realmSet$order(double value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * The only link field here. It holds a RealmList of Listing objects rather than copied values
     * or ids.
     */
    public RealmList<Listing> realmGet$featuredListings();
    public void realmSet$featuredListings(RealmList<Listing> value);
    public String realmGet$coverSmallUrl();
    public void realmSet$coverSmallUrl(String value);
    public String realmGet$coverMediumUrl();
    public void realmSet$coverMediumUrl(String value);
    public String realmGet$coverLargeUrl();
    public void realmSet$coverLargeUrl(String value);
    public boolean realmGet$archived();
    public void realmSet$archived(boolean value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}

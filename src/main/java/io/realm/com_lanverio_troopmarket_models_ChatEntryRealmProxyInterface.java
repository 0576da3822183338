/*
 * Declares a getter and setter pair for each stored chat entry field, so the record is read and
 * written only through these accessors. Each realmGet$ returns the same type that its matching
 * realmSet$ takes.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_ChatEntryRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$jobId();
    public void realmSet$jobId(String value);
    public String realmGet$jobAssetId();
    public void realmSet$jobAssetId(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    /**
     * A primitive boolean, so unlike the String and Date fields it can never be null.
     */
    public boolean realmGet$archived();
    public void realmSet$archived(boolean value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
}

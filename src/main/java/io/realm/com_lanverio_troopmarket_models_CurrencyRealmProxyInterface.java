/*
 * Declares accessor pairs for a currency record's code, rate, archived flag and creation and
 * update timestamps.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_CurrencyRealmProxyInterface {
    public String realmGet$code();
    public void realmSet$code(String value);
    /**
     * A double rather than a decimal type, so arithmetic on rates can carry rounding error.
     */
    public double realmGet$rate();
    public void realmSet$rate(double value);
    public boolean realmGet$archived();
    public void realmSet$archived(boolean value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}

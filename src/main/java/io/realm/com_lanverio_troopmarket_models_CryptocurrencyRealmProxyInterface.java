/*
 * Declares accessor pairs for a code, a double rate, an archived flag and two timestamps, matching
 * the currency interface field for field.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_CryptocurrencyRealmProxyInterface {
    public String realmGet$code();
    public void realmSet$code(String value);
    /**
     * A binary double, so a decimal rate such as 0.1 is kept only approximately.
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

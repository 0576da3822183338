/*
 * Declares paired read and write accessors for the fields of a user record, named with realmGet$
 * and realmSet$ prefixes. The fields cover identity, contact and profile text, timestamps, a
 * workcoin balance, seller and initialized flags, and language settings. Callers holding an object
 * of this interface read and write each field only through these pairs, and the interface itself
 * imposes no call order.
 */
package io.realm;

import java.util.Date;

/**
 * Each getter has a setter taking the same type, so a value read back has the type its setter
 * accepts.
 */
public interface com_lanverio_troopmarket_models_UserRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$socialAvatarUrl();
    public void realmSet$socialAvatarUrl(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$avatarUrl();
    public void realmSet$avatarUrl(String value);
    public String realmGet$avatarAssetId();
    public void realmSet$avatarAssetId(String value);
    public String realmGet$bio();
    public void realmSet$bio(String value);
    public String realmGet$occupation();
    public void realmSet$occupation(String value);
    public String realmGet$location();
    public void realmSet$location(String value);
    public String realmGet$coreSkills();
    public void realmSet$coreSkills(String value);
    /**
     * Date is a reference type, so these accessors can carry null, unlike the double and boolean
     * ones below.
     */
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    /**
     * workcoin is a primitive double, so its getter always returns a number and cannot signal an
     * absent value.
     */
    public double realmGet$workcoin();
    public void realmSet$workcoin(double value);
    public String realmGet$currency();
    public void realmSet$currency(String value);
    public boolean realmGet$isSeller();
    public void realmSet$isSeller(boolean value);
    public String realmGet$userCategory();
    public void realmSet$userCategory(String value);
    public String realmGet$languageCode();
    public void realmSet$languageCode(String value);
    public boolean realmGet$initialized();
    public void realmSet$initialized(boolean value);
    public String realmGet$featuredLanguage();
    public void realmSet$featuredLanguage(String value);
    public Date realmGet$featuredAt();
    public void realmSet$featuredAt(Date value);
}

/*
 * Declares accessor pairs for a favorite that links userId to favoriteUserId. It also stores a
 * copy of the favorited user's name, occupation, avatar URL and bio.
 */
package io.realm;

import java.util.Date;

public interface com_lanverio_troopmarket_models_FavoriteUserRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    /**
     * A separate String from userId. Each record therefore holds two user ids, and the
     * favoriteUser* fields below describe the second one.
     */
    public String realmGet$favoriteUserId();
    public void realmSet$favoriteUserId(String value);
    public String realmGet$favoriteUserName();
    public void realmSet$favoriteUserName(String value);
    public String realmGet$favoriteUserOccupation();
    public void realmSet$favoriteUserOccupation(String value);
    public String realmGet$favoriteUserAvatarUrl();
    public void realmSet$favoriteUserAvatarUrl(String value);
    public String realmGet$favoriteUserBio();
    public void realmSet$favoriteUserBio(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}

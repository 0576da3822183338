/*
 * Carries the outcome of editing a user, built from a response or an error, with the user id and a
 * new avatar asset id attached as keyed data.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class EditUserEvent extends TroopMarketEvent {
    public EditUserEvent(TroopMarketResponse response) {
        super(response);
    }

    public EditUserEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getUserId() {
        return (String) getData("userId");
    }

    public void setUserId(String value) {
        putData("userId", value);
    }

    public String getNewAvatarAssetId() {
        // This value is independent of userId, so it can be set or left unset on its own.
        return (String) getData("newAvatarAssetId");
    }

    public void setNewAvatarAssetId(String value) {
        putData("newAvatarAssetId", value);
    }

    public interface OnEventListener {
        void onEditUser(EditUserEvent event);
    }
}

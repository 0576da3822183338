/*
 * Announces that a public asset changed, naming the asset and a user through the "publicAssetId"
 * and "userId" keys; the empty constructor leaves both unset until the setters run.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class PublicAssetChangedEvent extends TroopMarketEvent {
    public PublicAssetChangedEvent(TroopMarketResponse response) {
        super(response);
    }

    public PublicAssetChangedEvent() {
    }

    public String getUserId() {
        return (String)getData("userId");
    }
    public void setUserId(String value) {
        putData("userId", value);
    }

    public String getPublicAssetId() {
        return (String)getData("publicAssetId");
    }
    public void setPublicAssetId(String value) {
        putData("publicAssetId", value);
    }


    public interface OnEventListener {
        void onPublicAssetChanged(PublicAssetChangedEvent event);
    }
}

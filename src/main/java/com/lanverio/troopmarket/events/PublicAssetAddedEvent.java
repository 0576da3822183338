/*
 * Announces a new public asset, carrying the asset id and a user id as keyed data under
 * "publicAssetId" and "userId"; built from a response, or empty and then filled through the
 * setters.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class PublicAssetAddedEvent extends TroopMarketEvent {
    public PublicAssetAddedEvent(TroopMarketResponse response) {
        super(response);
    }

    public PublicAssetAddedEvent() {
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
        void onPublicAssetAdded(PublicAssetAddedEvent event);
    }
}

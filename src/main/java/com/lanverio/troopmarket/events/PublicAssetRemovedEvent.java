/*
 * Announces that a public asset was removed, carrying its id and a user id in the base event's
 * keyed data; it is created from a response, or empty and then filled through the setters.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class PublicAssetRemovedEvent extends TroopMarketEvent {
    public PublicAssetRemovedEvent(TroopMarketResponse response) {
        super(response);
    }

    public PublicAssetRemovedEvent() {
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
        void onPublicAssetRemoved(PublicAssetRemovedEvent event);
    }
}

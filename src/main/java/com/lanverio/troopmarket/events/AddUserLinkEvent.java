/*
 * Carries the outcome of adding a user link, built from a response or an error, with an id and a
 * link type stored as keyed data.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class AddUserLinkEvent extends TroopMarketEvent {

    public AddUserLinkEvent(TroopMarketResponse response) {
        super(response);
    }

    public AddUserLinkEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getId() {
        // A non-String value under "id" would make this cast throw ClassCastException.
        return (String)getData("id");
    }

    public void setId(String value) {
        putData("id", value);
    }

    public String getLinkType() {
        return (String)getData("linkType");
    }

    public void setLinkType(String value) {
        putData("linkType", value);
    }

    public interface OnEventListener {
        void onAddUserLink(AddUserLinkEvent event);
    }
}

/*
 * Event for a featured tag change. It is built from a response or built empty, and identifies the
 * tag by name under the "tagName" key, which is written through setTagName and read back through
 * getTagName.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class FeaturedTagChangedEvent extends TroopMarketEvent {

    public FeaturedTagChangedEvent(TroopMarketResponse response) {
        super(response);
    }

    public FeaturedTagChangedEvent() {
        super();
    }

    // Tag Name
    public String getTagName() {
        return (String) getData("tagName");
    }

    public void setTagName(String value) {
        putData("tagName", value);
    }

    public interface OnEventListener {
        void onFeaturedTagChanged(FeaturedTagChangedEvent event);
    }
}

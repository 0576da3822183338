/*
 * Result event for a search, holding the success or error state of a response plus the query
 * string, which is kept in the inherited data map under the key "query".
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class SearchEvent extends TroopMarketEvent {
    public interface OnEventListener {
        void onSearch(final SearchEvent event);
    }

    public SearchEvent(final TroopMarketResponse response) {
        super(response);
    }

    public SearchEvent(final Error error) {
        super(error);
    }

    /**
     * The cast throws ClassCastException if a non-String value was stored under "query".
     */
    public String getQuery() {
        return (String)getData("query");
    }
    public void setQuery(final String query) {
        putData("query", query);
    }
}

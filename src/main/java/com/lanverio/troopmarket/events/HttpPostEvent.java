/*
 * Reports the outcome of an HTTP POST, from a response or an error, holding the target URL and the
 * returned data under the keys "url" and "responseData".
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

import java.util.Map;

public class HttpPostEvent extends TroopMarketEvent {
    public HttpPostEvent(TroopMarketResponse response) {
        super(response);
    }

    public HttpPostEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getUrl() {
        return (String)getData("url");
    }
    public void setUrl(String value) {
        putData("url", value);
    }

    /**
     * Only the Map type is checked at runtime, so mismatched key or value types show up later as
     * ClassCastException when the entries are used.
     */
    @SuppressWarnings("unchecked")
    public Map<String,Object> getResponseData() {
        return (Map<String,Object>)getData("responseData");
    }
    public void setResponseData(Map<String,Object> value) {
        putData("responseData", value);
    }


    public interface OnEventListener {
        void onHttpPost(HttpPostEvent event);
    }
}

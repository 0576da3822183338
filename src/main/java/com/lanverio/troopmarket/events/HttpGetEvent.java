/*
 * Reports the outcome of an HTTP GET, from a response or an error, keeping the URL and the
 * returned data under the keys "url" and "responseData".
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

import java.util.Map;

public class HttpGetEvent extends TroopMarketEvent {
    public HttpGetEvent(TroopMarketResponse response) {
        super(response);
    }

    public HttpGetEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getUrl() {
        return (String)getData("url");
    }
    public void setUrl(String value) {
        putData("url", value);
    }

    /**
     * The unchecked cast verifies only that the stored value is a Map; wrong key or value types
     * fail later, when the entries are read.
     */
    @SuppressWarnings("unchecked")
    public Map<String,Object> getResponseData() {
        return (Map<String,Object>)getData("responseData");
    }
    public void setResponseData(Map<String,Object> value) {
        putData("responseData", value);
    }


    public interface OnEventListener {
        void onHttpGet(HttpGetEvent event);
    }
}

/*
 * Sends a GET request with the given auth header and broadcasts an HttpGetEvent carrying the URL
 * and the JSON body converted to a map. A cancelled run sends the same event type with an INTERNAL
 * error and the URL.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.HttpGetEvent;
import com.lanverio.troopmarket.helpers.HttpHelpers;
import com.lanverio.troopmarket.helpers.JsonHelpers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpGetJob extends TroopMarketJob {

    private String url;
    private String authHeader;

    public HttpGetJob(String url, String authHeader) {
        this.url = url;
        this.authHeader = authHeader;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        // Starts as an empty map, so the event holds a non-null map when the request fails or
        // returns no JSON.
        Map<String, Object> responseData = new HashMap<>();

        TroopMarketResponse response = HttpHelpers.get(url, authHeader);
        // The body is converted only when the call succeeded and put a JSONObject under
        // "jsonData".
        if (response.succeeded() && response.hasData("jsonData"))
            responseData = JsonHelpers.toMap((JSONObject)response.getData("jsonData"));

        HttpGetEvent event = new HttpGetEvent(response);
        event.setUrl(url);
        event.setResponseData(responseData);
        event.send();
    }

    /**
     * Tags the error event with the URL so listeners can match it to their request.
     */
    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        HttpGetEvent event = new HttpGetEvent(TroopMarketResponse.Error.INTERNAL);
        event.setUrl(url);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();
    }
}

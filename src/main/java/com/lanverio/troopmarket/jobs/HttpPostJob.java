/*
 * Posts a map as a JSON body to a URL and broadcasts an HttpPostEvent with the URL and the JSON
 * reply converted to a map. A cancelled run sends the same event type with an INTERNAL error and
 * the URL.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.HttpPostEvent;
import com.lanverio.troopmarket.helpers.HttpHelpers;
import com.lanverio.troopmarket.helpers.JsonHelpers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpPostJob extends TroopMarketJob {

    private String url;
    private Map<String, Object> postData;

    public HttpPostJob(String url, Map<String, Object> postData) {
        this.url = url;
        this.postData = postData;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();

        // Stays empty unless the reply succeeded and held JSON under "jsonData", so listeners get
        // an empty map on failure.
        Map<String, Object> responseData = new HashMap<>();

        // A null postData sends an empty JSON object as the body.
        JSONObject jsonData = new JSONObject();
        if (postData != null) {
            // The cast needs toJSON to return a JSONObject for a map; any other result type throws
            // a ClassCastException.
            jsonData = (JSONObject) JsonHelpers.toJSON(postData);
        }

        TroopMarketResponse response = HttpHelpers.post(url, jsonData);
        if (response.succeeded() && response.hasData("jsonData"))
            responseData = JsonHelpers.toMap((JSONObject)response.getData("jsonData"));

        HttpPostEvent event = new HttpPostEvent(response);
        event.setUrl(url);
        event.setResponseData(responseData);
        event.send();
    }

    /**
     * Reports cancellation with the URL and, when available, the throwable's message.
     */
    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        HttpPostEvent event = new HttpPostEvent(TroopMarketResponse.Error.INTERNAL);
        event.setUrl(url);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        event.send();
    }
}

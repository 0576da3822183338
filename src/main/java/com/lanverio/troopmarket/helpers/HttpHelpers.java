/*
 * Runs blocking HTTP GET and POST calls with OkHttp and turns each outcome into a
 * TroopMarketResponse. Connectivity is checked first, and an offline device gets NOT_CONNECTED
 * without any request. Success bodies are stored as "jsonData" when they parse as a JSON object,
 * or as "body" otherwise. Status codes 400, 401, 403 and 404 map to their error codes, 5xx maps to
 * WEB_INTERNAL_SERVER, and I/O failures map to INTERNAL. Because execute() blocks, callers must
 * run these methods off the Android main thread.
 */
package com.lanverio.troopmarket.helpers;

import com.lanverio.troopmarket.TroopMarketResponse;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelpers {

    /**
     * Content type sent with POST bodies.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void init() {
    }

    public static void cleanUp() {
    }

    /**
     * Performs a get request with the passed url and access token
     */
    public static TroopMarketResponse get(String url, String accessToken) {
        // A fresh response object is returned every time. The caller tells success from failure by
        // whether an error code was set.
        TroopMarketResponse troopMarketResponse = new TroopMarketResponse();

        if(AppHelpers.isConnected()) {
            try {
                // A new client is built for each call, so no connection pool or cache is shared
                // between requests.
                OkHttpClient client = new OkHttpClient();
                Request.Builder getBuilder = new Request.Builder()
                        .url(url)
                        .get();

                if(accessToken != null && !accessToken.isEmpty()) {
                    // The token is sent exactly as passed; no scheme such as "Bearer" is added
                    // here.
                    getBuilder.addHeader("Authorization", accessToken);
                }

                Request getRequest = getBuilder.build();
                // execute() blocks until the response headers arrive or an IOException is thrown.
                Response getResponse = client.newCall(getRequest).execute();
                int responseCode = getResponse.code();
                // For 5xx, the body is closed unread and no error message is set.
                if(responseCode >= 500) {
                    // Closing the body releases the connection without reading the error page.
                    getResponse.body().close();
                    troopMarketResponse.setErrorCode(TroopMarketResponse.Error.WEB_INTERNAL_SERVER);
                } else {
                    // string() reads the whole body into memory and closes it.
                    String responseBody = getResponse.body().string();

                    // 200 -> OK
                    if (responseCode == 200) {
                        // An empty 200 body leaves the data empty. A body that is not a JSON
                        // object, such as a JSON array, is kept as raw text under "body".
                        if (!responseBody.isEmpty()) {
                            try {
                                JSONObject jsonData = new JSONObject(responseBody);
                                troopMarketResponse.putData("jsonData", jsonData);
                            } catch (JSONException ex) {
                                troopMarketResponse.putData("body", responseBody);
                            }
                        }
                    } else {
                        // 400 -> Bad Request
                        if (responseCode == 400) {
                            troopMarketResponse.setErrorCode(TroopMarketResponse.Error.WEB_BAD_REQUEST);
                        } else if (responseCode == 401) {
                            troopMarketResponse.setErrorCode(TroopMarketResponse.Error.WEB_UNAUTHORIZED);
                        }

                        // Codes below 500 other than 200, 400, 401, 403 and 404 (for example 409)
                        // get no error code, only the error message below when the body is
                        // non-empty.
                        if (responseCode == 403) {
                            troopMarketResponse.setErrorCode(TroopMarketResponse.Error.WEB_FORBIDDEN);
                        }

                        if (responseCode == 404) {
                            troopMarketResponse.setErrorCode(TroopMarketResponse.Error.WEB_NOT_FOUND);
                        }

                        // Set error message if any
                        if (!responseBody.isEmpty()) {
                            // The raw response body becomes the error message.
                            troopMarketResponse.setErrorMessage(responseBody);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Network failures, timeouts and body read errors all end up here with the
                // exception's message.
                troopMarketResponse.setErrorCode(TroopMarketResponse.Error.INTERNAL);
                troopMarketResponse.setErrorMessage(e.getMessage());
            }
        } else {
            // Offline calls return without building a request.
            troopMarketResponse.setErrorCode(TroopMarketResponse.Error.NOT_CONNECTED);
        }

        return troopMarketResponse;

    }

    /**
     * Performs a post request with the passed url and json body
     */
    public static TroopMarketResponse post(String url, JSONObject jsonObject) {
        TroopMarketResponse troopMarketResponse = new TroopMarketResponse();

        if(AppHelpers.isConnected()) {
            try {
                OkHttpClient client = new OkHttpClient();
                // jsonObject must not be null; its toString() form is the request body.
                RequestBody postBody = RequestBody.create(JSON, jsonObject.toString());
                // No Authorization header is added, unlike get(). The Accept header asks the
                // server for JSON.
                Request postRequest = new Request.Builder()
                        .url(url)
                        .header("Accept", "application/json")
                        .post(postBody)
                        .build();
                Response postResponse = client.newCall(postRequest).execute();
                int responseCode = postResponse.code();
                if(responseCode >= 500) {
                    postResponse.body().close();
                    troopMarketResponse.setErrorCode(TroopMarketResponse.Error.WEB_INTERNAL_SERVER);
                } else {
                    String responseBody = postResponse.body().string();
                    // 200, 201, 204 -> success
                    if (responseCode == 200 || responseCode == 201 || responseCode == 204) {
                        // 200, 201 and 204 count as success. Their bodies go through the same
                        // parsing as in get(), and an empty 204 body leaves the data empty.
                        if (!responseBody.isEmpty()) {
                            try {
                                JSONObject jsonData = new JSONObject(responseBody);
                                troopMarketResponse.putData("jsonData", jsonData);
                            } catch (JSONException ex) {
                                troopMarketResponse.putData("body", responseBody);
                            }
                        }
                    } else {
                        // 400 -> Bad Request
                        if (responseCode == 400) {
                            troopMarketResponse.setErrorCode(TroopMarketResponse.Error.WEB_BAD_REQUEST);
                        } else if (responseCode == 401) {
                            troopMarketResponse.setErrorCode(TroopMarketResponse.Error.WEB_UNAUTHORIZED);
                        }

                        // Mapping of error codes mirrors get(); codes it does not list leave the
                        // error code unset.
                        if (responseCode == 403) {
                            troopMarketResponse.setErrorCode(TroopMarketResponse.Error.WEB_FORBIDDEN);
                        }

                        if (responseCode == 404) {
                            troopMarketResponse.setErrorCode(TroopMarketResponse.Error.WEB_NOT_FOUND);
                        }

                        // Set error message if any
                        if (!responseBody.isEmpty()) {
                            troopMarketResponse.setErrorMessage(responseBody);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Same handling as get() for network and read failures.
                troopMarketResponse.setErrorCode(TroopMarketResponse.Error.INTERNAL);
                troopMarketResponse.setErrorMessage(e.getMessage());
            }
        } else {
            troopMarketResponse.setErrorCode(TroopMarketResponse.Error.NOT_CONNECTED);
        }

        return troopMarketResponse;
    }
}

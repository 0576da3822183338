/*
 * Carries an operation's outcome: a success flag, an optional error code and message, an optional
 * database snapshot and a key/value map of extra results. The flag starts true unless a
 * constructor says otherwise. A non-null error code or a non-empty message turns it false, and
 * clearing them never sets it back to true.
 */
package com.lanverio.troopmarket;

import com.google.firebase.database.DataSnapshot;

import java.util.HashMap;
import java.util.Map;

public class TroopMarketResponse {

    public enum Error {

        NOT_CONNECTED,
        REQUEST_TIME_OUT,
        INTERNAL,
        WEB_BAD_REQUEST,
        WEB_UNAUTHORIZED,
        WEB_FORBIDDEN,
        WEB_NOT_FOUND,
        WEB_INTERNAL_SERVER,

        FIREBASE_GENERIC,
        FIREBASE_ENTRY_DOES_NOT_EXIST,
        FIREBASE_INVALID_CREDENTIALS,
        FIREBASE_USER_ALREADY_EXISTS,

        SEARCH
        ;
    }

    private boolean             mSuccess;
    private Error               mErrorCode;
    private String              mErrorMessage;
    private DataSnapshot        mSnapshot;
    private Map<String, Object> mData;

    public TroopMarketResponse(){
        mSuccess = true;
    }

    public TroopMarketResponse(boolean success){
        mSuccess = success;
    }

    public TroopMarketResponse(Error errorCode){
        mSuccess    = false;
        mErrorCode  = errorCode;
    }

    public boolean succeeded(){
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public Error getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(Error errorCode){
        // A null code only clears the stored code and leaves mSuccess as it was.
        if (errorCode != null) mSuccess = false;
        mErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        // An empty string is stored but, like null, does not mark failure.
        if (errorMessage != null && !errorMessage.isEmpty()) mSuccess = false;
        mErrorMessage = errorMessage;
    }

    public DataSnapshot getSnapshot() {
        return mSnapshot;
    }

    public void setSnapshot(DataSnapshot snapshot) {
        mSnapshot = snapshot;
    }

    public boolean hasData(String key) {
        return mData != null && mData.containsKey(key);
    }

    public Object getData(String key) {
        return mData != null ? mData.get(key) : null;
    }

    public void putData(String key, Object data) {
        // The map is created on first put, so hasData and getData return false or null until then.
        if (mData == null)  mData = new HashMap<>();
        mData.put(key, data);
    }

}

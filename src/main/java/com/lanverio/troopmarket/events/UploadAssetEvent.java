/*
 * Result event for an asset upload, built either from a response's success and error state or from
 * an error. It adds no fields.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class UploadAssetEvent extends TroopMarketEvent {
    public interface OnEventListener {
        void onUploadAsset(final UploadAssetEvent event);
    }

    public UploadAssetEvent(final TroopMarketResponse response) {
        super(response);
    }

    public UploadAssetEvent(final Error error) {
        super(error);
    }
}

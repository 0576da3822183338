/*
 * Saves local edits to a listing. When a new cover asset is given, it first records that asset
 * under "publicAssets" and then updates the listing under "listings". Each write runs only if the
 * previous one succeeded, and the asset upload comes last, after both table writes. Every path,
 * cancellation included, ends in one EditListingEvent; unlike the other edit jobs here, these
 * events carry no listing id.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.EditListingEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.PublicAsset;

public class EditListingJob extends TroopMarketJob {
    /**
     * Null means the cover is unchanged, so only the listing record is written.
     */
    private String newCoverAssetId;
    private String listingId;

    public EditListingJob(String listingId, String newCoverAssetId) {
        super("listing");
        this.listingId = listingId;
        this.newCoverAssetId = newCoverAssetId;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        Listing listing = Listing.getById(listingId);
        if (listing != null) {
            if (newCoverAssetId != null) {
                PublicAsset asset = PublicAsset.getById(newCoverAssetId);
                if (asset != null) {
                    TroopMarketResponse response = FirebaseHelpers.updateTableChild("publicAssets",
                            asset.getId(), PublicAsset.getAddMap(asset));
                    // If the asset write fails, the listing write is skipped and the event carries
                    // the asset write's failing response.
                    if (response.succeeded()) {
                        response = FirebaseHelpers.updateTableChild("listings",
                                listingId, Listing.getEditMap(listing));
                        // The upload's result is not checked, so the event reflects the listing
                        // write and not the upload.
                        if (response.succeeded()) {
                            FirebaseHelpers.uploadPublicAsset(asset);
                        }
                    }
                    new EditListingEvent(response).send();
                } else {
                    // A cover id with no local asset stops the job before any write.
                    EditListingEvent event = new EditListingEvent(TroopMarketResponse.Error.INTERNAL);
                    event.setErrorMessage("Listing cover asset does not exist");
                    event.send();
                }
            } else {
                // With no new cover there is a single write of the listing's edit map.
                TroopMarketResponse response = FirebaseHelpers.updateTableChild("listings",
                        listingId, Listing.getEditMap(listing));
                new EditListingEvent(response).send();
            }
        } else {
            EditListingEvent event = new EditListingEvent(TroopMarketResponse.Error.INTERNAL);
            event.setErrorMessage("Listing does not exist");
            event.send();
        }
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        EditListingEvent event = new EditListingEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null) {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();
        TroopMarket.closeAsyncRealm();
    }
}

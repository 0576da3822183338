/*
 * Uploads a locally stored listing review to the "reviews" table, nested under its listing, and
 * reports the outcome as an AddListingReviewEvent. Every event this job sends carries the review
 * id. Success and failure events from the write also carry the listing id. A missing review and a
 * cancellation each produce an INTERNAL error event. Both onRun and onCancel finish by calling
 * TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.AddListingReviewEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.ListingReview;

public class AddListingReviewJob extends TroopMarketJob
{
    //region Private Fields
    private String reviewId;
    //endregion

    //region Constructors
    public AddListingReviewJob(String reviewId)
    {
        super("review");
        this.reviewId = reviewId;
    }
    //endregion

    //region TroopMarketJob Implementation
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        // Read at run time, so only the id needs to be stored in the job.
        ListingReview review = ListingReview.getById(reviewId);
        if (review != null)
        {
            // Reviews are grouped by listing: review "r2" of listing "l5" is written under
            // "l5/r2".
            TroopMarketResponse response = FirebaseHelpers.updateTableChild("reviews", review.getListingId() +
                    "/" + reviewId, ListingReview.getAddMap(review));
            AddListingReviewEvent event = new AddListingReviewEvent(response);
            event.setReviewId(reviewId);
            // The listing id comes from the stored review, so it is only known on this branch.
            event.setListingId(review.getListingId());
            event.send();
        }
        else
        {
            AddListingReviewEvent event = new AddListingReviewEvent(TroopMarketResponse.Error.INTERNAL);
            // Set from the field, since the review itself could not be loaded.
            event.setReviewId(reviewId);
            event.setErrorMessage("Review does not exist");
            event.send();
        }
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);
        AddListingReviewEvent event = new AddListingReviewEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        // The review id is still available here because it is a field, not read from the record.
        event.setReviewId(reviewId);
        event.send();
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

/*
 * Carries the outcome of adding a review to a listing, built from a response or an error, with the
 * listing id and the new review id attached as keyed data.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class AddListingReviewEvent extends TroopMarketEvent {

    public AddListingReviewEvent(TroopMarketResponse response) {
        super(response);
    }

    public AddListingReviewEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getListingId() {
        // Reads back what setListingId stored, so the key string here must match the setter's
        // exactly or the value is not found.
        return (String) getData("listingId");
    }

    public void setListingId(String value) {
        putData("listingId", value);
    }

    public String getReviewId() {
        return (String) getData("reviewId");
    }

    public void setReviewId(String value) {
        putData("reviewId", value);
    }

    public interface OnEventListener {
        void onAddListingReview(AddListingReviewEvent event);
    }
}

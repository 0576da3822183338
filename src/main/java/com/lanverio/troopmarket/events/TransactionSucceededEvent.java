/*
 * Reports a succeeded transaction, carrying listing, job and transaction ids in the inherited data
 * map under "listingId", "jobId" and "transactionId". The no-argument constructor marks the event
 * as succeeded, and a response-based one copies that response's outcome.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class TransactionSucceededEvent extends TroopMarketEvent {
    public interface OnEventListener {
        void onTransactionSucceeded(final TransactionSucceededEvent event);
    }

    public TransactionSucceededEvent(final TroopMarketResponse response) {
        super(response);
    }

    public TransactionSucceededEvent() {
        super();
    }

    public String getListingId() {
        return (String)getData("listingId");
    }
    public void setListingId(final String listingId) {
        putData("listingId", listingId);
    }

    /**
     * Each getter casts to String, so a value of another type stored under its key throws
     * ClassCastException.
     */
    public String getJobId() {
        return (String)getData("jobId");
    }
    public void setJobId(final String jobId) {
        putData("jobId", jobId);
    }

    public String getTransactionId() {
        return (String)getData("transactionId");
    }
    public void setTransactionId(final String transactionId) {
        putData("transactionId", transactionId);
    }
}

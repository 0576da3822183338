/*
 * Announces an added transaction, carrying its listing id and transaction id in the inherited data
 * map under "listingId" and "transactionId". The no-argument constructor marks the event as
 * succeeded.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class TransactionAddedEvent extends TroopMarketEvent {
    public interface OnEventListener {
        void onTransactionAdded(final TransactionAddedEvent event);
    }

    public TransactionAddedEvent(final TroopMarketResponse response) {
        super(response);
    }

    public TransactionAddedEvent() {
        super();
    }

    /**
     * Each getter casts to String, so a value of another type stored under its key throws
     * ClassCastException.
     */
    public String getListingId() {
        return (String)getData("listingId");
    }
    public void setListingId(final String listingId) {
        putData("listingId", listingId);
    }

    public String getTransactionId() {
        return (String)getData("transactionId");
    }
    public void setTransactionId(final String transactionId) {
        putData("transactionId", transactionId);
    }
}

/*
 * Carries the outcome of adding a transaction, built from a response or an error, with the related
 * listing id and the new transaction id attached as keyed data.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class AddTransactionEvent extends TroopMarketEvent {
    public AddTransactionEvent(TroopMarketResponse response) {
        super(response);
    }

    public AddTransactionEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public String getListingId() {
        return (String) getData("listingId");
    }

    public void setListingId(String value) {
        putData("listingId", value);
    }

    public String getTransactionId() {
        // Paired with setTransactionId through the shared "transactionId" key, and both sides must
        // spell it the same way.
        return (String) getData("transactionId");
    }

    public void setTransactionId(String value) {
        putData("transactionId", value);
    }

    public interface OnEventListener {
        void onAddTransaction(AddTransactionEvent event);
    }
}

/*
 * Result event for validating a transaction, built either from a response's success and error
 * state or from an error. It adds no fields of its own.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class ValidateTransactionEvent extends TroopMarketEvent {
    public interface OnEventListener {
        void onValidateTransaction(final ValidateTransactionEvent event);
    }

    public ValidateTransactionEvent(final TroopMarketResponse response) {
        super(response);
    }

    public ValidateTransactionEvent(final Error error) {
        super(error);
    }
}

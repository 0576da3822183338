/*
 * Stores a transaction that has newly appeared in the realtime database for the given user, then
 * sends a TransactionAddedEvent. Empty snapshots and transactions already stored locally are
 * skipped, so a repeated add produces no duplicate record or event.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.TransactionAddedEvent;
import com.lanverio.troopmarket.models.Transaction;

import java.util.Map;

public class TransactionAddedJob extends TroopMarketIncomingJob
{
    private DataSnapshot snapshot;
    private String userId;

    public TransactionAddedJob(String userId, DataSnapshot snapshot)
    {
        this.userId = userId;
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable
    {
        super.onRun();

        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null)
        {
            String transactionId = snapshot.getKey();
            // The snapshot key is the transaction id; one already present locally is left
            // untouched.
            if (Transaction.getById(transactionId) == null)
            {
                // The snapshot's value map is extended in place with the id and owning user id, so
                // Transaction.create receives both alongside the remote fields.
                Map data = (Map) snapshot.getValue();
                data.put("id", transactionId);
                data.put("userId", userId);
                Transaction transaction = Transaction.create(data);

                Log.d("LISTENER", "Transaction " + transactionId + " Added");

                TransactionAddedEvent event = new TransactionAddedEvent();
                event.setTransactionId(transactionId);
                // The listing id is read from the newly created record, so listeners can refresh
                // the listing the transaction belongs to.
                event.setListingId(transaction.getListingId());
                event.send();
            }
        }

        TroopMarket.closeAsyncRealm();
    }
}

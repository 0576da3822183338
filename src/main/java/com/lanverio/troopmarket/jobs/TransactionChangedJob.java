/*
 * Merges a remote change to a locally stored transaction, but only when the incoming updatedAt is
 * newer than the local one. After the merge it sends a TransactionChangedEvent. When the status
 * has just moved to "success", it first hands the transaction to validation and sends a
 * TransactionSucceededEvent. Unknown transactions, snapshots without updatedAt and stale updates
 * are ignored. The async Realm is closed in every case.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.TransactionChangedEvent;
import com.lanverio.troopmarket.events.TransactionSucceededEvent;
import com.lanverio.troopmarket.models.Transaction;

import java.util.Map;

public class TransactionChangedJob extends TroopMarketIncomingJob
{
    private DataSnapshot snapshot;

    public TransactionChangedJob(DataSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable
    {
        super.onRun();

        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null)
        {
            String transactionId = snapshot.getKey();
            Transaction transaction = Transaction.getById(transactionId);
            if (transaction != null)
            {
                Map data = (Map) snapshot.getValue();
                if (data.containsKey("updatedAt"))
                {
                    Long inUpdatedAt = (Long) data.get("updatedAt");
                    // A local record with no updatedAt counts as 0, so any incoming timestamp
                    // wins.
                    long updatedAt = transaction.getUpdatedAt() != null ? transaction.getUpdatedAt().getTime() : 0;
                    // Strictly greater, so a replayed change is dropped: with a local 1000, an
                    // incoming 1000 is skipped and 1001 is applied.
                    if (inUpdatedAt > updatedAt)
                    {
                        // Captured before the update, because Transaction.update changes the same
                        // record and the old status would be lost.
                        String oldTxStatus = transaction.getTxStatus();
                        Transaction.update(transaction, data);

                        Log.d("LISTENER", "Transaction " + transactionId + " Changed");

                        String newTxStatus = transaction.getTxStatus();
                        // Fires only on a transition into "success": an update that arrives while
                        // the status is already "success" triggers no second validation.
                        if (newTxStatus != null && !newTxStatus.equals(oldTxStatus)
                                && newTxStatus.equals("success"))
                        {
                            TroopMarket.validateTransaction(transactionId);

                            TransactionSucceededEvent event = new TransactionSucceededEvent();
                            event.setTransactionId(transactionId);
                            event.setListingId(transaction.getListingId());
                            // The job id is set only when the transaction has one, leaving the
                            // event's job id unset otherwise.
                            if (transaction.getJobId() != null)
                            {
                                event.setJobId(transaction.getJobId());
                            }
                            event.send();
                        }

                        // Sent for every applied change, after the success event when both apply.
                        TransactionChangedEvent event = new TransactionChangedEvent();
                        event.setTransactionId(transactionId);
                        event.setListingId(transaction.getListingId());
                        event.send();
                    }
                }
            }
        }

        TroopMarket.closeAsyncRealm();
    }
}

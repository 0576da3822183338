/*
 * Uploads a locally stored transaction to the "ledger" table, nested under the transaction's user,
 * and announces the outcome as an AddTransactionEvent. Every event sent here carries the
 * transaction id; the listing id is added only when the transaction was found. If the record is
 * missing, or the job is cancelled, an INTERNAL error event is sent instead. Both paths call
 * TroopMarket.closeAsyncRealm at the end.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.AddTransactionEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.Transaction;

public class AddTransactionJob extends TroopMarketJob
{
    //region Private Fields
    private String transactionId;
    //endregion

    //region Constructors
    public AddTransactionJob(String transactionId)
    {
        super("transaction");
        this.transactionId = transactionId;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        // Read by id when the job runs; null sends the error branch.
        Transaction transaction = Transaction.getById(transactionId);
        if (transaction != null)
        {
            // Ledger entries are grouped by user: transaction "t4" of user "u9" goes under
            // "u9/t4".
            TroopMarketResponse response = FirebaseHelpers.updateTableChild("ledger",
                    transaction.getUserId() + "/" + transactionId, Transaction.getAddMap(transaction));
            AddTransactionEvent event = new AddTransactionEvent(response);
            event.setTransactionId(transactionId);
            // Taken from the loaded transaction, so it is absent on the error and cancel paths.
            event.setListingId(transaction.getListingId());
            event.send();
        }
        else
        {
            AddTransactionEvent event = new AddTransactionEvent(TroopMarketResponse.Error.INTERNAL);
            // The id comes from the field, as the record could not be loaded.
            event.setTransactionId(transactionId);
            event.setErrorMessage("Transaction does not exist");
            event.send();
        }
        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);
        AddTransactionEvent event = new AddTransactionEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
            event.setErrorMessage(throwable.getMessage());
        // Set from the field so listeners can match the cancellation to its transaction.
        event.setTransactionId(transactionId);
        event.send();
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

/*
 * Pushes a stored transaction and its job to the realtime database. The job is written to "jobs"
 * first, using the add or edit field map, and the transaction is then written to the user's ledger
 * only if that succeeds. The job is persisted, needs network and runs in the "transaction" group,
 * so these writes happen one after another. A ValidateTransactionEvent reports the outcome on
 * every path, including cancellation, and the async Realm is closed afterwards.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.Nullable;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.TroopMarketResponse;
import com.lanverio.troopmarket.events.ValidateTransactionEvent;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;
import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.models.Transaction;

import java.util.Map;

public class ValidateTransactionJob extends TroopMarketJob
{
    private String transactionId;
    /**
     * Chooses between Job.getAddMap and Job.getEditMap when building the job write.
     */
    private boolean newJob;

    public ValidateTransactionJob(String transactionId, boolean newJob)
    {
        // The default priority and persistence of TroopMarketJob, with the "transaction" group
        // keeping validations serial.
        super("transaction");

        this.transactionId = transactionId;
        this.newJob = newJob;
    }

    @Override
    public void onRun() throws Throwable
    {
        super.onRun();

        Transaction transaction = Transaction.getById(transactionId);
        if (transaction != null)
        {
            // The transaction's job id selects the stored job; a transaction whose job is not
            // stored locally ends in an INTERNAL error.
            Job job = Job.getById(transaction.getJobId());
            if (job != null)
            {
                Map<String, Object> jobData = newJob ? Job.getAddMap(job) : Job.getEditMap(job);
                // Writes the job's map under jobs/<jobId>.
                TroopMarketResponse result = FirebaseHelpers.updateTableChild("jobs", job.getId(), jobData);

                // The ledger is written only after the job write succeeds, so a failed job write
                // leaves the ledger untouched and its result is what the event reports.
                if (result.succeeded())
                {
                    // The ledger path nests the transaction under its user, for example
                    // ledger/<userId>/<transactionId>.
                    result = FirebaseHelpers.updateTableChild("ledger",
                            transaction.getUserId() + "/" + transactionId, Transaction.getEditMap(transaction));
                }

                // Carries the last response: the ledger write's when the job write succeeded,
                // otherwise the failed job write's.
                ValidateTransactionEvent event = new ValidateTransactionEvent(result);
                event.send();
            }
            else
            {
                ValidateTransactionEvent event = new ValidateTransactionEvent(TroopMarketResponse.Error.INTERNAL);
                event.send();
            }
        }
        else
        {
            // A transaction id with no stored record also ends in an INTERNAL error.
            ValidateTransactionEvent event = new ValidateTransactionEvent(TroopMarketResponse.Error.INTERNAL);
            event.send();
        }

        TroopMarket.closeAsyncRealm();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        super.onCancel(cancelReason, throwable);

        // Cancellation, after retries run out or on a non-connection error, is reported as
        // INTERNAL with the throwable's message when there is one, so a waiting listener is never
        // left without a result.
        ValidateTransactionEvent event = new ValidateTransactionEvent(TroopMarketResponse.Error.INTERNAL);
        if (throwable != null)
        {
            event.setErrorMessage(throwable.getMessage());
        }
        event.send();

        TroopMarket.closeAsyncRealm();
    }
}

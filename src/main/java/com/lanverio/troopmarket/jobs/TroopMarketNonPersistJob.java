/*
 * Base for network-bound jobs that are kept only in memory, so pending work is dropped if the
 * process ends. Every constructor requires network and optionally sets a priority, a group for
 * serial execution, and tags. The lifecycle hooks are empty. The retry rule is the same as for
 * persisted jobs: only connection failures back off and rerun, and everything else cancels, which
 * leads the queue to call onCancel.
 */
package com.lanverio.troopmarket.jobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class TroopMarketNonPersistJob extends Job
{

    /**
     * Default used when a constructor gets no priority; TroopMarketIncomingJob passes 2000
     * instead.
     */
    private static final int DEFAULT_PRIORITY = 1000;

    public TroopMarketNonPersistJob()
    {
        // Unlike TroopMarketJob, no persist() call, so these jobs never need serializable fields.
        super(new Params(DEFAULT_PRIORITY).requireNetwork());
    }

    public TroopMarketNonPersistJob(String groupId)
    {
        super(new Params(DEFAULT_PRIORITY).requireNetwork().groupBy(groupId));
    }

    public TroopMarketNonPersistJob(String groupId, String... tags)
    {
        super(new Params(DEFAULT_PRIORITY).requireNetwork().groupBy(groupId).addTags(tags));
    }

    public TroopMarketNonPersistJob(int priority)
    {
        super(new Params(priority).requireNetwork());
    }

    public TroopMarketNonPersistJob(int priority, String groupId)
    {
        super(new Params(priority).requireNetwork().groupBy(groupId));
    }

    public TroopMarketNonPersistJob(int priority, String groupId, String... tags)
    {
        super(new Params(priority).requireNetwork().groupBy(groupId).addTags(tags));
    }

    /**
     * No-op hooks; subclasses such as SearchJob call super before their own work.
     */
    @Override
    public void onAdded()
    {

    }

    @Override
    public void onRun() throws Throwable
    {

    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {

    }

    /**
     * Runs 1 to 4 that fail with NotConnectedException get an exponential delay based on the run
     * count with a 1000 ms base. From run 5 on, or for any other throwable, the job is cancelled.
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount)
    {
        // Only connection failures are retried, up to five runs
        if ((throwable instanceof FirebaseHelpers.NotConnectedException) && runCount < 5)
        {
            return RetryConstraint.createExponentialBackoff(runCount, 1000);
        }
        else
        {
            return RetryConstraint.CANCEL;
        }
    }
}

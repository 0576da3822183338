/*
 * Base for jobs that apply incoming realtime database changes: non-persisted, network-bound, run
 * serially in the "incoming" group at a raised priority.
 */
package com.lanverio.troopmarket.jobs;

public class TroopMarketIncomingJob extends TroopMarketNonPersistJob
{
    private static final String GROUP_INCOMING = "incoming";

    /**
     * Above the default of 1000 used by the other job bases, so incoming changes are picked ahead
     * of default-priority work.
     */
    private static final int INCOMING_PRIORITY = 2000;

    public TroopMarketIncomingJob()
    {
        super(INCOMING_PRIORITY, GROUP_INCOMING);
    }

    public TroopMarketIncomingJob(String... tags)
    {
        super(INCOMING_PRIORITY, GROUP_INCOMING, tags);
    }
}

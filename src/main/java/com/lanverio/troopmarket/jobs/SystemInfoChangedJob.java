/*
 * Applies one changed child of the system information from a realtime database snapshot to the
 * locally stored System record. It then sends a SystemInfoChangedEvent. Snapshots that are null,
 * absent or have no value are ignored, and the async Realm is closed in every case.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.SystemInfoChangedEvent;

import java.util.HashMap;
import java.util.Map;

public class SystemInfoChangedJob extends TroopMarketIncomingJob
{
    private DataSnapshot snapshot;

    public SystemInfoChangedJob(DataSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable
    {
        super.onRun();

        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null)
        {
            com.lanverio.troopmarket.models.System systemInfo = TroopMarket.getSystemInfo();

            // Wraps the snapshot as a single key-to-value entry, so System.update receives only
            // the child that changed, keyed by its name.
            Map<String, Object> data = new HashMap<>();
            data.put(snapshot.getKey(), snapshot.getValue());

            com.lanverio.troopmarket.models.System.update(systemInfo, data);

            Log.d("LISTENER", "System Info Changed!");

            new SystemInfoChangedEvent().send();
        }

        TroopMarket.closeAsyncRealm();
    }
}

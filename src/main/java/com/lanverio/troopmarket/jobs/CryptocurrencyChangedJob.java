/*
 * Applies a changed cryptocurrency from the database to the local record with the same code, then
 * sends a CryptocurrencyChangedEvent. The update only happens when the incoming map has an
 * "updatedAt" value newer than the local one. Older or equal timestamps are ignored, as are
 * unknown codes. onRun finishes with TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.CryptocurrencyChangedEvent;
import com.lanverio.troopmarket.models.Cryptocurrency;

import java.util.Map;

public class CryptocurrencyChangedJob extends TroopMarketIncomingJob
{
    //region Private Fields
    private DataSnapshot snapshot;
    //endregion

    //region Constructors
    public CryptocurrencyChangedJob(DataSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null)
        {
            String code = snapshot.getKey();
            Cryptocurrency cryptocurrency = Cryptocurrency.getByCode(code);
            // A change for a code with no local record is dropped rather than created.
            if (cryptocurrency != null)
            {
                Map map = (Map)snapshot.getValue();
                // A missing local updatedAt counts as 0. Example: incoming 1500 vs local 1000
                // updates; 1000 vs 1000 does not. The (long) cast needs the stored value to be a
                // Long.
                if (map.containsKey("updatedAt") &&
                        (long) map.get("updatedAt") > (cryptocurrency.getUpdatedAt() != null ? cryptocurrency.getUpdatedAt().getTime() : 0))
                {
                    // Only reached for strictly newer data, so each change sends at most one
                    // event.
                    Cryptocurrency.update(cryptocurrency, map);

                    //Notify the app that a cryptocurrency was changed.
                    Log.d("LISTENER", "Cryptocurrency Changed: " + code);
                    CryptocurrencyChangedEvent ev = new CryptocurrencyChangedEvent();
                    ev.setCode(code);
                    ev.send();
                }
            }
        }
        // Reached after every branch, but skipped if a call above throws.
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

/*
 * Mirrors a cryptocurrency that appeared in the database into local storage, keyed by its code,
 * and announces it with a CryptocurrencyAddedEvent. The snapshot's key is taken as the code, and
 * its value, as a map, supplies the fields. A snapshot that is absent, empty or already known
 * locally is ignored with no event. onRun ends by calling TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.CryptocurrencyAddedEvent;
import com.lanverio.troopmarket.models.Cryptocurrency;

import java.util.Map;

public class CryptocurrencyAddedJob extends TroopMarketIncomingJob
{
    //region Private Fields
    private DataSnapshot snapshot;
    //endregion

    //region Constructors
    public CryptocurrencyAddedJob(DataSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        // A null value also skips the work, since it would leave no map to read.
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null)
        {
            String code = snapshot.getKey();
            Cryptocurrency cryptocurrency = Cryptocurrency.getByCode(code);
            // A code already present locally is left untouched, so a repeated add sends no event.
            if (cryptocurrency == null)
            {
                Map map = (Map)snapshot.getValue();
                // The code lives in the key, not the value, so it is copied into the map before
                // the record is created.
                map.put("code", code);
                Cryptocurrency.create(map);

                //Notify the app that a cryptocurrency was added.
                Log.d("LISTENER", "Cryptocurrency Added: " + code);
                CryptocurrencyAddedEvent ev = new CryptocurrencyAddedEvent();
                ev.setCode(code);
                ev.send();
            }
        }
        // Reached after every branch, but skipped if a call above throws.
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

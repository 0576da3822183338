/*
 * Mirrors a currency that appeared in the database into local storage, keyed by its code, and
 * sends a CurrencyAddedEvent. The snapshot's key gives the code and its value map gives the
 * fields. Absent or valueless snapshots and codes already stored locally are ignored without an
 * event. onRun ends by calling TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.CurrencyAddedEvent;
import com.lanverio.troopmarket.models.Currency;

import java.util.Map;

public class CurrencyAddedJob extends TroopMarketIncomingJob
{
    //region Private Fields
    private DataSnapshot snapshot;
    //endregion

    //region Constructors
    public CurrencyAddedJob(DataSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        // The value must be non-null because it is cast to a map below.
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null)
        {
            String code = snapshot.getKey();
            Currency currency = Currency.getByCode(code);
            // A repeated add for a stored code does nothing and sends no event.
            if (currency == null)
            {
                Map map = (Map)snapshot.getValue();
                // The code comes from the key, so it is added to the map before Currency.create.
                map.put("code", code);
                Currency.create(map);

                //Notify the app that a currency was added.
                Log.d("LISTENER", "Currency Added: " + code);
                CurrencyAddedEvent ev = new CurrencyAddedEvent();
                ev.setCode(code);
                ev.send();
            }
        }
        // Reached after every branch, but skipped if a call above throws.
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

/*
 * Applies a changed currency from the database to the local record with the same code and sends a
 * CurrencyChangedEvent. The update happens only when the incoming "updatedAt" is newer than the
 * local one. Stale or equal data and unknown codes are skipped. onRun finishes with
 * TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.CurrencyChangedEvent;
import com.lanverio.troopmarket.models.Currency;

import java.util.Map;

public class CurrencyChangedJob extends TroopMarketIncomingJob
{
    //region Private Fields
    private DataSnapshot snapshot;
    //endregion

    //region Constructors
    public CurrencyChangedJob(DataSnapshot snapshot)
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
            Currency currency = Currency.getByCode(code);
            // Changes for codes not stored locally are dropped, not created.
            if (currency != null)
            {
                Map map = (Map)snapshot.getValue();
                // A null local updatedAt counts as 0. Example: incoming 2000 vs local 1999
                // updates; 1999 vs 2000 is skipped. The (long) cast needs the stored value to be a
                // Long.
                if (map.containsKey("updatedAt") &&
                        (long) map.get("updatedAt") > (currency.getUpdatedAt() != null ? currency.getUpdatedAt().getTime() : 0))
                {
                    // Reached only for strictly newer data, so a replayed change sends no event.
                    Currency.update(currency, map);

                    //Notify the app that a currency was changed.
                    Log.d("LISTENER", "Currency Changed: " + code);
                    CurrencyChangedEvent ev = new CurrencyChangedEvent();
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

/*
 * Deletes the local currency whose code matches the removed snapshot's key and sends a
 * CurrencyRemovedEvent. Only the snapshot's existence is checked, not its value. Unknown codes
 * produce no deletion and no event. onRun ends by calling TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.CurrencyRemovedEvent;
import com.lanverio.troopmarket.models.Currency;

public class CurrencyRemovedJob extends TroopMarketIncomingJob
{
    //region Private Fields
    private DataSnapshot snapshot;
    //endregion

    //region Constructors
    public CurrencyRemovedJob(DataSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onRun() throws Throwable
    {
        super.onRun();
        if (snapshot != null && snapshot.exists())
        {
            // Only the key is needed to find the record to delete.
            String code = snapshot.getKey();
            Currency currency = Currency.getByCode(code);
            // An already missing code sends no event.
            if (currency != null)
            {
                Currency.remove(currency);

                //Notify the app that a currency was removed.
                Log.d("LISTENER", "Currency Removed: " + code);
                CurrencyRemovedEvent ev = new CurrencyRemovedEvent();
                ev.setCode(code);
                ev.send();
            }
        }
        // Reached after every branch, but skipped if a call above throws.
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

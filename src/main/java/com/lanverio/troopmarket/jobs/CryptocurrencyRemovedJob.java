/*
 * Deletes the local cryptocurrency whose code matches the removed snapshot's key and sends a
 * CryptocurrencyRemovedEvent. Unlike the add and change jobs it does not check the snapshot's
 * value, only that it exists. An unknown code causes no deletion and no event. onRun then calls
 * TroopMarket.closeAsyncRealm.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.CryptocurrencyRemovedEvent;
import com.lanverio.troopmarket.models.Cryptocurrency;

public class CryptocurrencyRemovedJob extends TroopMarketIncomingJob
{
    //region Private Fields
    private DataSnapshot snapshot;
    //endregion

    //region Constructors
    public CryptocurrencyRemovedJob(DataSnapshot snapshot)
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
            // Only the key is used; the removed node's fields are not read.
            String code = snapshot.getKey();
            Cryptocurrency cryptocurrency = Cryptocurrency.getByCode(code);
            // A code with no local record, such as one already removed, causes no event.
            if (cryptocurrency != null)
            {
                Cryptocurrency.remove(cryptocurrency);

                //Notify the app that a cryptocurrency was removed.
                Log.d("LISTENER", "Cryptocurrency Removed: " + code);
                CryptocurrencyRemovedEvent ev = new CryptocurrencyRemovedEvent();
                ev.setCode(code);
                ev.send();
            }
        }
        // Reached after every branch, but skipped if a call above throws.
        TroopMarket.closeAsyncRealm();
    }
    //endregion
}

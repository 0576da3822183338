/*
 * Removes the local endorsement matching a Firebase snapshot's key and sends an
 * EndorsementRemovedEvent with the giver and receiver ids; keys with no local record are ignored.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.EndorsementRemovedEvent;
import com.lanverio.troopmarket.models.Endorsement;

public class EndorsementRemovedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public EndorsementRemovedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        // Unlike the add and change handlers, this does not check the snapshot value, since only
        // the key is used.
        if (snapshot != null && snapshot.exists()) {
            Endorsement endorsement = Endorsement.getById(snapshot.getKey());
            if (endorsement != null) {
                Endorsement.remove(endorsement);
                Log.d("LISTENER", "Endorsement Removed ( " + endorsement.getId() + " )");
                EndorsementRemovedEvent event = new EndorsementRemovedEvent();
                event.setUserId(endorsement.getUserId());
                event.setToUserId(endorsement.getToUserId());
                event.send();
            }
        }
        // Reached whether or not anything was removed.
        TroopMarket.closeAsyncRealm();
    }
}

/*
 * Applies a changed endorsement from a Firebase snapshot to its local copy, then sends an
 * EndorsementChangedEvent with the giver and receiver ids. The change is applied only when the
 * incoming "updatedAt" is newer than the stored one. Unknown keys, and snapshots without
 * "updatedAt", are ignored.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.EndorsementChangedEvent;
import com.lanverio.troopmarket.models.Endorsement;

import java.util.Map;

public class EndorsementChangedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public EndorsementChangedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null) {
            Endorsement endorsement = Endorsement.getById(snapshot.getKey());
            if (endorsement != null) {
                Map data = (Map) snapshot.getValue();
                if (data.containsKey("updatedAt")) {
                    Long updatedAt = (Long) data.get("updatedAt");
                    // Compares epoch milliseconds with a strict greater-than. With 1000 stored, an
                    // incoming 1500 is applied and an incoming 1000 is skipped. A stored null
                    // counts as 0, so any positive time is applied.
                    if (updatedAt > (endorsement.getUpdatedAt() != null ? endorsement.getUpdatedAt().getTime() : 0)) {
                        Endorsement.update(endorsement, data);
                        Log.d("LISTENER", "Endorsement Changed ( " + endorsement.getId() + " )");
                        EndorsementChangedEvent event = new EndorsementChangedEvent();
                        event.setUserId(endorsement.getUserId());
                        event.setToUserId(endorsement.getToUserId());
                        event.send();
                    }
                }
            }
        }
        TroopMarket.closeAsyncRealm();
    }
}

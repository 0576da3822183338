/*
 * Handles an added endorsement from a Firebase snapshot. If no local endorsement has that key, it
 * stores one built from the snapshot map and sends an EndorsementAddedEvent naming both the giver
 * and the receiver.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.EndorsementAddedEvent;
import com.lanverio.troopmarket.models.Endorsement;

import java.util.Map;

public class EndorsementAddedJob extends TroopMarketIncomingJob {

    private DataSnapshot snapshot;

    public EndorsementAddedJob(DataSnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable {
        super.onRun();
        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null) {
            String id = snapshot.getKey();
            // A key already stored locally is skipped, so repeated add callbacks for the same
            // endorsement create nothing and send no event.
            if (Endorsement.getById(id) == null) {
                Map data = (Map) snapshot.getValue();
                data.put("id", id);
                Endorsement endorsement = Endorsement.create(data);
                Log.d("LISTENER", "Endorsement Added For: " + endorsement.getToUserName() + " By " + endorsement.getUserName() + " ( " + id + " )");
                EndorsementAddedEvent event = new EndorsementAddedEvent();
                event.setUserId(endorsement.getUserId());
                event.setToUserId(endorsement.getToUserId());
                event.send();
            }
        }
        // Runs on every path, including skipped or empty snapshots.
        TroopMarket.closeAsyncRealm();
    }
}

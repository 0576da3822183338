/*
 * Stores a user link that has newly appeared in the realtime database, then sends a
 * UserLinkAddedEvent for the link's user. Empty snapshots and links already stored locally are
 * skipped, so a repeated add creates nothing. The async Realm is closed in every case.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.UserLinkAddedEvent;
import com.lanverio.troopmarket.models.UserLink;

import java.util.Map;

public class UserLinkAddedJob extends TroopMarketIncomingJob
{
    private DataSnapshot snapshot;

    public UserLinkAddedJob(DataSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable
    {
        super.onRun();

        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null)
        {
            String userLinkId = snapshot.getKey();
            // The snapshot key is the link id; an existing local link means this add was already
            // applied.
            if (UserLink.getById(userLinkId) == null)
            {
                //noinspection unchecked
                Map<String, Object> data = (Map) snapshot.getValue();
                // The id is added to the snapshot's own map in place, since the value does not
                // carry its key.
                data.put("id", userLinkId);
                UserLink link = UserLink.create(data);

                Log.d("LISTENER", "User Link ( " + userLinkId + " ) Added for User: " + link.getUserId());

                UserLinkAddedEvent event = new UserLinkAddedEvent();
                // The event is keyed by the user the link belongs to, read from the newly created
                // record.
                event.setUserId(link.getUserId());
                event.send();
            }
        }

        TroopMarket.closeAsyncRealm();
    }
}

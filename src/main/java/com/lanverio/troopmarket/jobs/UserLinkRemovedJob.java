/*
 * Deletes a locally stored user link whose key was removed in the realtime database, then sends a
 * UserLinkRemovedEvent for its user. Links not stored locally are ignored. The async Realm is
 * closed in every case.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.UserLinkRemovedEvent;
import com.lanverio.troopmarket.models.UserLink;

public class UserLinkRemovedJob extends TroopMarketIncomingJob
{
    private DataSnapshot snapshot;

    public UserLinkRemovedJob(DataSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable
    {
        super.onRun();

        // Unlike the add and change jobs, the snapshot's value is not checked; only its key is
        // used.
        if (snapshot != null && snapshot.exists())
        {
            String userLinkId = snapshot.getKey();

            UserLink link = UserLink.getById(userLinkId);
            if (link != null)
            {
                // Read before UserLink.remove, since the link's user id is needed for the log and
                // the event after the record is deleted.
                String userId = link.getUserId();

                UserLink.remove(link);

                Log.d("LISTENER", "User Link Removed ( " + userLinkId + " ) for User: " + userId);

                UserLinkRemovedEvent event = new UserLinkRemovedEvent();
                event.setUserId(userId);
                event.send();
            }
        }

        TroopMarket.closeAsyncRealm();
    }
}

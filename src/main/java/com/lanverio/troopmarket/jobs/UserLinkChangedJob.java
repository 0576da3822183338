/*
 * Merges a remote change into a locally stored user link, keyed by the snapshot key, when the
 * incoming updatedAt is newer than the local one. It then sends a UserLinkChangedEvent for the
 * link's user. Unknown links, snapshots without updatedAt and stale updates are ignored. The async
 * Realm is closed in every case.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.UserLinkChangedEvent;
import com.lanverio.troopmarket.models.UserLink;

import java.util.Map;

public class UserLinkChangedJob extends TroopMarketIncomingJob
{
    private DataSnapshot snapshot;

    public UserLinkChangedJob(DataSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    @Override
    public void onRun() throws Throwable
    {
        super.onRun();

        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null)
        {
            UserLink link = UserLink.getById(snapshot.getKey());
            if (link != null)
            {
                //noinspection unchecked
                Map<String, Object> data = (Map) snapshot.getValue();

                if (data.containsKey("updatedAt"))
                {
                    // Cast from Object and unboxed, so updatedAt must arrive as a Long.
                    long inUpdatedAt = (long) data.get("updatedAt");
                    // A link with no local updatedAt counts as 0. For example, local 3000 with
                    // incoming 3000 is skipped, while 3001 is applied.
                    long updatedAt = link.getUpdatedAt() != null ? link.getUpdatedAt().getTime() : 0;
                    if (inUpdatedAt > updatedAt)
                    {
                        UserLink.update(link, data);

                        Log.d("LISTENER", "User Link Changed ( " + link.getId() + " ) for User: " + link.getUserId());

                        UserLinkChangedEvent event = new UserLinkChangedEvent();
                        // The user id is read after the update, so the event targets the link's
                        // user as merged.
                        event.setUserId(link.getUserId());
                        event.send();
                    }
                }
            }
        }

        TroopMarket.closeAsyncRealm();
    }
}

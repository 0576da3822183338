/*
 * Merges a remote profile change into a locally stored user, identified by the id given at
 * construction. It then sends a UserChangedEvent. Users not stored locally, snapshots without
 * updatedAt, and updates not newer than the local copy are ignored. The async Realm is closed in
 * every case.
 */
package com.lanverio.troopmarket.jobs;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.UserChangedEvent;
import com.lanverio.troopmarket.models.User;

import java.util.Map;

public class UserChangedJob extends TroopMarketIncomingJob
{
    private DataSnapshot snapshot;
    private String userId;

    public UserChangedJob(DataSnapshot snapshot, String userId)
    {
        this.snapshot = snapshot;
        this.userId = userId;
    }

    @Override
    public void onRun() throws Throwable
    {
        super.onRun();

        if (snapshot != null && snapshot.exists() && snapshot.getValue() != null)
        {
            // Looks up by the constructor's userId rather than the snapshot key, so the caller
            // decides which user this snapshot belongs to.
            User user = User.getById(userId);
            if (user != null)
            {
                //noinspection unchecked
                Map<String, Object> data = (Map) snapshot.getValue();

                if (data.containsKey("updatedAt"))
                {
                    // The value is cast from Object and unboxed, so updatedAt is expected to
                    // arrive as a Long.
                    long inUpdatedAt = (long) data.get("updatedAt");
                    // A missing local timestamp counts as 0. For example, local 5000 with incoming
                    // 4000 is skipped, while incoming 6000 is applied.
                    long updatedAt = user.getUpdatedAt() != null ? user.getUpdatedAt().getTime() : 0;
                    if (inUpdatedAt > updatedAt)
                    {
                        User.update(user, data);

                        // Logged after the update, so the name shown is the merged one.
                        Log.d("LISTENER", "User Changed: " + user.getName() +  " ( " + user.getId() + " )");

                        UserChangedEvent event = new UserChangedEvent();
                        event.setUserId(userId);
                        event.send();
                    }
                }
            }
        }

        TroopMarket.closeAsyncRealm();
    }
}

/*
 * Handles incoming Firebase Cloud Messaging messages by writing a debug log entry. Messages
 * without a notification part, or with an empty data map, produce no output.
 */
package com.lanverio.troopmarket;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class TroopMarketFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        remoteMessage.getFrom();

        // Log messages that carry both a notification and a data payload
        if (remoteMessage.getNotification() != null
        &&  remoteMessage.getData() != null
        &&  remoteMessage.getData().size() > 0) {
            // The log text is the notification title and body, then a dashed separator line, then
            // the data map in its toString form, e.g. {key=value}.
            final String deeplink = remoteMessage.getNotification().getTitle() + "\n"
                                  + remoteMessage.getNotification().getBody() + "\n"
                                  + "--------------------------------------------------\n"
                                  + remoteMessage.getData();

            Log.d("TM_NOTIFICATION", deeplink);
        }
    }

}

package com.lanverio.troopmarket;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lanverio.troopmarket.helpers.FirebaseHelpers;

public class TroopMarketFirebaseInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Called when the registration token changes; the new token is read and passed on.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated Firebase Messaging registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {
        // registerDevice stores the current token on this device's entry of the logged-in user.
        if (TroopMarket.isLoggedIn()) {
            FirebaseHelpers.registerDevice(TroopMarket.getLoggedInUserId());
        }
    }

}

/*
 * Base activity that sends the logged-in user to profile editing while their account info is not
 * valid. On resume it shows a checking dialog if a user is logged in but fails User.isValid. When
 * a RefreshEndEvent arrives while the activity is started, the dialog is dismissed and, if the
 * user is still invalid, EditProfileActivity opens with "isValid" set to false.
 */
package com.lanverio.troopmarket.ui.common;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.RefreshEndEvent;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.TroopMarketActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class TroopMarketAuthActivity extends TroopMarketActivity implements RefreshEndEvent.OnEventListener {

    @Override
    protected void onStart() {
        super.onStart();
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User loggedInUser = TroopMarket.getLoggedInUser();
        if (loggedInUser != null)
            if (!User.isValid(loggedInUser))
                showProgressDialog("Verify Account", "Checking User Info...");
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEnd(RefreshEndEvent event) {
        dismissProgressDialog();
        User loggedInUser = TroopMarket.getLoggedInUser();
        if (loggedInUser != null)
            if (!User.isValid(loggedInUser)) {
                Intent intent = new Intent(this, EditProfileActivity.class);
                intent.putExtra("isValid", false);
                // SINGLE_TOP means a repeated refresh does not stack a second edit screen when one
                // is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        event.finish();
    }
}

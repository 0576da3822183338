/*
 * Checks sign-in with the two social buttons of the sign-up form, using accounts added to the
 * device's account manager. signInWith taps a button, waits for the form to finish OK and returns
 * to the dashboard. signInTwice checks that the first sign-in fills in the user and device record,
 * and that a second sign-in after log-out gives the same user id. A device without a matching
 * account shows a toast and stays anonymous.
 */
package com.lanverio.troopmarket.ui.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SocialLoginTest extends AppTest {

    /** An account of this device, as the user added it in the system settings. */
    private static void addDeviceAccount(String type, String email, String name) {
        // The display name travels in the account's user data under "name"; the password is null.
        Bundle data = new Bundle();
        data.putString("name", name);
        // The account type decides which sign-in button finds this account.
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(new Account(email, type), null, data);
    }

    /** Signs in with a button of the sign-up form and returns the signed-in user's id. */
    private static String signInWith(DashboardActivity dashboard, int button) {
        AuthActivity auth = openAuth(dashboard);
        tap(auth, button);
        // Success is seen when the auth screen finishes, then its result code is checked.
        waitFor("the sign-in", auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        back(auth, dashboard);
        return TroopMarket.getLoggedInUserId();
    }

    /** The first sign-in makes the local user and registers the device; the second finds the account. */
    private static void signInTwice(int button, String email, String name) {
        DashboardActivity dashboard = startApp();
        String uid = signInWith(dashboard, button);
        assertEquals(email, TroopMarket.getLoggedInUser().getEmail());
        assertEquals(name, TroopMarket.getLoggedInUser().getName());
        // The first device record found must belong to the signed-in user.
        Map<?, ?> devices = (Map<?, ?>) database("devices");
        assertEquals(uid, ((Map<?, ?>) devices.values().iterator().next()).get("userId"));

        logout(dashboard);
        // Getting the same id again means the existing account was found, not a new one made.
        assertEquals(uid, signInWith(dashboard, button));
    }

    @Test
    public void facebookSignInWithTheDeviceAccount() {
        addDeviceAccount("com.facebook.auth.login", "grace@example.com", "Grace Hopper");
        signInTwice(R.id.facebook_login_btn, "grace@example.com", "Grace Hopper");
    }

    @Test
    public void googleSignInWithTheDeviceAccount() {
        addDeviceAccount("com.google", "alan@example.com", "Alan Turing");
        signInTwice(R.id.google_login_btn, "alan@example.com", "Alan Turing");
    }

    @Test
    public void aDeviceWithoutAnAccountStaysSignedOut() {
        AuthActivity auth = openAuth(startApp());
        tap(auth, R.id.google_login_btn);
        // With no account, one button reports a failure and the other a cancellation, each by
        // toast.
        assertEquals("Google sign-in failed", ShadowToast.getTextOfLatestToast());
        tap(auth, R.id.facebook_login_btn);
        assertEquals("Facebook sign-in was cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
        // The form stays open and the anonymous session is kept.
        assertNotNull(TroopMarket.getAnonymousUserId());
    }
}

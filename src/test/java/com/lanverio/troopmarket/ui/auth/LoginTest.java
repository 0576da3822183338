/*
 * Checks email log-in, log-out and password reset through AuthActivity, driving its fields and
 * buttons and waiting for asynchronous answers. Each test registers or signs up a user first, logs
 * out, then works the login form. Results come from field errors, toasts, the activity's result
 * code and TroopMarket's logged-in state.
 */
package com.lanverio.troopmarket.ui.auth;

import android.app.Activity;
import android.os.Looper;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void logoutReturnsToExploreWithANewAnonymousSession() {
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        String uid = TroopMarket.getLoggedInUserId();
        logout(dashboard);
        // After log-out a new anonymous id is issued, and the user's record stays in the database.
        assertNotEquals(uid, TroopMarket.getAnonymousUserId());
        assertNotNull(database("users/" + uid));
    }

    @Test
    public void emailLoginFetchesTheUserAndAWrongPasswordIsRefused() {
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        String uid = TroopMarket.getLoggedInUserId();
        logout(dashboard);

        AuthActivity auth = openLogin(dashboard);
        type(auth, R.id.login_email_input, "ada@example.com");
        type(auth, R.id.login_password_input, "wrong-password1");
        tap(auth, R.id.email_login_btn);
        // The answer arrives asynchronously, shown as an error on the password field's layout.
        waitFor("the refusal", () -> error(auth, R.id.login_password_input_layout) != null);
        assertEquals("Wrong email or password", error(auth, R.id.login_password_input_layout).toString());
        assertFalse(TroopMarket.isLoggedIn());

        // The right password is "password1"; the wrong one above differs only by its prefix.
        type(auth, R.id.login_password_input, "password1");
        tap(auth, R.id.email_login_btn);
        // Success finishes the login screen with RESULT_OK.
        waitFor("the log-in", auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals(uid, TroopMarket.getLoggedInUserId());
        assertEquals("ada@example.com", TroopMarket.getLoggedInUser().getEmail());
        assertEquals("Mathematician", TroopMarket.getLoggedInUser().getOccupation());
        // The avatar is a file: URI.
        assertTrue(TroopMarket.getLoggedInUser().getAvatarUrl().startsWith("file:"));
        // Each call takes one started activity off the queue; the loop empties it so the check
        // below sees only new starts.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // Screens started earlier (the avatar picker) are not this check's concern.
        }
        // After returning to the dashboard, the looper runs 2 seconds ahead so any delayed start
        // would be queued by the check.
        back(auth, dashboard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("the profile was asked for again", shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void passwordResetGoesToAKnownEmailOnly() {
        DashboardActivity dashboard = startApp();
        signUp(dashboard, "Ada Lovelace", "ada@example.com");
        logout(dashboard);
        AuthActivity auth = openLogin(dashboard);

        // An unknown email gets an error on the email field instead of a reset email.
        type(auth, R.id.login_email_input, "nobody@example.com");
        tap(auth, R.id.forgot_password_btn);
        waitFor("the refusal", () -> error(auth, R.id.login_email_input_layout) != null);

        type(auth, R.id.login_email_input, "ada@example.com");
        tap(auth, R.id.forgot_password_btn);
        waitFor("the confirmation", () -> "We sent you an email to reset your password".equals(ShadowToast.getTextOfLatestToast()));
        // The earlier error on the email field is gone once a reset has been sent.
        assertTrue(error(auth, R.id.login_email_input_layout) == null);
    }
}

/*
 * Checks email sign-up: what it writes to the database, the field-by-field checks of the form, a
 * refused taken email, and a new account picking up server changes. firstError fills the three
 * fields, clears their errors, taps sign up and reads the first error in form order. The other
 * tests wait for asynchronous results in the tab shown, the database or the logged-in user.
 */
package com.lanverio.troopmarket.ui.auth;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;
import com.lanverio.troopmarket.ui.settings.DashboardSettingsTab;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class SignUpTest extends AppTest {

    @Test
    public void emailSignUpSignsInAndOpensSettings() {
        DashboardActivity dashboard = startApp();
        signUp(dashboard, "Ada Lovelace", "ada@example.com");
        // A successful sign-up moves the dashboard to the settings tab.
        waitFor("the settings tab", () -> shownTab(dashboard) instanceof DashboardSettingsTab);
        String uid = TroopMarket.getLoggedInUserId();
        // The email goes under users/<uid> and the name under userProfiles/<uid>.
        assertEquals("ada@example.com", ((Map<?, ?>) database("users/" + uid)).get("email"));
        assertEquals("Ada Lovelace", ((Map<?, ?>) database("userProfiles/" + uid)).get("name"));
    }

    /** Fills the form, taps sign up and returns the first error shown, field by field. */
    private static String firstError(AuthActivity auth, String name, String email, String password) {
        // Typing replaces each field's text, so each call can reuse the same open form.
        type(auth, R.id.signup_name_input, name);
        type(auth, R.id.signup_email_input, email);
        type(auth, R.id.signup_password_input, password);
        for (int layout : new int[] { R.id.signup_name_input_layout, R.id.signup_email_input_layout, R.id.signup_password_input_layout }) {
            // A field shows only its newest error; clear the name's, which typing does not.
            ((android.support.design.widget.TextInputLayout) auth.findViewById(layout)).setError(null);
        }
        tap(auth, R.id.signup_btn);
        // Checked in form order, so the first field in error wins; null means every local check
        // passed.
        for (int layout : new int[] { R.id.signup_name_input_layout, R.id.signup_email_input_layout, R.id.signup_password_input_layout }) {
            if (error(auth, layout) != null) {
                return error(auth, layout).toString();
            }
        }
        return null;
    }

    @Test
    public void theFormIsCheckedFieldByFieldBeforeSigningUp() {
        AuthActivity auth = openAuth(startApp());
        // Each case keeps the earlier fields valid to reach one rule. Passwords are checked for
        // empty, then spaces ("pass word1" has 9 characters but a space), then length ("pass1" has
        // 5), then a digit ("password" has 8 but none).
        assertEquals("Please enter your name", firstError(auth, "", "ada@example.com", "password1"));
        assertEquals("Please enter your email", firstError(auth, "Ada", "", "password1"));
        assertEquals("Please enter a valid email", firstError(auth, "Ada", "ada@", "password1"));
        assertEquals("Please enter a password", firstError(auth, "Ada", "ada@example.com", ""));
        assertEquals("The password cannot contain spaces", firstError(auth, "Ada", "ada@example.com", "pass word1"));
        assertEquals("The password needs at least 8 characters", firstError(auth, "Ada", "ada@example.com", "pass1"));
        assertEquals("The password needs at least one number", firstError(auth, "Ada", "ada@example.com", "password"));
        assertFalse(auth.isFinishing());
        assertFalse(TroopMarket.isLoggedIn());
    }

    @Test
    public void aTakenEmailIsRefused() {
        DashboardActivity dashboard = startApp();
        signUp(dashboard, "Ada Lovelace", "ada@example.com");
        logout(dashboard);

        AuthActivity auth = openAuth(dashboard);
        // The form is valid, so no error shows at once; the refusal comes asynchronously.
        assertNull(firstError(auth, "Another Ada", "ada@example.com", "password2"));
        waitFor("the refusal", () -> error(auth, R.id.signup_email_input_layout) != null);
        assertEquals("Email already used", error(auth, R.id.signup_email_input_layout).toString());
        assertFalse(TroopMarket.isLoggedIn());
    }

    @Test
    public void aNewAccountFollowsTheServersChanges() {
        DashboardActivity dashboard = startApp();
        signUp(dashboard, "Ada Lovelace", "ada@example.com");
        String uid = TroopMarket.getLoggedInUserId();
        // Changes the user record on the server, with updatedAt set one second ahead of now; the
        // test then waits for the local user to show 50 workcoin.
        serverWrite("users/" + uid, "workcoin", 50L, "updatedAt", System.currentTimeMillis() + 1000);
        waitFor("the credited workcoin", () -> TroopMarket.getLoggedInUser().getWorkcoin() == 50);
    }
}

/*
 * Drives the profile-links screen in two settings. Right after profile creation, adding the first
 * link completes the profile and moves on to the dashboard. From settings, an existing link is
 * removed. Assertions cover the row button labels, whether the logged-in user is valid, and the
 * userLinks node kept under the user's id.
 */
package com.lanverio.troopmarket.ui.common;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CredentialsTest extends AppTest {

    @Test
    public void theFirstLinkCompletesTheProfileAndLeadsToTheDashboard() {
        DashboardActivity dashboard = startApp();
        CredentialsActivity credentials = createProfile(dashboard, "Ada Lovelace", "ada@example.com", "Mathematician");
        // Just after profile creation the user is not yet valid, and back press does not leave the
        // screen, so a link must be added to go on.
        assertFalse(User.isValid(TroopMarket.getLoggedInUser()));
        credentials.onBackPressed();
        assertFalse(credentials.isFinishing());

        ViewGroup rows = credentials.findViewById(R.id.credentials_container);
        // Row 0 is the first link type; its button opens the dialog that the next line answers.
        assertEquals("LinkedIn", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.link_btn).performClick();
        // The URL given to the dialog is the one later found stored as linkUrl.
        answerDialog("https://www.linkedin.com/in/ada");

        // Saving the first link both finishes this screen and starts the dashboard, and only then
        // does the user count as valid.
        waitForStart(credentials, DashboardActivity.class);
        assertTrue(credentials.isFinishing());
        assertTrue(User.isValid(TroopMarket.getLoggedInUser()));
        // Links sit under the user id with generated keys, so the first and only value is taken.
        Map<?, ?> links = (Map<?, ?>) database("userLinks/" + TroopMarket.getLoggedInUserId());
        Map<?, ?> link = (Map<?, ?>) links.values().iterator().next();
        assertEquals("https://www.linkedin.com/in/ada", link.get("linkUrl"));
    }

    @Test
    public void aLinkIsRemovedFromSettings() {
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        showSettings(dashboard);
        tap(dashboard, R.id.credentials);
        CredentialsActivity credentials = open(dashboard, CredentialsActivity.class);
        assertEquals("Profile Links", credentials.getTitle());

        ViewGroup rows = credentials.findViewById(R.id.credentials_container);
        // The registered user already has a link in row 0, so its button reads 'Remove'. Clicking
        // it flips the label to 'Add' at once, before the removal reaches the database.
        assertEquals("Remove", ((TextView) rows.getChildAt(0).findViewById(R.id.link_btn)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.link_btn).performClick();
        assertEquals("Add", ((TextView) rows.getChildAt(0).findViewById(R.id.link_btn)).getText().toString());
        // Removing the only link deletes the whole userLinks node for the user, so the path reads
        // back as null.
        waitFor("the removal", () -> database("userLinks/" + TroopMarket.getLoggedInUserId()) == null);

        // Opened from settings, back press does finish the screen, even with no links left, unlike
        // during profile creation.
        credentials.onBackPressed();
        assertTrue(credentials.isFinishing());
    }
}

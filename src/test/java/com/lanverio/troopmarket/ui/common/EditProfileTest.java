/*
 * Covers the profile form in its two modes. During sign-up it validates the fields and an avatar
 * before moving on to the links screen. From settings, saved changes show on the dashboard and on
 * the profile screen. The first test checks how the saved profile and its avatar asset look in the
 * database. The second walks the validation messages field by field and then the storage
 * permission request.
 */
package com.lanverio.troopmarket.ui.common;

import android.Manifest;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends AppTest {

    @Test
    public void profileCreationUploadsTheAvatarAndLeadsToTheLinks() {
        DashboardActivity dashboard = startApp();
        createProfile(dashboard, "Ada Lovelace", "ada@example.com", "Mathematician");

        // Occupation is stored under userProfiles, keyed by the user id.
        String uid = TroopMarket.getLoggedInUserId();
        assertEquals("Mathematician", ((Map<?, ?>) database("userProfiles/" + uid)).get("occupation"));
        User user = TroopMarket.getLoggedInUser();
        // The avatar is its own publicAssets record, reached through the user's avatar asset id.
        // It is marked complete once uploaded, and the app's medium cut URL currently resolves to
        // the stored originalUrl.
        Map<?, ?> avatar = (Map<?, ?>) database("publicAssets/" + user.getAvatarAssetId());
        assertEquals(true, avatar.get("complete"));
        assertEquals(avatar.get("originalUrl"), TroopMarket.getUserAvatarUrl(user, AssetCut.MEDIUM));
    }

    @Test
    public void theProfileNeedsEveryFieldAndAnAvatar() {
        DashboardActivity dashboard = startApp();
        signUp(dashboard, "Ada Lovelace", "ada@example.com");
        EditProfileActivity edit = waitForStart(dashboard, EditProfileActivity.class);
        // Name and email come from sign-up, so the first error is for occupation. Each later
        // submit reveals the next missing field: location, then the avatar.
        shadowOf(edit).clickMenuItem(R.id.menu_next);
        assertEquals("Please specify your occupation", error(edit, R.id.profile_occupation_input_layout).toString());
        type(edit, R.id.profile_occupation_input, "Mathematician");
        type(edit, R.id.profile_bio_input, "Notes on the engine");
        shadowOf(edit).clickMenuItem(R.id.menu_next);
        assertEquals("Please specify your location", error(edit, R.id.profile_location_input_layout).toString());
        type(edit, R.id.profile_location_input, "London");
        shadowOf(edit).clickMenuItem(R.id.menu_next);
        // The avatar error is a plain text view, not an input layout, so it is read with text
        // rather than error.
        assertEquals("Please specify an avatar", text(edit, R.id.profile_avatar_errors));
        // With any required part missing, the form stays open.
        assertFalse(edit.isFinishing());

        // Once refused, the permission is asked for again, after the reason.
        shadowOf(edit.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // The toast with the reason and the permission request are the two effects of this tap
        // that the test checks.
        tap(edit, R.id.profile_avatar);
        assertEquals("We need permission to access your media", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void editingFromSettingsChangesTheSettingsAndTheProfile() {
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        showSettings(dashboard);
        tap(dashboard, R.id.edit_profile);
        EditProfileActivity edit = open(dashboard, EditProfileActivity.class);
        // Opened from settings, the form is titled 'Edit Profile' and saves with the done item
        // instead of next.
        assertEquals("Edit Profile", edit.getTitle());
        type(edit, R.id.profile_name_input, "Augusta Ada King");
        type(edit, R.id.profile_occupation_input, "Analyst");
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        // The form finishes only after the save, so the test waits on isFinishing before reading
        // the toast.
        waitFor("the saved profile", edit::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        back(edit, dashboard);

        // The dashboard shows the new name on its own once it is back in front.
        waitFor("the new name", () -> "Augusta Ada King".equals(text(dashboard, R.id.profile_name)));
        tap(dashboard, R.id.profile_avatar);
        ProfileActivity profile = open(dashboard, ProfileActivity.class);
        waitFor("the profile", () -> "Analyst".equals(text(profile, R.id.user_occupation)));
        assertEquals("Augusta Ada King", text(profile, R.id.user_name));
        // The cached logged-in user is updated as well, not only the screens.
        assertTrue(TroopMarket.getLoggedInUser().getOccupation().equals("Analyst"));
    }
}

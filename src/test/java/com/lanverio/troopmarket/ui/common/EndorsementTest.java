/*
 * Checks that a signed-out visitor who tries to endorse a server-side user is sent through
 * sign-up, and on return gets the endorsement dialog without tapping again. The endorsement is
 * then followed to the endorsements node, to both lists on the profile, and to a single
 * notification for the endorsed user.
 */
package com.lanverio.troopmarket.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.auth.AuthActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class EndorsementTest extends AppTest {

    @Test
    public void aSignedOutVisitorSignsUpThenEndorses() {
        serverUser("marie", "Marie Curie", "Physicist");
        startApp();
        // The profile is opened directly by intent with a userId extra while nobody is logged in.
        ProfileActivity profile = launch(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userId", "marie"));
        waitFor("the profile", () -> "Marie Curie".equals(text(profile, R.id.user_name)));

        // With no logged-in user, the endorse button leads to the auth screen instead of the
        // dialog.
        tap(profile, R.id.add_first_endorsement_btn);
        AuthActivity auth = open(profile, AuthActivity.class);
        type(auth, R.id.signup_name_input, "Ada Lovelace");
        type(auth, R.id.signup_email_input, "ada@example.com");
        type(auth, R.id.signup_password_input, "password1");
        tap(auth, R.id.signup_btn);
        waitFor("the sign-up", auth::isFinishing);
        back(auth, profile);

        // No second tap is made: after sign-up the endorsement dialog is expected to be showing
        // already, and it is found by its input view.
        View dialog = dialogWith(R.id.endorsement_input);
        ((EditText) dialog.findViewById(R.id.endorsement_input)).setText("A brilliant colleague");
        dialog.findViewById(R.id.submit_btn).performClick();

        waitFor("the saved endorsement", () -> database("endorsements") != null);
        // Endorsements are stored with generated keys, so the only one is taken.
        Map<?, ?> endorsement = (Map<?, ?>) ((Map<?, ?>) database("endorsements")).values().iterator().next();
        assertEquals(TroopMarket.getLoggedInUserId(), endorsement.get("userId"));
        assertEquals("marie", endorsement.get("toUserId"));
        waitFor("the endorsement on the profile", () -> texts(profile.findViewById(R.id.user_endorsements_recyclerview), R.id.endorsement_text)
                .contains("A brilliant colleague"));
        waitFor("the endorser's name", () -> texts(profile.findViewById(R.id.user_endorsements_recyclerview), R.id.user_name)
                .contains("Ada Lovelace"));
        // The endorsed user receives exactly one notification, of type 'userEndorsed'.
        assertEquals(List.of("userEndorsed"), notificationTypes("marie"));
    }
}

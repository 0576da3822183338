/*
 * Seeds two server users, a link, a listing and one endorsement in each direction. It then opens
 * one user's profile by id and checks that each section shows its part. The two endorsements tell
 * the lists apart: one is received by the profile's user and the other is given by them.
 */
package com.lanverio.troopmarket.ui.common;

import android.content.Intent;
import android.view.ViewGroup;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {

    @Test
    public void aProfileShowsTheUserLinksServicesAndEndorsements() {
        serverUser("marie", "Marie Curie", "Physicist");
        serverUser("pierre", "Pierre Curie", "Physicist");
        // A single link record with type, URL and timestamps, expected to appear as one row on the
        // profile.
        serverWrite("userLinks/marie/link1", "userId", "marie", "linkType", "gitHub", "linkUrl", "https://github.com/marie",
                "createdAt", 1700000000000L, "updatedAt", 1700000000000L);
        serverListing("radium", "marie", "Radium lessons", 40, "USD", "physics");
        // e1 is written to marie and belongs in the endorsements list; e2 is written by marie and
        // belongs in the endorsed list.
        serverWrite("endorsements/e1", "userId", "pierre", "userName", "Pierre Curie", "toUserId", "marie", "toUserName", "Marie Curie",
                "text", "A brilliant colleague", "approvalStatus", "approved", "createdAt", 1700000000000L, "updatedAt", 1700000000000L);
        serverWrite("endorsements/e2", "userId", "marie", "userName", "Marie Curie", "toUserId", "pierre", "toUserName", "Pierre Curie",
                "text", "Steady hands", "approvalStatus", "approved", "createdAt", 1700000000000L, "updatedAt", 1700000000000L);
        startApp();

        ProfileActivity profile = launch(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userId", "marie"));
        // The wait covers both the header name and the given-endorsement list before the other
        // sections are read without waiting.
        waitFor("the profile", () -> "Marie Curie".equals(text(profile, R.id.user_name))
                && texts(profile.findViewById(R.id.user_endorsed_recyclerview), R.id.endorsement_text).contains("Steady hands"));
        assertEquals("Physicist", text(profile, R.id.user_occupation));
        // Location and bio are not written in this test, so they come from what serverUser stores.
        assertEquals("Paris", text(profile, R.id.user_location));
        assertEquals("About Marie Curie", text(profile, R.id.user_bio));
        assertEquals(1, ((ViewGroup) profile.findViewById(R.id.user_links_container)).getChildCount());
        assertTrue(texts(profile.findViewById(R.id.user_listings_recyclerview), R.id.title).contains("Radium lessons"));
        assertTrue(texts(profile.findViewById(R.id.user_endorsements_recyclerview), R.id.endorsement_text).contains("A brilliant colleague"));
    }
}

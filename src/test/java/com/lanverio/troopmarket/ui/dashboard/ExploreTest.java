/*
 * Checks the explore content on the dashboard. Featured categories and experts load from the
 * server, and an expert featured later appears without a restart. A category tap starts search
 * with that category's search term, and an expert tap opens that expert's profile.
 */
package com.lanverio.troopmarket.ui.dashboard;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.ui.common.ProfileActivity;
import com.lanverio.troopmarket.ui.search.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExploreTest extends AppTest {

    /**
     * Makes a new server user a featured expert by writing featuredLanguage, featuredAt and
     * userCategory onto the profile; only featuredAt differs between calls.
     */
    private static void featureExpert(String uid, String name, long featuredAt) {
        serverUser(uid, name, "Physicist");
        serverWrite("userProfiles/" + uid, "featuredLanguage", "en", "featuredAt", featuredAt, "userCategory", "expert");
    }

    @Test
    public void exploreShowsCategoriesAndExpertsThatOpenSearchAndProfiles() {
        featureExpert("marie", "Marie Curie", 1700000000000L);
        DashboardActivity dashboard = startApp();
        waitFor("the experts", () -> texts(dashboard.findViewById(R.id.content), R.id.name).contains("Marie Curie"));
        // 'Design' is a category the screen shows without any seeding in this test.
        assertTrue(texts(dashboard.findViewById(R.id.content), R.id.name).contains("Design"));

        // An expert featured while the app runs joins the row.
        featureExpert("pierre", "Pierre Curie", 1800000000000L);
        waitFor("the new expert", () -> texts(dashboard.findViewById(R.id.content), R.id.name).contains("Pierre Curie"));

        RecyclerView categories = dashboard.findViewById(R.id.featured_system_category_recyclerview);
        // The first category row starts search with the lower-case 'design' as initSearch, while
        // the name shown is 'Design'.
        categories.getChildAt(0).performClick();
        Intent search = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("design", search.getStringExtra("initSearch"));

        RecyclerView experts = dashboard.findViewById(R.id.featured_user_category_recyclerview);
        // Row 0 holds the expert with the larger featuredAt, so the expert featured later comes
        // before the earlier one.
        experts.getChildAt(0).performClick();
        ProfileActivity profile = open(dashboard, ProfileActivity.class);
        waitFor("the expert's profile", () -> "Pierre Curie".equals(text(profile, R.id.user_name)));
    }
}

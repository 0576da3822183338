/*
 * Exercises the add-service form from My services. One test submits a valid listing and follows it
 * through the list, the stored record, its approval and a tag search. The other walks the form's
 * validation one field at a time. Both start from a freshly registered user, and each step relies
 * on the screen or database state the step before it left.
 */
package com.lanverio.troopmarket.ui.common;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;
import com.lanverio.troopmarket.ui.search.SearchActivity;
import com.lanverio.troopmarket.ui.settings.UserListingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddListingTest extends AppTest {

    @Test
    public void aNewServiceShowsInMyServicesAndIsApproved() {
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        UserListingsActivity services = openMyServices(dashboard);
        // The tags go in with leading hash signs, yet the stored record is expected to hold them
        // as bare words, used as keys of a map.
        AddListingActivity add = addListing(services, "Engine programs", "#analytical #engine", "25");
        assertEquals("New Service", add.getTitle());
        // A good submit finishes the form at once, before anything shows in the list or database,
        // so the list and approval checks below must wait rather than assert.
        assertTrue(add.isFinishing());
        assertEquals("Your listing has been submitted!", ShadowToast.getTextOfLatestToast());
        back(add, services);

        // The list is only checked after the form has finished and control is back on My services.
        waitFor("the listing in My services", () -> texts(services.findViewById(R.id.listings_recyclerview), R.id.title).contains("Engine programs"));
        // Approval comes after the submit rather than with it, so the test waits for
        // approvalStatus 'approved'. The null check covers the time before any listings node
        // exists, and only the first value is read, so this relies on the user owning exactly one
        // listing.
        waitFor("the approval", () -> {
            Map<?, ?> listings = (Map<?, ?>) database("listings");
            return listings != null && "approved".equals(((Map<?, ?>) listings.values().iterator().next()).get("approvalStatus"));
        });
        Map<?, ?> listing = (Map<?, ?>) ((Map<?, ?>) database("listings")).values().iterator().next();
        assertEquals(TroopMarket.getLoggedInUserId(), listing.get("userId"));
        // The price typed as '25' is stored as a whole number and read back as a Long, while
        // EditListingTest shows '25.5' stored as a Double.
        assertEquals(25L, listing.get("price"));
        assertTrue(((Map<?, ?>) listing.get("tags")).containsKey("analytical"));

        // Search is opened from the dashboard, so My services is finished and control handed back
        // to the dashboard first.
        services.finish();
        back(services, dashboard);
        SearchActivity search = openSearch(dashboard);
        query(search, "analytical");
        // The tag is searched without its hash sign and still finds the listing.
        waitFor("the approved service in search", () -> texts(search.findViewById(R.id.listings_recyclerview), R.id.title).contains("Engine programs"));
    }

    @Test
    public void theFormNeedsEveryFieldAndHashTags() {
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        UserListingsActivity services = openMyServices(dashboard);
        // The title is blank and the tags lack hash signs, but the tag format error is what is
        // checked first. The title error is asserted only after the tags are fixed and the form is
        // submitted again.
        AddListingActivity add = addListing(services, "", "analytical engine", "25");
        assertEquals("Incorrect tag format (#tag1 #tag2)", error(add, R.id.listing_tags_input_layout).toString());
        type(add, R.id.listing_tags_input, "#analytical");
        shadowOf(add).clickMenuItem(R.id.menu_done);
        assertEquals("Please specify a title", error(add, R.id.listing_title_input_layout).toString());
        type(add, R.id.listing_title_input, "Engine programs");
        // '# #' has hash signs but no word after either one, which gives a different message from
        // the format error above.
        type(add, R.id.listing_tags_input, "# #");
        shadowOf(add).clickMenuItem(R.id.menu_done);
        assertEquals("Must have at least one valid tag", error(add, R.id.listing_tags_input_layout).toString());
        type(add, R.id.listing_tags_input, "#analytical");
        // The price is the last field checked. With it cleared the submit is still refused and the
        // form stays open.
        type(add, R.id.listing_price_input, "");
        shadowOf(add).clickMenuItem(R.id.menu_done);
        assertEquals("Please specify a price", error(add, R.id.listing_price_input_layout).toString());
        assertFalse(add.isFinishing());
    }
}

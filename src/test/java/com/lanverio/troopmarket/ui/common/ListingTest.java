/*
 * Checks the listing screen reached in two ways: from a search result while logged in, and by
 * intent with only a listing id when the listing is not cached locally. In both cases the price
 * line shows a workcoin amount and a dollar amount converted from the listing's own currency.
 */
package com.lanverio.troopmarket.ui.common;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;
import com.lanverio.troopmarket.ui.search.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ListingTest extends AppTest {

    @Test
    public void aSearchRowOpensTheListingPricedInTheUsersCurrency() {
        serverUser("marie", "Marie Curie", "Physicist");
        // The listing is seeded on the server at 46 EUR with two tags. The rating of 4.5 and the
        // count of 2 asserted below are not passed here, so they come from what serverListing
        // writes.
        serverListing("radium", "marie", "Radium lessons", 46, "EUR", "physics", "chemistry");
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        SearchActivity search = openSearch(dashboard);
        // Searching on one of the two tags is enough to find the listing.
        query(search, "chemistry");
        RecyclerView services = search.findViewById(R.id.listings_recyclerview);
        waitFor("the service", () -> services.getChildCount() == 1);
        services.getChildAt(0).performClick();

        ListingActivity listing = open(search, ListingActivity.class);
        assertEquals("Radium lessons", text(listing, R.id.title));
        // 46 EUR at 0.92 a dollar is $50, and at $0.10 a workcoin 500 WRK.
        assertEquals("500 WRK | $50", text(listing, R.id.price));
        // Each tag shows with its hash sign and a trailing space, so the check uses contains
        // rather than matching the whole text.
        assertTrue(text(listing, R.id.tags).contains("#physics ") && text(listing, R.id.tags).contains("#chemistry "));
        assertEquals(4.5f, ((RatingBar) listing.findViewById(R.id.rating)).getRating(), 0);
        // The rating count is shown inside parentheses with spaces around it.
        assertEquals("( 2 )", text(listing, R.id.rating_count));
        assertEquals("Marie Curie", text(listing, R.id.user_name));
    }

    @Test
    public void anUncachedListingIsFetched() throws TroopMarket.RealmException {
        serverUser("marie", "Marie Curie", "Physicist");
        serverListing("radium", "marie", "Radium lessons", 40, "USD", "physics");
        startApp();
        // Just after start the listing is not in the local Realm, so the screen has to fetch it by
        // id.
        assertNull(Listing.getById("radium"));
        ListingActivity listing = launch(ListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class).putExtra("listingId", "radium"));
        waitFor("the fetched listing", () -> "Radium lessons".equals(text(listing, R.id.title)));
        // A USD price needs no currency conversion: $40 at $0.10 a workcoin is 400 WRK.
        assertEquals("400 WRK | $40", text(listing, R.id.price));
        // Fetching a listing stores no user record.
        assertEquals(0, TroopMarket.getRealm().where(User.class).count());
    }
}

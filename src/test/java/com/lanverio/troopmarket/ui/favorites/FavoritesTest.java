/*
 * Checks favourites for a listing and for a user. Each is saved from its own screen's menu, read
 * back into the favourites tab after logging out and in again, and then removed from the same
 * screens, which are still open. The helpers read favourite records from the database and start a
 * screen by intent with a single id extra.
 */
package com.lanverio.troopmarket.ui.favorites;

import android.app.Activity;
import android.content.Intent;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.common.ListingActivity;
import com.lanverio.troopmarket.ui.common.ProfileActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends AppTest {

    /**
     * Returns the first record under the given node, or null when the node is absent. The null
     * case is how the test sees that a favourite is gone.
     */
    private static Map<?, ?> favorite(String table) {
        Map<?, ?> favorites = (Map<?, ?>) database(table);
        return favorites == null ? null : (Map<?, ?>) favorites.values().iterator().next();
    }

    /**
     * Starts the screen by intent with one id extra; the activities it returns are kept and used
     * again after logging back in.
     */
    private static <T extends Activity> T show(Class<T> type, String extra, String id) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, id));
    }

    @Test
    public void aListingAndAUserAreFavouritedShownAgainAfterLoggingInAndUnfavourited() {
        serverUser("marie", "Marie Curie", "Physicist");
        serverListing("radium", "marie", "Radium lessons", 40, "USD", "physics");
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");

        ListingActivity listing = show(ListingActivity.class, "listingId", "radium");
        waitFor("the listing", () -> "Radium lessons".equals(text(listing, R.id.title)));
        shadowOf(listing).clickMenuItem(R.id.menu_favorite);
        // Each favourite record sits under a generated key and holds the favourite's id and the
        // owner's user id.
        waitFor("the saved favourite listing", () -> favorite("favoriteListings") != null);
        assertEquals("radium", favorite("favoriteListings").get("listingId"));
        assertEquals(TroopMarket.getLoggedInUserId(), favorite("favoriteListings").get("userId"));

        ProfileActivity profile = show(ProfileActivity.class, "userId", "marie");
        waitFor("the profile", () -> "Marie Curie".equals(text(profile, R.id.user_name)));
        shadowOf(profile).clickMenuItem(R.id.menu_favorite);
        waitFor("the saved favourite user", () -> favorite("favoriteUsers") != null);
        // A user favourite stores the favourite's id under favoriteUserId, since userId holds the
        // owner.
        assertEquals("marie", favorite("favoriteUsers").get("favoriteUserId"));

        // The favourites tab reads them back from the back end after logging in again.
        logout(dashboard);
        login(dashboard, "ada@example.com");
        // The tab shows both lists, and the wait covers the listing and the user together.
        selectTab(dashboard, DashboardActivity.DashboardTabs.FAVORITES);
        waitFor("the favourites", () -> texts(dashboard.findViewById(R.id.listings_recyclerview), R.id.title).contains("Radium lessons")
                && texts(dashboard.findViewById(R.id.users_recyclerview), R.id.name).contains("Marie Curie"));

        // The screens opened before the logout are reused, and their menus now offer unfavourite.
        shadowOf(listing).clickMenuItem(R.id.menu_unfavorite);
        shadowOf(profile).clickMenuItem(R.id.menu_unfavorite);
        // Removing the only favourite in each node leaves both nodes absent.
        waitFor("the removed favourites", () -> favorite("favoriteListings") == null && favorite("favoriteUsers") == null);
    }
}

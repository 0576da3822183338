/*
 * Follows one listing through its owner's life cycle: created from My services, opened, edited
 * through the same form in edit mode, then deleted by a long press and a confirm dialog. listingId
 * reads the key of the first listing node, so the test relies on exactly one listing existing.
 * Each step waits for the database or the list to catch up before the next one runs.
 */
package com.lanverio.troopmarket.ui.common;

import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;
import com.lanverio.troopmarket.ui.settings.UserListingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditListingTest extends AppTest {

    /**
     * Returns the key of the first child under listings, which is the listing's id while only one
     * exists. If no listing exists, database returns null and the call fails with a
     * NullPointerException.
     */
    private static String listingId() {
        return (String) ((Map<?, ?>) database("listings")).keySet().iterator().next();
    }

    @Test
    public void theOwnerEditsAListingThenDeletesIt() {
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        UserListingsActivity services = openMyServices(dashboard);
        // '25.5' checks that a fractional price survives the round trip: it shows unchanged in the
        // edit form and is stored as the Double 25.5.
        back(addListing(services, "Engine programs", "#analytical", "25.5"), services);
        RecyclerView rows = services.findViewById(R.id.listings_recyclerview);
        waitFor("the listing", () -> rows.getChildCount() == 1);
        assertEquals("Ada Lovelace", ((Map<?, ?>) database("listings/" + listingId())).get("userName"));
        // By now the listing has been approved and its owner sent a 'listingApproved'
        // notification.
        assertTrue(notificationTypes(TroopMarket.getLoggedInUserId()).contains("listingApproved"));

        rows.getChildAt(0).performClick();
        ListingActivity listing = open(services, ListingActivity.class);
        // The edit menu reopens the add form titled 'Edit Service', with the listing's values
        // already filled in.
        shadowOf(listing).clickMenuItem(R.id.menu_edit);
        AddListingActivity edit = open(listing, AddListingActivity.class);
        assertEquals("Edit Service", edit.getTitle());
        assertEquals("Engine programs", text(edit, R.id.listing_title_input));
        assertEquals("25.5", text(edit, R.id.listing_price_input));
        type(edit, R.id.listing_title_input, "Engine programs, second edition");
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        assertEquals("Your listing has been updated!", ShadowToast.getTextOfLatestToast());
        // The update keeps the listing id and the price; only the title changes.
        waitFor("the saved title", () -> "Engine programs, second edition".equals(((Map<?, ?>) database("listings/" + listingId())).get("title")));
        assertEquals(25.5, ((Map<?, ?>) database("listings/" + listingId())).get("price"));
        back(edit, listing);
        // The listing screen, still open underneath, picks up the new title without being
        // restarted.
        waitFor("the edit on the listing screen", () -> "Engine programs, second edition".equals(text(listing, R.id.title)));
        listing.finish();
        back(listing, services);
        waitFor("the new title", () -> texts(rows, R.id.title).contains("Engine programs, second edition"));

        // The id is taken before deletion because listingId cannot be read once the listings node
        // is gone.
        String id = listingId();
        // A long press shows a menu in the window's decor view. Its delete item opens a confirm
        // dialog, and the positive button of that dialog performs the deletion.
        rows.getChildAt(0).performLongClick();
        services.getWindow().getDecorView().findViewById(R.id.menu_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the deletion", () -> database("listings/" + id) == null);
        waitFor("the empty list", () -> rows.getChildCount() == 0);
    }
}

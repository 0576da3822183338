/*
 * Writes two notifications for the logged-in user straight into the server data and follows them
 * through the dashboard: the unread badge, opening one, marking all read and removing all. The
 * private notify helper writes each notification with Marie as the other user and the given type,
 * message and time. isRead rereads one notification's flag, so the waits see each asynchronous
 * write.
 */
package com.lanverio.troopmarket.ui.notifications;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.common.ProfileActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTest {

    /**
     * createdAt and updatedAt get the same value; otherUserId is what a click on the row hands to
     * the profile screen, as the test checks.
     */
    private static void notify(String uid, String id, String type, String message, long createdAt) {
        serverWrite("notifications/" + uid + "/" + id, "notificationType", type, "isRead", false, "otherUserId", "marie",
                "otherName", "Marie Curie", "listingId", "radium", "localizedMessage", message,
                "createdAt", createdAt, "updatedAt", createdAt);
    }

    private static Object isRead(String uid, String id) {
        return ((Map<?, ?>) database("notifications/" + uid + "/" + id)).get("isRead");
    }

    @Test
    public void notificationsAreCountedReadOpenedAndRemoved() {
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        String uid = TroopMarket.getLoggedInUserId();
        notify(uid, "n1", "userEndorsed", "Marie Curie endorsed you", 1700000000000L);
        notify(uid, "n2", "listingApproved", "Your service was approved", 1700000001000L);
        // Two unread notifications make the badge read 2.
        waitFor("the badge", () -> texts(dashboard.findViewById(R.id.bottom_navigation), R.id.bottom_navigation_notification).contains("2"));

        selectTab(dashboard, DashboardActivity.DashboardTabs.NOTIFICATIONS);
        waitFor("the notifications", () -> dashboard.findViewById(R.id.notifications_recyclerview) != null
                && ((RecyclerView) dashboard.findViewById(R.id.notifications_recyclerview)).getChildCount() == 2);
        RecyclerView rows = dashboard.findViewById(R.id.notifications_recyclerview);
        assertTrue(texts(rows, R.id.text).contains("Marie Curie endorsed you"));
        // The row is found by its text rather than an assumed position, so the test does not
        // depend on the order the list shows.
        int endorsed = texts(rows, R.id.text).indexOf("Marie Curie endorsed you");
        rows.getChildAt(endorsed).performClick();
        Intent profile = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("marie", profile.getStringExtra("userId"));
        waitFor("the read notification", () -> Boolean.TRUE.equals(isRead(uid, "n1")));
        // Opening one of the two leaves one unread.
        assertEquals(1, TroopMarket.getLoggedInUserNumUnreadNotifications());

        shadowOf(dashboard).clickMenuItem(R.id.menu_notifications_read);
        // Marking all read is confirmed through n2, the one not yet opened.
        waitFor("all read", () -> Boolean.TRUE.equals(isRead(uid, "n2")));
        shadowOf(dashboard).clickMenuItem(R.id.menu_notifications_remove);
        // Removing all deletes the user's whole notifications node, not only its entries.
        waitFor("the removal", () -> database("notifications/" + uid) == null);
        // rows was looked up before the removal, so this checks that the same list emptied and
        // that the empty view shows.
        waitFor("the empty tab", () -> rows.getAdapter().getItemCount() == 0
                && dashboard.findViewById(R.id.empty_container).getVisibility() == android.view.View.VISIBLE);
    }
}

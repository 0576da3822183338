/*
 * Drives one job between two accounts in Robolectric and checks the screens and the stored job
 * after each step. It covers three cases: a job id with no stored job, a full run through accept,
 * complete, review and archive, and a refund. Users are switched by logging out and back in on one
 * dashboard, and each one opens the job by the id read from the purchase screen's intent. Stored
 * state lands asynchronously, so it is polled with waitFor.
 */
package com.lanverio.troopmarket.ui.jobs;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.common.JobActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobStatusTest extends AppTest {

    /**
     * Reads jobs/<jobId> as a map and returns one field; inside waitFor lambdas each poll rereads
     * the current stored value.
     */
    private static Object jobField(String jobId, String field) {
        return ((Map<?, ?>) database("jobs/" + jobId)).get(field);
    }

    @Test
    public void aJobNotStoredHereOpensWithNoActions() {
        registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        JobActivity job = showJob("-unknown");
        // Idles the main looper so the toolbar menu reflects what the screen did after trying to
        // load the job before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) job.findViewById(R.id.toolbar)).getMenu();
        // Both items must be hidden: the || fails the assertion if either the purchase or the
        // accept action is visible.
        assertFalse(menu.findItem(R.id.menu_purchase).isVisible() || menu.findItem(R.id.menu_accept).isVisible());
    }

    @Test
    public void theSellerAcceptsAndCompletesThenTheBuyerReviewsAndArchives() {
        DashboardActivity dashboard = sellerThenBuyer();
        // The buyer gets 1000 WRK so the 400 WRK purchase can go through; 1000 − 400 gives the 600
        // checked further down.
        creditWorkcoin(TroopMarket.getLoggedInUserId(), 1000);
        JobActivity bought = purchase(showListing());
        // The job id comes from the intent that opened the job screen and is reused each time a
        // user reopens the job.
        String jobId = bought.getIntent().getStringExtra("jobId");
        String listingId = onlyKey("listings");
        bought.finish();
        logout(dashboard);

        login(dashboard, "marie@example.com");
        JobActivity sold = showJob(jobId);
        tapInDialog(R.id.accept_btn);
        // Accepting is checked on both sides: the wait passes only once sellerStatus and
        // buyerStatus both read started.
        waitFor("the started job", () -> "started".equals(jobField(jobId, "sellerStatus")) && "started".equals(jobField(jobId, "buyerStatus")));
        tapInDialog(R.id.complete_btn);
        waitFor("the completed job", () -> "completed".equals(jobField(jobId, "sellerStatus")));
        // After completing, the seller's dialog heading names the buyer it waits on; the dialog is
        // looked up again on each poll rather than held.
        waitFor("the wait for the buyer's review", () -> "Job complete! Waiting on Ada Lovelace to leave a review."
                .equals(((TextView) dialogWith(R.id.heading).findViewById(R.id.heading)).getText().toString()));
        sold.finish();
        logout(dashboard);

        login(dashboard, "ada@example.com");
        JobActivity review = showJob(jobId);
        tapInDialog(R.id.review_input);
        View dialog = dialogWith(R.id.review_input);
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(5);
        ((EditText) dialog.findViewById(R.id.review_input)).setText("Clear and patient");
        dialog.findViewById(R.id.submit_btn).performClick();
        waitFor("the review", () -> database("reviews/" + listingId) != null);
        // Reviews are stored under the listing rather than the job, so the one child of
        // reviews/<listingId> is read and its jobId checked to tie it back.
        Map<?, ?> stored = (Map<?, ?>) database("reviews/" + listingId + "/" + onlyKey("reviews/" + listingId));
        // The 5 set on the RatingBar comes back from the database map as the Long 5.
        assertEquals(5L, stored.get("rating"));
        assertEquals("Clear and patient", stored.get("text"));
        assertEquals(jobId, stored.get("jobId"));

        waitFor("the job completed on the back end", () -> "completed".equals(jobField(jobId, "buyerStatus")));
        // With a single 5-star review, the listing's stored rating is 5.
        assertEquals(5L, ((Map<?, ?>) database("listings/" + listingId)).get("rating"));
        tapInDialog(R.id.archive_btn);
        waitFor("the archived job", () -> Boolean.TRUE.equals(jobField(jobId, "buyerDormant")));
        // 1000 credited − 400 paid = 600, compared as doubles with no tolerance.
        assertEquals(600, TroopMarket.getLoggedInUser().getWorkcoin(), 0);
        waitForNotifications(dashboard, "You paid 400 WRK for Radium lessons", "Marie Curie started Radium lessons",
                "Marie Curie completed Radium lessons");
        logout(dashboard);

        login(dashboard, "marie@example.com");
        // The seller's balance is polled until it reaches 400 WRK, the price the buyer paid.
        waitFor("the seller's pay", () -> TroopMarket.getLoggedInUser().getWorkcoin() == 400);
        JobActivity done = showJob(jobId);
        tapInDialog(R.id.archive_btn);
        waitFor("the seller's archived job", () -> Boolean.TRUE.equals(jobField(jobId, "sellerDormant")));
        // Archiving also closes the seller's job screen.
        assertTrue(done.isFinishing());
        waitForNotifications(dashboard, "Ada Lovelace bought Radium lessons", "Ada Lovelace reviewed Radium lessons",
                "You were paid 400 WRK for Radium lessons");
    }

    @Test
    public void aRefundedJobIsCancelledAndItsChatClosed() {
        sellerThenBuyer();
        creditWorkcoin(TroopMarket.getLoggedInUserId(), 1000);
        JobActivity bought = purchase(showListing());
        String jobId = bought.getIntent().getStringExtra("jobId");
        // The buyer refunds straight after buying, before the seller has done anything with the
        // job.
        tapInDialog(R.id.refund_btn);
        waitFor("the cancelled job", () -> "cancelled".equals(jobField(jobId, "buyerStatus")));
        // 600 left after the purchase + 400 refunded = 1000.
        waitFor("the refund", () -> TroopMarket.getLoggedInUser().getWorkcoin() == 1000);
        // The seller, looked up by email, must have a jobCancelled notification.
        assertTrue(notificationTypes(uidOf("marie@example.com")).contains("jobCancelled"));
        bought.finish();

        JobActivity cancelled = showJob(jobId);
        // Reopened, the cancelled job shows a dialog with the archive button.
        dialogWith(R.id.archive_btn);
        // The chat controls are checked only once the loading view is gone, so the assertions see
        // the loaded chat.
        waitFor("the loaded chat", () -> cancelled.findViewById(R.id.chat_loading).getVisibility() == View.GONE);
        assertFalse(cancelled.findViewById(R.id.chat_add_asset).isEnabled());
        assertFalse(cancelled.findViewById(R.id.chat_input).isEnabled());
        assertFalse(cancelled.findViewById(R.id.chat_input_btn).isEnabled());
    }
}

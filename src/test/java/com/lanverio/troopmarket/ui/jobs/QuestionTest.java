/*
 * Checks that asking a seller a question from a listing creates a job between the two users. That
 * job gets the question as its first chat entry, a notice to the seller, and a row under the
 * potential-jobs tab on both sides. The listing is opened directly by its id. A second ask is
 * expected to reopen the same job rather than start another.
 */
package com.lanverio.troopmarket.ui.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.ui.common.JobActivity;
import com.lanverio.troopmarket.ui.common.ListingActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class QuestionTest extends AppTest {

    @Test
    public void aQuestionBecomesAJobUnderQuestionsOnBothSides() {
        DashboardActivity dashboard = sellerThenBuyer();
        String listingId = onlyKey("listings");
        ListingActivity listing = launch(ListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class).putExtra("listingId", listingId));
        // The listing loads asynchronously, so its title is polled before the seller's name is
        // read.
        waitFor("the listing", () -> "Radium lessons".equals(text(listing, R.id.title)));
        assertEquals("Marie Curie", text(listing, R.id.user_name));

        tap(listing, R.id.question_btn);
        View dialog = dialogWith(R.id.question_input);
        assertEquals("Ask Marie Curie about this service:", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.question_input)).setText("Is the radium included?");
        dialog.findViewById(R.id.submit_btn).performClick();
        waitFor("the confirmation", () -> "Question Submitted!".equals(ShadowToast.getTextOfLatestToast()));
        String jobId = onlyKey("jobs");
        Map<?, ?> job = (Map<?, ?>) database("jobs/" + jobId);
        assertEquals(uidOf("ada@example.com"), job.get("buyerUserId"));
        assertEquals(uidOf("marie@example.com"), job.get("sellerUserId"));
        // The seller's notice is found by the seller's uid and the type jobPotential.
        waitFor("the seller's notice", () -> notificationTypes(uidOf("marie@example.com")).contains("jobPotential"));
        // Chat entries are keyed by the job id, and the single entry holds the question text.
        Map<?, ?> entry = (Map<?, ?>) database("chatEntries/" + jobId + "/" + onlyKey("chatEntries/" + jobId));
        assertEquals("Is the radium included?", entry.get("text"));

        // A second tap starts JobActivity with the existing job's id rather than asking again.
        tap(listing, R.id.question_btn);
        Intent again = shadowOf(listing).getNextStartedActivity();
        assertEquals(JobActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(jobId, again.getStringExtra("jobId"));

        selectTab(dashboard, DashboardActivity.DashboardTabs.JOBS);
        // The POTENTIAL tab is picked by its enum ordinal; the buyer's view is checked first, then
        // the seller's after switching accounts.
        waitFor("the buyer's question", () -> jobRows(dashboard, DashboardJobsTab.JobTabs.POTENTIAL.ordinal()).contains("Radium lessons"));
        logout(dashboard);
        login(dashboard, "marie@example.com");
        selectTab(dashboard, DashboardActivity.DashboardTabs.JOBS);
        waitFor("the seller's question", () -> jobRows(dashboard, DashboardJobsTab.JobTabs.POTENTIAL.ordinal()).contains("Radium lessons"));
    }
}

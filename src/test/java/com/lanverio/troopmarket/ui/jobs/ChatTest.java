/*
 * Tests the job chat between a buyer and a seller: messages, the typing flag, image attachments
 * and unread counts. sellerThenBuyer and askQuestion set up a job whose first chat entry is the
 * buyer's question. The tests act as the buyer, then log out and act as the seller to check the
 * other side. showsImage scans the chat rows currently laid out for a visible image container.
 */
package com.lanverio.troopmarket.ui.jobs;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.common.JobActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    /**
     * Only rows that are present as children of the recycler view are checked, so an image
     * scrolled off screen is not seen. An empty chat gives false.
     */
    private static boolean showsImage(JobActivity job) {
        RecyclerView chat = job.findViewById(R.id.chat_recyclerview);
        for (int i = 0; i < chat.getChildCount(); i++) {
            if (chat.getChildAt(i).findViewById(R.id.image_container).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messagesTypingAndAttachmentsReachBothSides() {
        DashboardActivity dashboard = sellerThenBuyer();
        String buyer = TroopMarket.getLoggedInUserId();
        String jobId = askQuestion("Is the radium included?");
        JobActivity job = showJob(jobId);
        // The buyer's question is the first chat entry, which is why two entries are expected
        // after one more message is sent.
        waitFor("the chat", () -> texts(job.findViewById(R.id.chat_recyclerview), R.id.text).contains("Is the radium included?"));
        // With an empty input the send button is disabled.
        assertFalse(job.findViewById(R.id.chat_input_btn).isEnabled());

        type(job, R.id.chat_input, "When can we start?");
        // Typing alone, before anything is sent, sets a true flag under the job id and the buyer's
        // id.
        waitFor("the typing flag", () -> Boolean.TRUE.equals(database("typing/" + jobId + "/" + buyer + "/typing")));
        tap(job, R.id.chat_input_btn);
        waitFor("the message", () -> texts(job.findViewById(R.id.chat_recyclerview), R.id.text).contains("When can we start?")
                && ((Map<?, ?>) database("chatEntries/" + jobId)).size() == 2);
        // Sending the message removes the whole typing node for the job.
        waitFor("the cleared typing flag", () -> database("typing/" + jobId) == null);

        // A draft stays while the other side's message comes in.
        type(job, R.id.chat_input, "And the price?");
        // The reply is written straight to the server under the seller's id, found from the
        // seller's email, without going through the app.
        serverWrite("chatEntries/" + jobId + "/-reply", "userId", uidOf("marie@example.com"), "text", "Any day.",
                "createdAt", 1700000000000L, "updatedAt", 1700000000000L);
        waitFor("the seller's reply", () -> texts(job.findViewById(R.id.chat_recyclerview), R.id.text).contains("Any day."));
        assertEquals("And the price?", text(job, R.id.chat_input));

        // Once refused, the permission is asked for again, after the reason.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the permission denied and the rationale flag set, the attach tap requests read
        // access instead of opening a picker.
        shadowOf(job.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        tap(job, R.id.chat_add_asset);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(job).getLastRequestedPermission().requestedPermissions[0]);
        // pickAvatar then supplies an image for the attach button, and the upload counts as done
        // once its jobAssets record has complete set to true.
        pickAvatar(job, R.id.chat_add_asset);
        // The null check on the job's node comes first because onlyKey reads a child of that node,
        // which may not exist yet.
        waitFor("the uploaded attachment", () -> database("jobAssets/" + jobId) != null
                && Boolean.TRUE.equals(((Map<?, ?>) database("jobAssets/" + jobId + "/" + onlyKey("jobAssets/" + jobId))).get("complete")));
        Map<?, ?> asset = (Map<?, ?>) database("jobAssets/" + jobId + "/" + onlyKey("jobAssets/" + jobId));
        assertEquals("image", asset.get("assetType"));
        // In this test environment the stored original URL is a file: URL.
        assertTrue(((String) asset.get("originalUrl")).startsWith("file:"));
        waitFor("the attachment in the chat", () -> showsImage(job));

        // The buyer's job screen is finished before logging out, and the seller then opens the
        // same job id on a fresh screen.
        job.finish();
        logout(dashboard);
        login(dashboard, "marie@example.com");
        JobActivity seller = showJob(jobId);
        waitFor("the buyer's messages", () -> texts(seller.findViewById(R.id.chat_recyclerview), R.id.text).contains("When can we start?")
                && showsImage(seller));
    }

    @Test
    public void openingAJobClearsItsUnreadCount() {
        DashboardActivity dashboard = sellerThenBuyer();
        // The buyer's question leaves one unread job for the seller.
        String jobId = askQuestion("Is the radium included?");
        logout(dashboard);
        login(dashboard, "marie@example.com");
        String seller = TroopMarket.getLoggedInUserId();

        selectTab(dashboard, DashboardActivity.DashboardTabs.JOBS);
        waitFor("the unread question", () -> TroopMarket.getLoggedInUserNumUnreadJobs() == 1
                && jobRows(dashboard, DashboardJobsTab.JobTabs.POTENTIAL.ordinal()).contains("Radium lessons"));
        // The row is taken from the potential jobs fragment in the dashboard pager, found by that
        // tab's ordinal.
        View row = ((RecyclerView) ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager) dashboard.findViewById(R.id.pager))
                .getAdapter()).getItem(DashboardJobsTab.JobTabs.POTENTIAL.ordinal()).getView().findViewById(R.id.jobs_recyclerview)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_count).getVisibility());
        row.performClick();
        open(dashboard, JobActivity.class);
        // Opening the job writes 0 to unreadCount under userJobs for the seller and this job, and
        // the logged-in user's unread total drops to 0.
        waitFor("the cleared count", () -> Long.valueOf(0).equals(((Map<?, ?>) database("userJobs/" + seller + "/" + jobId)).get("unreadCount")));
        assertEquals(0, TroopMarket.getLoggedInUserNumUnreadJobs());
    }
}

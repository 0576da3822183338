/*
 * Checks the local rules over jobs, purchases and wallet transactions for a newly signed-up user.
 * Helpers build Job and Transaction records from plain maps through the models' create methods.
 * The tests then compare the models' counts and queries with the cases built by hand.
 */
package com.lanverio.troopmarket;

import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.Transaction;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under jobs, purchases and the wallet. */
public class JobRulesTest extends AppTest {

    /**
     * Signs up through the dashboard and returns the id the records below are tied to.
     */
    private static String signedUp() {
        DashboardActivity dashboard = startApp();
        signUp(dashboard, "Ada Lovelace", "ada@example.com");
        return TroopMarket.getLoggedInUserId();
    }

    /**
     * Every job shares one listing id and uses its own id as its title, so sorting by
     * "listingTitle" orders jobs by id.
     */
    private static void job(String id, String buyer, String buyerStatus, String seller, String sellerStatus, boolean buyerDormant) {
        Map<String, Object> job = new HashMap<>();
        job.put("id", id);
        job.put("listingId", "radium");
        job.put("listingTitle", id);
        job.put("buyerUserId", buyer);
        job.put("buyerStatus", buyerStatus);
        job.put("sellerUserId", seller);
        job.put("sellerStatus", sellerStatus);
        job.put("buyerDormant", buyerDormant);
        Job.create(job);
    }

    /**
     * Type, listing and job id may be null or empty, to build the edge cases the wallet test
     * needs.
     */
    private static void transaction(String id, String user, String type, String listingId, String jobId) {
        Map<String, Object> transaction = new HashMap<>();
        transaction.put("id", id);
        transaction.put("userId", user);
        transaction.put("transactionType", type);
        transaction.put("listingId", listingId);
        transaction.put("jobId", jobId);
        Transaction.create(transaction);
    }

    @Test
    public void eachSideSeesAJobByItsOwnStatusAndDormancy() {
        String me = signedUp();
        job("question", me, "potential", "marie", "potential", false);
        job("sold", "pierre", "initiated", me, "initiated", false);
        job("bought", me, "completed", "marie", "completed", false);
        job("archived", me, "initiated", "marie", "initiated", true);
        job("others", "pierre", "initiated", "marie", "initiated", false);
        // Counts question, sold and bought; archived drops out because this user is its dormant
        // buyer, and "others" does not involve this user.
        assertEquals(3, Job.getNumUserJobs(me));
        assertEquals(1, Job.getNumPotentialUserJobs(me));
        // Only "sold" has this user in an initiated state, as the seller.
        assertEquals(1, Job.getNumActiveUserJobs(me));
        assertEquals("sold", Job.getActiveUserJobs(me, "listingTitle", io.realm.Sort.ASCENDING).get(0).getId());
        // Only "bought" is completed.
        assertEquals(1, Job.getNumCompletedUserJobs(me));
        // Marie's side of the archived job is not dormant.
        assertEquals(4, Job.getNumUserJobs("marie"));
    }

    @Test
    public void aPurchaseNeedsMoreWorkcoinThanThePrice() {
        String me = signedUp();
        Listing listing = new Listing();
        listing.setPrice(40);
        assertFalse(TroopMarket.canLoggedInUserPurchase(listing));
        creditWorkcoin(me, 400);
        // 400 workcoin at $0.10 make exactly $40: not enough.
        assertFalse(TroopMarket.canLoggedInUserPurchase(listing));
        // 401 workcoin at $0.10 is $40.10, above the $40 price, so the purchase becomes possible.
        creditWorkcoin(me, 401);
        assertTrue(TroopMarket.canLoggedInUserPurchase(listing));
        // A null listing gives false rather than an exception.
        assertFalse(TroopMarket.canLoggedInUserPurchase(null));
    }

    @Test
    public void theWalletListsKnownTypesAndUntypedPaymentsOfAJob() {
        String me = signedUp();
        // Expected in the wallet: the gift (a known type), the listing payment, and the untyped
        // payment with a job id. The untyped one with an empty job id, the refund and the other
        // user's gift are left out.
        transaction("gift", me, "gift", null, null);
        transaction("payment", me, "listing", "radium", "job1");
        transaction("untyped", me, null, "radium", "job1");
        transaction("untyped-unlinked", me, null, "radium", "");
        transaction("refund", me, "refund", "radium", "job1");
        transaction("others", "pierre", "gift", null, null);
        List<String> ids = new ArrayList<>();
        for (Transaction transaction : TroopMarket.getLoggedInUserTransactions()) {
            ids.add(transaction.getId());
        }
        // Natural order, because the query's own order is not what is being checked.
        ids.sort(null);
        assertEquals(List.of("gift", "payment", "untyped"), ids);
    }
}

/*
 * Checks buying a listing in Robolectric. A funded buyer gets a job, a ledger entry and a lower
 * balance, while a buyer without enough workcoin sees a warning and no new screen. Both tests set
 * up the two users with sellerThenBuyer, leaving the buyer logged in, and fund the buyer with
 * creditWorkcoin before opening the listing.
 */
package com.lanverio.troopmarket.ui.jobs;

import android.widget.TextView;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.common.JobActivity;
import com.lanverio.troopmarket.ui.common.ListingActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseTest extends AppTest {

    @Test
    public void aPurchaseIsValidatedAndOpensItsJob() {
        sellerThenBuyer();
        String buyer = TroopMarket.getLoggedInUserId();
        creditWorkcoin(buyer, 1000);
        JobActivity job = purchase(showListing());

        String jobId = job.getIntent().getStringExtra("jobId");
        Map<?, ?> stored = (Map<?, ?>) database("jobs/" + jobId);
        assertEquals("initiated", stored.get("buyerStatus"));
        assertEquals(uidOf("marie@example.com"), stored.get("sellerUserId"));
        // The ledger entry sits under the buyer, keyed by the transactionId stored on the job,
        // which links the two records.
        Map<?, ?> transaction = (Map<?, ?>) database("ledger/" + buyer + "/" + stored.get("transactionId"));
        assertEquals("success", transaction.get("txStatus"));
        assertEquals(false, transaction.get("inEscrow"));
        assertEquals(jobId, transaction.get("jobId"));
        // 40 USD at $0.10 a workcoin.
        assertEquals(400L, transaction.get("amountWRK"));
        // The balance updates asynchronously, so it is polled: 1000 − 400 = 600.
        waitFor("the paid price", () -> TroopMarket.getLoggedInUser().getWorkcoin() == 600);
        waitFor("the job screen", () -> "Radium lessons".equals(text(job, R.id.listing_title)));
    }

    @Test
    public void tooLittleWorkcoinKeepsThePurchaseFromGoingAhead() {
        sellerThenBuyer();
        // 400 WRK equals the 400 WRK price paid in aPurchaseIsValidatedAndOpensItsJob, yet the
        // purchase is refused, so a balance equal to the price is treated as too little.
        creditWorkcoin(TroopMarket.getLoggedInUserId(), 400);
        ListingActivity listing = showListing();
        // Drained so that the assertNull at the end sees only activities started by the purchase
        // tap.
        while (shadowOf(listing).getNextStartedActivity() != null) {
            // Screens started earlier (the avatar pickers) are not this test's concern.
        }
        tap(listing, R.id.purchase_btn);
        waitFor("the warning", () -> listing.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        assertEquals("Insufficient funds", ((TextView) listing.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(listing).getNextStartedActivity());
    }
}

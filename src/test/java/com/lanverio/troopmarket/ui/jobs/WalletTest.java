/*
 * Opens the wallet from settings for a user credited 1000 WRK and checks the balance, its dollar
 * value and the transactions list, whose first row opens a dialog showing the amount.
 */
package com.lanverio.troopmarket.ui.jobs;

import android.support.v7.widget.RecyclerView;

import com.lanverio.troopmarket.AppTest;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.ui.common.WalletActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WalletTest extends AppTest {

    @Test
    public void theWalletShowsTheBalanceAndATransactionsDialog() {
        DashboardActivity dashboard = registerUser("Ada Lovelace", "ada@example.com", "Mathematician");
        creditWorkcoin(TroopMarket.getLoggedInUserId(), 1000);
        showSettings(dashboard);
        tap(dashboard, R.id.my_wallet);
        WalletActivity wallet = open(dashboard, WalletActivity.class);

        assertEquals("1000 WRK", text(wallet, R.id.workcoin));
        // 1000 WRK at $0.10 a workcoin is $100.
        assertEquals("$100", text(wallet, R.id.workcoin_currency));
        RecyclerView rows = wallet.findViewById(R.id.transactions_recyclerview);
        waitFor("the gift", () -> texts(rows, R.id.text).contains("Gift from WorkCoin"));
        // The first row is clicked only once the gift row is listed; its dialog shows the credited
        // 1000 WRK.
        rows.getChildAt(0).performClick();
        assertEquals("1000 WRK", ((android.widget.TextView) dialogWith(R.id.workcoin).findViewById(R.id.workcoin)).getText().toString());
    }
}

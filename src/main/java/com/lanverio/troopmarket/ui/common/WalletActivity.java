/*
 * Shows the logged-in user's workcoin balance, both in WRK and converted to the user's currency,
 * above a list of that user's transactions. onCreate builds the collapsing toolbar and the
 * transaction list, wires a tap handler that opens a detail dialog chosen by transaction type, and
 * then calls updateWallet to fill the screen from TroopMarket's data for the logged-in user.
 * Between onStart and onStop the activity is subscribed to sticky user and transaction events,
 * which arrive on the main thread and refresh the balance, the list or both. Each handler finishes
 * its event after acting on it.
 */
package com.lanverio.troopmarket.ui.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.TransactionAddedEvent;
import com.lanverio.troopmarket.events.TransactionChangedEvent;
import com.lanverio.troopmarket.events.UserChangedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.models.Transaction;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.TroopMarketActivity;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends TroopMarketActivity implements UserChangedEvent.OnEventListener, TransactionAddedEvent.OnEventListener, TransactionChangedEvent.OnEventListener
{
    /**
     * mWorkcoin holds the balance as whole WRK; mWorkcoinCurrency holds the same balance converted
     * and formatted as money.
     */
    private TextView mWorkcoin;
    private TextView mWorkcoinCurrency;

    private RecyclerView mTransactionsRecyclerView;

    private TransactionsAdapter mTransactionsAdapter;

    /**
     * mEmptyContainer is visible only when the transaction list exists and is empty.
     */
    private View mEmptyContainer;

    @Override
    protected void onStart()
    {
        super.onStart();

        // Subscribing here and unsubscribing in onStop limits event handling to the started
        // period.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        TroopMarket.unSubscribeFromEvents(this);
    }

    @SuppressLint("PrivateResource")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null)
        {
            // The action bar title is hidden and the collapsing toolbar's title is set to an empty
            // string, so no title text appears while the bar is expanded or collapsed.
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);

        collapsingToolbarLayout.setTitle("");

        collapsingToolbarLayout.setTitleEnabled(true);

        AppBarLayout appBarLayout = findViewById(R.id.appbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                if (scrollRange == -1)
                {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                if (scrollRange + verticalOffset == 0)
                {
                    isShow = false;
                }
                else if (!isShow)
                {
                    isShow = true;
                }
            }
        });

        mWorkcoin = findViewById(R.id.workcoin);
        mWorkcoinCurrency = findViewById(R.id.workcoin_currency);

        mTransactionsRecyclerView = findViewById(R.id.transactions_recyclerview);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.default_divider_item));

        mTransactionsRecyclerView.addItemDecoration(dividerItemDecoration);

        mTransactionsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mTransactionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mTransactionsAdapter = new TransactionsAdapter(this);

        // Padding of 16dp left and right and 12dp top and bottom, converted to pixels, is handed
        // to the adapter.
        Rect offset = new Rect(AppHelpers.dpToPx(16), AppHelpers.dpToPx(12), AppHelpers.dpToPx(16), AppHelpers.dpToPx(12));

        mTransactionsAdapter.setOffsetRect(offset);

        mTransactionsAdapter.setOnItemClickListener(new TransactionsAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(TransactionsAdapter.TransactionViewHolder viewHolder, View view)
            {
                // getAdapterPosition returns a negative value when the row is no longer bound to a
                // position, for example during a pending update, and the check ignores such taps.
                int index = viewHolder.getAdapterPosition();

                if (index >= 0)
                {
                    Transaction transaction = mTransactionsAdapter.getItem(index);

                    if (transaction != null)
                    {
                        // A transaction with no type is treated as a listing; a type other than
                        // the four cases below opens no dialog.
                        String transactionType = transaction.getTransactionType() != null ? transaction.getTransactionType() : "listing";

                        switch (transactionType)
                        {
                            case "listing":
                                MaterialDialog listingDialog = new MaterialDialog.Builder(WalletActivity.this)
                                        .customView(R.layout.layout_wallet_listing_dialog, false)
                                        .build();

                                View listingView = listingDialog.getCustomView();

                                if (listingView != null)
                                {
                                    // The job is looked up first by the transaction's job id, then
                                    // among the logged-in user's potential jobs by listing id.
                                    // When neither lookup finds it, the dialog still shows the
                                    // amount, date and status, while the other user and listing
                                    // fields keep their layout defaults.
                                    Job job = Job.getById(transaction.getJobId());

                                    if (job == null)
                                    {
                                        job = TroopMarket.getLoggedInUserPotentialJobByListingId(transaction.getListingId());
                                    }

                                    if (job != null)
                                    {
                                        ImageView userAvatar = listingView.findViewById(R.id.user_avatar);

                                        // A missing or empty avatar URL for the other user falls
                                        // back to the default avatar in the small cut.
                                        String url = job.getOtherUserAvatarUrl() != null && !job.getOtherUserAvatarUrl().isEmpty() ? job.getOtherUserAvatarUrl() : TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);

                                        ImageHelpers.displayAsset(WalletActivity.this, userAvatar, url, "#FFFFFF", true);

                                        ((TextView) listingView.findViewById(R.id.user_name)).setText(job.getOtherUserName());

                                        ((TextView) listingView.findViewById(R.id.listing_title)).setText(job.getListingTitle());

                                        ((TextView) listingView.findViewById(R.id.subtotal)).setText(((int) transaction.getAmountWRK()) + " WRK");
                                    }

                                    ((TextView) listingView.findViewById(R.id.workcoin)).setText(((int) transaction.getAmountWRK()) + " WRK");

                                    ((TextView) listingView.findViewById(R.id.date)).setText(DateFormat.format("MM/dd/yyyy hh:mm a", transaction.getUpdatedAt()).toString());

                                    TextView status = listingView.findViewById(R.id.status);

                                    // Status shows "In Escrow" for a transaction still held in
                                    // escrow and "Completed" otherwise, each with its own colour.
                                    status.setText(transaction.isInEscrow() ? "In Escrow" : "Completed");

                                    status.setTextColor(Color.parseColor(transaction.isInEscrow() ? "#FFB119" : "#56D2A0"));
                                }

                                // The dialog is shown even when its custom view could not be
                                // obtained and nothing was filled in.
                                listingDialog.show();

                                break;
                            // Gift, bought-workcoin and sold-workcoin dialogs each fill in only
                            // the WRK amount.
                            case "gift":
                                MaterialDialog giftDialog = new MaterialDialog.Builder(WalletActivity.this)
                                        .customView(R.layout.layout_wallet_gift_dialog, false)
                                        .build();

                                View giftView = giftDialog.getCustomView();

                                if (giftView != null)
                                {
                                    ((TextView) giftView.findViewById(R.id.workcoin)).setText(((int) transaction.getAmountWRK()) + " WRK");
                                }

                                giftDialog.show();

                                break;
                            case "ETH2WRK":
                                MaterialDialog boughtDialog = new MaterialDialog.Builder(WalletActivity.this)
                                        .customView(R.layout.layout_wallet_bought_workcoin_dialog, false)
                                        .build();

                                View boughtView = boughtDialog.getCustomView();

                                if (boughtView != null)
                                {
                                    ((TextView) boughtView.findViewById(R.id.workcoin)).setText(((int) transaction.getAmountWRK()) + " WRK");
                                }

                                boughtDialog.show();

                                break;
                            case "WRK2ETH":
                                MaterialDialog soldDialog = new MaterialDialog.Builder(WalletActivity.this)
                                        .customView(R.layout.layout_wallet_sold_workcoin_dialog, false)
                                        .build();

                                View soldView = soldDialog.getCustomView();

                                if (soldView != null)
                                {
                                    ((TextView) soldView.findViewById(R.id.workcoin)).setText(((int) transaction.getAmountWRK()) + " WRK");
                                }

                                soldDialog.show();

                                break;
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(TransactionsAdapter.TransactionViewHolder viewHolder, View view)
            {
                return false;
            }
        });

        mTransactionsRecyclerView.setAdapter(mTransactionsAdapter);

        mEmptyContainer = findViewById(R.id.empty_container);

        updateWallet();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the home/up button is handled here; every other menu item goes to the superclass.
        if (item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }

        finishWallet();

        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back behaves like the up button and ends the activity through finishWallet.
        finishWallet();
    }

    public void finishWallet()
    {
        finish();
    }

    public void updateWorkcoin()
    {
        // Nothing is updated when no user is logged in or the views have not been bound yet, which
        // makes the method harmless when an event arrives before onCreate has set them.
        User user = TroopMarket.getLoggedInUser();

        if (user != null && mWorkcoin != null && mWorkcoinCurrency != null)
        {
            // The balance is cast to int, so a fractional balance is truncated: 12.9 shows as "12
            // WRK".
            mWorkcoin.setText(((int) user.getWorkcoin()) + " WRK");

            // The device locale controls symbol placement and digit grouping, while the currency
            // itself comes from the user.
            NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.getDefault());

            // The user's currency, USD when it has none, must be an ISO 4217 code known to
            // Currency, otherwise getInstance throws.
            String currencyCode = TroopMarket.getLoggedInUserCurrency();
            formatter.setCurrency(Currency.getInstance(currencyCode));

            // With the minimum set to 0, trailing zero decimals are dropped: in a US locale with
            // USD, 12.50 formats as "$12.5" and 12.00 as "$12".
            formatter.setMinimumFractionDigits(0);

            // The WRK balance is converted with the same currency code the formatter uses, so the
            // amount and its symbol agree.
            mWorkcoinCurrency.setText(formatter.format(TroopMarket.WRK2Currency(user.getWorkcoin(), currencyCode)));
        }
    }

    public void updateWallet()
    {
        // The balance is refreshed even when the adapter is not yet created; the list part runs
        // only after onCreate.
        updateWorkcoin();

        if (mTransactionsAdapter != null)
        {
            List<Transaction> transactions = TroopMarket.getLoggedInUserTransactions();

            mTransactionsAdapter.refresh(transactions);

            // A null transaction list is still passed to refresh, and it hides the empty view
            // rather than showing it.
            if (transactions != null && transactions.isEmpty())
            {
                mEmptyContainer.setVisibility(View.VISIBLE);
            }
            else
            {
                mEmptyContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserChanged(UserChangedEvent event)
    {
        // Only changes to the logged-in user touch the balance; the event's user id must be
        // non-null for equals to be called.
        if (event.getUserId().equals(TroopMarket.getLoggedInUserId()))
        {
            updateWorkcoin();
        }

        // The event is finished whether or not it matched the logged-in user.
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTransactionAdded(TransactionAddedEvent event)
    {
        // A new transaction reloads both the balance and the whole list, which also recomputes the
        // empty state.
        updateWallet();

        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTransactionChanged(TransactionChangedEvent event)
    {
        // A changed transaction only rebinds the rows already in the adapter; the list is not
        // fetched again and the balance is not updated.
        if (mTransactionsAdapter != null)
        {
            mTransactionsAdapter.notifyDataSetChanged();
        }

        event.finish();
    }
}

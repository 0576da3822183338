/*
 * Shows one listing's title, seller name and price, lets the user confirm a purchase, and hands
 * the outcome back to the activity that launched it. onCreate reads the listing id from the
 * launching intent, looks the listing up and wires the confirm button to start the purchase and
 * show a progress dialog. While the activity is started it is registered for events: a successful
 * AddTransactionEvent for this listing updates the dialog, and a successful
 * TransactionSucceededEvent for it closes the screen with RESULT_OK and the job id. Any failed
 * event dismisses the dialog and shows a toast, and Back or Up closes with RESULT_CANCELED.
 */
package com.lanverio.troopmarket.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.AddTransactionEvent;
import com.lanverio.troopmarket.events.TransactionSucceededEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.ui.TroopMarketActivity;

import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseListingActivity extends TroopMarketActivity implements AddTransactionEvent.OnEventListener, TransactionSucceededEvent.OnEventListener {

    /**
     * Set from the launching intent; both event handlers compare it with each event's listing id
     * so that successes for other listings are ignored.
     */
    private String mListingId;
    private TextView mListingTitle;
    private TextView mUserName;
    private TextView mPrice;
    private Button mConfirmBtn;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop; the handlers are sticky subscribers, so
        // an event posted as sticky while the screen was stopped is delivered when it starts
        // again.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_listing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The caller must put the listing id in the intent extras under "listingId".
        mListingId = getIntent().getExtras().getString("listingId");

        mListingTitle = findViewById(R.id.listing_title);
        mUserName = findViewById(R.id.user_name);
        mPrice = findViewById(R.id.price);
        mConfirmBtn = findViewById(R.id.confirm_btn);

        final Listing listing = Listing.getById(mListingId);
        if (listing != null) {
            mListingTitle.setText(listing.getTitle());
            mUserName.setText(listing.getUserName());
            String currencySign = "$";
            // US grouping with no currency code, so a price of 1234.5 becomes "1,234.5" and then
            // "$1,234.5" once the sign is prefixed.
            String numberFormatted = NumberFormat.getNumberInstance(Locale.US).format(listing.getPrice());
            String priceFormatted = currencySign + numberFormatted;
            mPrice.setText(priceFormatted);
            // The button is enabled only when the listing was found; otherwise it stays disabled
            // and no purchase can be started.
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TroopMarket.purchaseListing(listing);
                    // The dialog is advanced by onAddTransaction and closed by
                    // onTransactionSucceeded or by either handler on failure.
                    showProgressDialog("Buying Service", "Adding Transaction...");
                }
            });
        } else {
            mConfirmBtn.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finishPurchase(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finishPurchase(null);
    }

    /**
     * A null job id means the purchase did not finish: the result is RESULT_CANCELED with an empty
     * intent; a non-null id is returned under "jobId" with RESULT_OK.
     */
    public void finishPurchase(String jobId) {
        Intent intent = new Intent();
        int resultCode = RESULT_CANCELED;
        if (jobId != null) {
            intent.putExtra("jobId", jobId);
            resultCode = RESULT_OK;
        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddTransaction(AddTransactionEvent event) {
        // Only a success for this listing advances the dialog, while a failure is reported
        // whatever listing it concerns.
        if (event.succeeded()) {
            if (mListingId != null && mListingId.equals(event.getListingId())) {
                updateProgressDialog("Validating...");
            }
        } else {
            dismissProgressDialog();
            AppHelpers.showToast("There was a problem during purchase, please try again later.");
        }
        // Finished on every branch, whether or not the event matched this listing.
        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTransactionSucceeded(TransactionSucceededEvent event) {
        if (event.succeeded()) {
            if (mListingId != null && mListingId.equals(event.getListingId())) {
                dismissProgressDialog();
                // Returns the job created by the purchase to the caller and closes the screen.
                finishPurchase(event.getJobId());
            }
        } else {
            dismissProgressDialog();
            AppHelpers.showToast("There was a problem during purchase, please try again later.");
        }
        event.finish();
    }
}

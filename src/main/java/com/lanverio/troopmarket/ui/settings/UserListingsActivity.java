/*
 * Shows the logged-in user's listings in a vertical list with a button to add one; tapping a row
 * opens that listing and a long press starts a contextual action mode offering edit and delete for
 * the row. The list is reloaded from TroopMarket in every onResume, so additions, edits and
 * deletions made in other screens appear on return. mCABMode holds the action mode while it is
 * active and is cleared by its destroy callback; taps and further long presses are ignored while
 * it is set. Deleting goes through a confirmation dialog, removes the listing through TroopMarket
 * and reloads the list.
 */
package com.lanverio.troopmarket.ui.settings;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.ui.TroopMarketActivity;
import com.lanverio.troopmarket.ui.common.AddListingActivity;
import com.lanverio.troopmarket.ui.common.ListingActivity;
import com.lanverio.troopmarket.ui.common.ListingsAdapter;

import java.util.List;

public class UserListingsActivity extends TroopMarketActivity {

    /////////////////////////////////
    //
    // Activity Lifecycle
    //
    /////////////////////////////////

    private FloatingActionButton mFAB;
    private RecyclerView mListingsRecyclerView;
    private ListingsAdapter mListingsAdapter;
    /**
     * Empty-state view, shown only when the listings list exists and is empty.
     */
    private View mEmptyContainer;

    /**
     * onResume also runs after the first onCreate, so the initial list is loaded here rather than
     * in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Update listings
        updateListings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_listings);

        // Initialize toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable back button and show title
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        // Initialize the fab
        this.mFAB = (FloatingActionButton) findViewById(R.id.fab);
        this.mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show activity to add a new listing
                Intent intent = new Intent(UserListingsActivity.this, AddListingActivity.class);
                startActivity(intent);
            }
        });

        // Initialize the listings recycler view
        this.mListingsRecyclerView = (RecyclerView) findViewById(R.id.listings_recyclerview);
        // Rows are separated by the app's own divider drawable in place of the default one.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.default_divider_item));
        this.mListingsRecyclerView.addItemDecoration(dividerItemDecoration);
        this.mListingsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.mListingsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize new listings adapter
        this.mListingsAdapter = new ListingsAdapter(this);
        this.mListingsAdapter.setLayout(R.layout.list_item_user_listing);
        // The offset goes to the adapter in pixels, converted from 16, 10, 16 and 8 dp in Rect
        // order: left, top, right, bottom.
        this.mListingsAdapter.setOffsetRect(new Rect(AppHelpers.dpToPx(16), AppHelpers.dpToPx(10), AppHelpers.dpToPx(16), AppHelpers.dpToPx(8)));
        this.mListingsAdapter.setOnItemClickListener(new ListingsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ListingsAdapter.ListingViewHolder holder, View view) {
                // Taps do nothing while the action mode is active, so a tap during editing cannot
                // open a listing.
                if (!inCABMode()) {
                    // Check if we are selecting a valid listing
                    final int position = holder.getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION (-1) when the holder has no current
                    // position, such as while an adapter update is pending; such taps are ignored.
                    if (position >= 0) {
                        // Find the new selected listing
                        final Listing listing = mListingsAdapter.getItem(position);
                        if (listing != null) {
                            // Start a new activity to manage listing
                            Intent intent = new Intent(UserListingsActivity.this, ListingActivity.class);
                            intent.putExtra("listingId", listing.getId());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ListingsAdapter.ListingViewHolder holder, View view) {
                // Returns true outside the action mode, consuming the long press there even when
                // the position is invalid; inside the action mode it returns false.
                boolean didHandleLongClick = false;
                if (!inCABMode()) {
                    // Check if we are selecting a valid listing
                    final int position = holder.getAdapterPosition();
                    if (position >= 0) {
                        // Enter CAB mode
                        enterCABMode(position);
                    }

                    // Mark as handled
                    didHandleLongClick = true;
                }
                return didHandleLongClick;
            }
        });

        // Set the new listings adapter
        this.mListingsRecyclerView.setAdapter(this.mListingsAdapter);
        this.mEmptyContainer = findViewById(R.id.empty_container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user_listings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up button finishes the activity the same way back does; any other item goes
        // to the superclass.
        switch (id) {
            case android.R.id.home: {
                // Finish activity
                finishUserListings();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always ends this activity through finishUserListings, without calling the superclass.
     */
    @Override
    public void onBackPressed() {
        // Finish user listings
        finishUserListings();
    }

    /////////////////////////////////
    //
    // User Actions & Information
    //
    /////////////////////////////////

    public void finishUserListings() {
        this.finish();
    }

    /**
     * Replaces the adapter contents with the current listings from TroopMarket; a null list is
     * still passed to refresh but hides the empty view, since only a non-null empty list counts as
     * empty.
     */
    private void updateListings() {
        if (this.mListingsAdapter != null && this.mEmptyContainer != null) {
            List<Listing> listings = TroopMarket.getLoggedInUserListings();
            this.mListingsAdapter.refresh(listings);

            // Show empty container, if we have no listings
            if (listings != null && listings.isEmpty()) {
                this.mEmptyContainer.setVisibility(View.VISIBLE);
            } else {
                this.mEmptyContainer.setVisibility(View.GONE);
            }
        }
    }

    /////////////////////////////////
    //
    // Edit Mode
    //
    /////////////////////////////////

    private ActionMode mCABMode;

    /**
     * True from onCreateActionMode until onDestroyActionMode, because only those callbacks set and
     * clear mCABMode.
     */
    public boolean inCABMode() {
        return this.mCABMode != null;
    }

    /**
     * The long-pressed position is captured by the callback, so edit and delete act on that row.
     * Nothing starts if the FAB, list or adapter is not set up yet.
     */
    public void enterCABMode(final int position) {
        if (this.mFAB != null &&
            this.mListingsRecyclerView != null &&
            mListingsAdapter != null) {
            this.startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Scroll to the listing `position`
                    mListingsRecyclerView.scrollToPosition(position);

                    // Hide the FAB
                    mFAB.hide();

                    // Marks the row as selected in the adapter; onDestroyActionMode clears the
                    // selection.
                    mListingsAdapter.setSelected(position);

                    // Stored so inCABMode and exitCABMode can see the running mode; reset to null
                    // when it is destroyed.
                    mCABMode = mode;
                    mode.setTitle("Service Options");
                    mode.getMenuInflater().inflate(R.menu.cab_listing, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returns false because the menu does not change after it is created.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    int itemId = item.getItemId();

                    // Checking for necessary identifiers
                    switch (itemId) {
                        // Edit opens the editor first and then ends the action mode.
                        case R.id.menu_edit: {
                            // Start editing the selected listing
                            editListing(position);

                            // Exit CAB mode
                            exitCABMode();
                            break;
                        }

                        // deleteListing only shows the dialog and returns, so the action mode ends
                        // at once while the dialog stays open and keeps the position passed here.
                        case R.id.menu_delete: {
                            // Delete the selected listing
                            deleteListing(position);

                            // Exit CAB mode
                            exitCABMode();
                            break;
                        }
                    }

                    // Returns true for every item, including ones no case matches.
                    return true;
                }

                // Runs whenever the action mode ends, whether through exitCABMode or by the
                // system; it brings back the FAB, clears the selection and resets mCABMode so taps
                // work again.
                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Restore the FAB Button
                    mFAB.show();

                    // Clear selection
                    mListingsAdapter.clearSelection();

                    mCABMode = null;
                }
            });
        }
    }

    /**
     * finish() leads to onDestroyActionMode, which resets the state; with no active mode this does
     * nothing.
     */
    public void exitCABMode() {
        if (this.mCABMode != null) {
            this.mCABMode.finish();
        }
    }

    /**
     * Opens AddListingActivity with the listing's id, the same screen the FAB opens without an id.
     */
    public void editListing(int position) {
        if (this.mListingsAdapter != null) {
            // Find the new selected listing
            final Listing listing = this.mListingsAdapter.getItem(position);
            if (listing != null) {
                // Start a new activity to edit the listing
                Intent intent = new Intent(this, AddListingActivity.class);
                intent.putExtra("listingId", listing.getId());
                startActivity(intent);
            }
        }
    }

    /**
     * position is final so the dialog callbacks can use it after this method returns; the listing
     * is read again only on confirm, so it is whatever row sits at that position then.
     */
    public void deleteListing(final int position) {
        // Show delete confirmation dialog
        new MaterialDialog.Builder(this)
                .title("Delete Service?")
                .content("Are you sure you want to delete this service?")
                .positiveText("Yes")
                .negativeText("No")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Cancelling ends any action mode still active and closes the dialog without
                    // changing the listings.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Exit edit mode
                        exitCABMode();

                        // Dismiss dialog
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Confirming removes the listing and reloads the list; if the position no
                        // longer yields a listing, nothing is removed.
                        if (mListingsAdapter != null) {
                            Listing listingToDelete = mListingsAdapter.getItem(position);
                            if (listingToDelete != null) {
                                // Delete listing
                                TroopMarket.removeListing(listingToDelete);

                                // Update listings
                                updateListings();
                            }
                        }

                        // Exit edit mode
                        exitCABMode();

                        // Dismiss dialog
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }
}

/*
 * Shows TroopMarket's favorite listings in a vertical, divided list and opens ListingActivity for
 * a tapped row. onActivityCreated sets up the RecyclerView and adapter and loads the current
 * favorites. Added and removed events reload the list from TroopMarket, while changed events only
 * redraw the rows already held. Subscription lasts from onResume to onPause, and because the
 * handlers are sticky, the last posted event of each type is delivered again on every
 * registration.
 */
package com.lanverio.troopmarket.ui.favorites;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FavoriteListingAddedEvent;
import com.lanverio.troopmarket.events.FavoriteListingChangedEvent;
import com.lanverio.troopmarket.events.FavoriteListingRemovedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.models.FavoriteListing;
import com.lanverio.troopmarket.ui.common.ListingActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteListingsFragment extends Fragment implements
        FavoriteListingAddedEvent.OnEventListener,
        FavoriteListingChangedEvent.OnEventListener,
        FavoriteListingRemovedEvent.OnEventListener {

    private RecyclerView mListingsRecyclerView;

    private FavoriteListingsAdapter mListingsAdapter;

    @Override
    public void onResume() {
        super.onResume();

        // Each resume registers anew, so sticky favorite events posted while paused are replayed
        // and the list catches up.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorite_listings, container, false);
        mListingsRecyclerView = view.findViewById(R.id.listings_recyclerview);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();

        // Vertical dividers drawn with the app's own drawable instead of the default divider.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        Drawable drawableDivider = ContextCompat.getDrawable(activity, R.drawable.default_divider_item);
        itemDecoration.setDrawable(drawableDivider);

        mListingsRecyclerView.addItemDecoration(itemDecoration);
        mListingsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mListingsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The fragment constructor makes this fragment the context handed to the image loader for
        // avatars.
        mListingsAdapter = new FavoriteListingsAdapter(this);
        // Each row gets 16dp of padding left and right and 12dp top and bottom, converted to
        // pixels for the current screen density.
        mListingsAdapter.setOffsetRect(new Rect(AppHelpers.dpToPx(16),
                AppHelpers.dpToPx(12),
                AppHelpers.dpToPx(16),
                AppHelpers.dpToPx(12)));
        mListingsAdapter.setOnItemClickListener(new FavoriteListingsAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(FavoriteListingsAdapter.ListingViewHolder viewHolder, View v) {
                // getAdapterPosition is -1 (NO_POSITION) when the row was just removed or a layout
                // is pending, and the check below ignores such taps.
                int position = viewHolder.getAdapterPosition();

                if (position >= 0) {
                    FavoriteListing listing = mListingsAdapter.getItem(position);

                    if (listing != null) {
                        Intent intent = new Intent(activity, ListingActivity.class);
                        // ListingActivity receives only the listing id, under the "listingId"
                        // extra key.
                        intent.putExtra("listingId", listing.getListingId());

                        // The tapped row's avatar becomes a shared element named "user_avatar", so
                        // it animates into the opened screen.
                        ActivityOptionsCompat options =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                        v.findViewById(R.id.user_avatar), "user_avatar");
                        startActivity(intent, options.toBundle());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(FavoriteListingsAdapter.ListingViewHolder viewHolder, View v) {
                // Long presses are not consumed.
                return false;
            }
        });

        mListingsRecyclerView.setAdapter(mListingsAdapter);

        // Initial load; later updates come only through the event handlers below.
        updateFavorites();
    }

    public void updateFavorites() {
        // Skipped until onActivityCreated has built the adapter.
        if (mListingsAdapter != null) {
            // Fetches a fresh list each time, so added or removed favorites show up as a full
            // redraw.
            mListingsAdapter.refresh(TroopMarket.getFavoriteListings());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFavoriteListingAdded(FavoriteListingAddedEvent event) {
        updateFavorites();
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFavoriteListingChanged(FavoriteListingChangedEvent event) {
        if (mListingsAdapter != null) {
            // The held list is kept and its rows are rebound, which picks up changes inside the
            // existing objects but not added or removed entries.
            mListingsAdapter.notifyDataSetChanged();
        }
        // Finished only after the list has been updated.
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFavoriteListingRemoved(FavoriteListingRemovedEvent event) {
        updateFavorites();
        event.finish();
    }
}

/*
 * Shows the listings page of the search screen: a horizontal row of tags above a vertical list of
 * approved listings that match the query. Views are looked up in onCreateView and configured in
 * onActivityCreated. The fragment listens on the event bus only between onResume and onPause. Each
 * SearchEvent refills the listings from TroopMarket and reloads every tag sorted by name. Tapping
 * a tag opens a new SearchActivity seeded with that tag, and tapping a listing opens its detail
 * screen.
 */
package com.lanverio.troopmarket.ui.search;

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
import com.lanverio.troopmarket.events.SearchEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.SearchTag;
import com.lanverio.troopmarket.ui.common.ListingActivity;
import com.lanverio.troopmarket.ui.common.ListingsAdapter;
import com.lanverio.troopmarket.ui.custom.MarginItemDecoration;

import io.realm.Sort;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchListingsFragment extends Fragment implements SearchEvent.OnEventListener {

    private RecyclerView mTagsRecyclerView, mListingsRecyclerView;
    private SearchTagsAdapter mTagsAdapter;
    private ListingsAdapter mListingsAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // onResume comes after onActivityCreated, so the adapters exist by the time a sticky
        // SearchEvent is delivered here.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_listings, container, false);
        mTagsRecyclerView = (RecyclerView) rootView.findViewById(R.id.tags_recyclerview);
        mListingsRecyclerView = (RecyclerView) rootView.findViewById(R.id.listings_recyclerview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();

        // Configure the tags recycler view
        mTagsRecyclerView.addItemDecoration(new MarginItemDecoration(0, 0, AppHelpers.dpToPx(8), 0));
        mTagsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tags scroll sideways in a single row.
        mTagsRecyclerView.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false));
        mTagsAdapter = new SearchTagsAdapter();
        mTagsAdapter.setOnItemClickListener(new SearchTagsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchTagsAdapter.TagViewHolder tagViewHolder, View view) {
                // getAdapterPosition is negative (NO_POSITION) when the holder is no longer bound
                // to a position, e.g. while its item is being removed, so such taps are ignored.
                int index = tagViewHolder.getAdapterPosition();
                if (index >= 0) {
                    SearchTag tag = mTagsAdapter.getItem(index);
                    if (tag != null) {
                        String name = tag.getName();
                        Intent intent = new Intent(activity, SearchActivity.class);
                        // The new SearchActivity reads this extra in handleIntent and searches for
                        // the tag name at once.
                        intent.putExtra("initSearch", name);
                        SearchListingsFragment.this.startActivity(intent);
                    }
                }
            }
            @Override
            public boolean onItemLongClick(SearchTagsAdapter.TagViewHolder tagViewHolder, View view) {
                return false;
            }
        });
        mTagsRecyclerView.setAdapter(mTagsAdapter);

        // Configure the listings recycler view
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL);
        // The divider's default drawable is replaced by the app's own.
        Drawable orientationDrawable = ContextCompat.getDrawable(activity, R.drawable.default_divider_item);
        dividerItemDecoration.setDrawable(orientationDrawable);
        mListingsRecyclerView.addItemDecoration(dividerItemDecoration);
        mListingsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mListingsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mListingsAdapter = new ListingsAdapter(this);
        // Offsets are 16dp left and right and 12dp top and bottom, converted to pixels for the
        // screen density.
        mListingsAdapter.setOffsetRect(new Rect(AppHelpers.dpToPx(16), AppHelpers.dpToPx(12),
                AppHelpers.dpToPx(16), AppHelpers.dpToPx(12)));
        mListingsAdapter.setOnItemClickListener(new ListingsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ListingsAdapter.ListingViewHolder listingViewHolder, View view) {
                int index = listingViewHolder.getAdapterPosition();
                if (index >= 0) {
                    Listing listing = mListingsAdapter.getItem(index);
                    if (listing != null) {
                        Intent intent = new Intent(activity, ListingActivity.class);
                        // Only the listing id is passed to ListingActivity, not the listing
                        // object.
                        intent.putExtra("listingId", listing.getId());
                        // The tapped row's user_avatar view is shared with the next screen under
                        // the transition name "user_avatar". The target layout must use that name
                        // for the animation to connect.
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(activity,
                                view.findViewById(R.id.user_avatar), "user_avatar");
                        SearchListingsFragment.this.startActivity(intent, options.toBundle());
                    }
                }
            }
            @Override
            public boolean onItemLongClick(ListingsAdapter.ListingViewHolder listingViewHolder, View view) {
                return false;
            }
        });
        mListingsRecyclerView.setAdapter(mListingsAdapter);
    }

    /**
     * Priority 1 places this after SearchActivity (2) and before SearchUsersFragment (default 0)
     * for the same event.
     */
    @Override
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearch(SearchEvent event) {
        // mTagsAdapter needs no separate check because it is created in the same onActivityCreated
        // call as mListingsAdapter.
        if (mListingsRecyclerView != null && mListingsAdapter != null) {
            String[] query = event.getQuery().trim().split(" ");
            // Only approved listings appear, the same set SearchActivity counts when choosing the
            // empty view.
            List<Listing> listings = TroopMarket.getApprovedListingsByQuery(query);
            mListingsAdapter.refresh(listings);
            // Tags ignore the query: on each event every SearchTag is loaded and sorted by name in
            // ascending order.
            List<SearchTag> tags = SearchTag.getAllSorted("name", Sort.ASCENDING);
            mTagsAdapter.refresh(tags);
        }
    }
}

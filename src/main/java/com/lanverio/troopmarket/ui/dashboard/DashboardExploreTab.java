/*
 * Builds the home tab of the dashboard as two horizontal carousels inside the content container:
 * system categories first, then featured users of the "expert" category. Each section is inflated
 * on its first update, tagged, and found again by that tag on later updates, when its adapter is
 * refilled from TroopMarket's sorted lists. Event-bus handlers are registered only between
 * onResume and onPause. Fetch and refresh events show or hide the progress view and rebuild the
 * content on success. Add, change, remove and system-info events refresh a single section.
 */
package com.lanverio.troopmarket.ui.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.FeaturedUserAddedEvent;
import com.lanverio.troopmarket.events.FeaturedUserChangedEvent;
import com.lanverio.troopmarket.events.FeaturedUserRemovedEvent;
import com.lanverio.troopmarket.events.FetchFeaturedUsersBeginEvent;
import com.lanverio.troopmarket.events.FetchFeaturedUsersEndEvent;
import com.lanverio.troopmarket.events.RefreshEndEvent;
import com.lanverio.troopmarket.events.SystemInfoChangedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.models.SystemCategory;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.common.ProfileActivity;
import com.lanverio.troopmarket.ui.common.UsersGridAdapter;
import com.lanverio.troopmarket.ui.custom.MarginItemDecoration;
import com.lanverio.troopmarket.ui.search.SearchActivity;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardExploreTab extends DashboardTab
    implements FetchFeaturedUsersBeginEvent.OnEventListener,
               FetchFeaturedUsersEndEvent.OnEventListener,
               RefreshEndEvent.OnEventListener,
               FeaturedUserAddedEvent.OnEventListener,
               FeaturedUserChangedEvent.OnEventListener,
               FeaturedUserRemovedEvent.OnEventListener,
               SystemInfoChangedEvent.OnEventListener {
    /**
     * Both are set in onCreateView. Update calls made before then see a null mContent and do
     * nothing.
     */
    private ViewGroup mContent;
    private View mProgress;

    /**
     * The same string is the view tag used to find a section and the header text shown above it,
     * because the update methods copy the tag into the title view.
     */
    public static String SystemCategoriesTag = "Featured Tags";
    public static String FeaturedUsersTag = "Top Experts";

    @Override
    public void onResume() {
        super.onResume();
        // The handlers are sticky, so EventBus delivers the latest sticky event of each subscribed
        // type at registration. Anything posted while the tab was paused is therefore caught up
        // here.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here keeps event handlers from touching the views while the tab is not in
        // the foreground.
        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    public String getTitle() {
        return AppHelpers.getStringResource(R.string.bottom_navigation_home_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment does not take part in the options menu, and
        // onPrepareOptionsMenu is never called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Precondition: the menu built by the host contains R.id.menu_search. Menu.findItem
        // returns null when it is absent.
        MenuItem item = menu.findItem(R.id.menu_search);
        item.setVisible(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_explore, container, false);
        mContent = view.findViewById(R.id.content);
        mProgress = view.findViewById(R.id.content_loading);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // While a refresh is still running, only the spinner is shown. Content is built later by
        // onRefreshEnd or onFetchFeaturedUsersEnd once they report success.
        if (!TroopMarket.getRefreshStatus().equals(TroopMarket.RefreshStatus.DONE)) {
            mProgress.setVisibility(View.VISIBLE);
        } else {
            updateContent();
        }
    }

    /**
     * Categories are updated before users, but their section is placed above the users section by
     * index, so the visual order does not depend on this call order.
     */
    public void updateContent() {
        if (mContent != null) {
            updateSystemCategories();
            updateFeaturedUserCategories();
        }
    }

    /**
     * Runs only when the section has just been inflated. Item decorations are added, not replaced,
     * so calling it again on the same view would stack a second margin decoration.
     */
    private void initSystemCategoryView(View parentView) {
        final Activity activity = getActivity();

        if (parentView != null) {
            RecyclerView recyclerView = parentView.findViewById(R.id.featured_system_category_recyclerview);

            int itemSpace = AppHelpers.dpToPx(8);
            int padding = AppHelpers.dpToPx(16);

            // Cells are sized so that 1.3 of them fit in the visible width
            Point screenSize = AppHelpers.getScreenSize();
            double fullWidth = screenSize.x - padding * 2;
            double margin = itemSpace;
            double cellLargeRatio = 1.3;
            // The width must hold 1.3 cells plus 0.3 of a gap. For a 1080 px screen at density 3,
            // padding is 48 and itemSpace is 24, so fullWidth is 984 and cellSize is (984 - 7.2) /
            // 1.3 = 751.
            int cellSize = (int)((fullWidth - margin * (cellLargeRatio - 1))/cellLargeRatio);

            MarginItemDecoration itemDecoration = new MarginItemDecoration(0, padding, itemSpace, itemSpace);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Turns off nested scrolling for this horizontal list inside the vertical content
            // container.
            recyclerView.setNestedScrollingEnabled(false);
            SystemCategoryGridAdapter adapter;
            adapter = new SystemCategoryGridAdapter(this, cellSize);
            SystemCategoryGridAdapter.OnItemClickListener itemClickListener = new SystemCategoryGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(SystemCategoryGridAdapter.SystemCategoryViewHolder viewHolder, View v) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the holder is being
                    // removed or the data is changing, and such clicks are ignored.
                    int position = viewHolder.getAdapterPosition();
                    if (position >= 0) {
                        SystemCategory systemCategory = adapter.getItem(position);
                        if (systemCategory != null) {
                            // Turns the category name into a search query. For example, "  Home &
                            // Garden " becomes "home & garden", then "home  garden" after the
                            // ampersand is removed, then "home garden" once repeated spaces
                            // collapse. The result opens SearchActivity through the "initSearch"
                            // extra.
                            String query = systemCategory.getName().trim().toLowerCase(Locale.getDefault()).replaceAll("&", "").replaceAll(" +", " ");
                            Intent intent = new Intent(activity, SearchActivity.class);
                            intent.putExtra("initSearch", query);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(SystemCategoryGridAdapter.SystemCategoryViewHolder viewHolder, View v) {
                    return false;
                }
            };
            adapter.setOnItemClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Finds or creates the categories section, then fills it. The first call inflates it and wires
     * its RecyclerView. Later calls reuse the first tagged view they find.
     */
    public void updateSystemCategories() {
        final Activity activity = getActivity();
        if (mContent != null) {
            View parentView;
            List<View> parentViews = AppHelpers.findViewsByTag(mContent, SystemCategoriesTag);
            if (parentViews.isEmpty()) {
                // The view is inflated without attaching so that addView can choose where it goes.
                parentView = activity.getLayoutInflater().inflate(R.layout.layout_featured_system_category, mContent, false);
                parentView.setTag(SystemCategoriesTag);
                List<View> userViews = AppHelpers.findViewsByTag(mContent, FeaturedUsersTag);
                // The view is inserted at the users section's index so categories sit above users.
                // If users is child 0, categories take index 0 and users moves to 1. With no users
                // section, -1 appends at the end.
                mContent.addView(parentView, userViews.isEmpty() ? -1 : mContent.indexOfChild(userViews.get(0)));
                initSystemCategoryView(parentView);
            } else {
                parentView = parentViews.get(0);
            }
            if (parentView != null) {
                updateSystemCategory(parentView);
            }
        }
    }

    /**
     * Used by onSystemInfoChanged. It refreshes the section only if it already exists, because the
     * overload below ignores a null view.
     */
    public void updateSystemCategory() {
        updateSystemCategory(AppHelpers.findViewByTag(mContent, SystemCategoriesTag));
    }

    public void updateSystemCategory(View parentView) {

        if (parentView != null) {
            String headerName = (String)parentView.getTag();
            TextView headerNameTextView = parentView.findViewById(R.id.featured_system_category_title);
            headerNameTextView.setText(headerName);

            RecyclerView recyclerView = parentView.findViewById(R.id.featured_system_category_recyclerview);
            // The cast depends on initSystemCategoryView having installed a
            // SystemCategoryGridAdapter on this RecyclerView when the section was created.
            SystemCategoryGridAdapter adapter = (SystemCategoryGridAdapter) recyclerView.getAdapter();
            adapter.refresh(TroopMarket.getSortedSystemCategories());
        }
    }

    /**
     * Same wiring as the categories carousel, but cells are sized so that exactly two fit across
     * the width, and a tap opens the user's profile.
     */
    private void initFeaturedUserCategoryView(View parentView) {
        final Activity activity = getActivity();

        if (parentView != null) {
            RecyclerView recyclerView = parentView.findViewById(R.id.featured_user_category_recyclerview);

            int numColumns = 2;
            int itemSpace = AppHelpers.dpToPx(8);
            int padding = AppHelpers.dpToPx(16);

            Point screenSize = AppHelpers.getScreenSize();
            // Two cells plus one gap fill the padded width. For 1080 px at density 3 this gives
            // (1080 - 96 - 24) / 2 = 480 px per cell.
            int cellSize = (screenSize.x - padding * 2 - (numColumns - 1) * itemSpace) / numColumns;

            MarginItemDecoration itemDecoration = new MarginItemDecoration(0, padding, itemSpace, itemSpace);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            UsersGridAdapter adapter;
            adapter = new UsersGridAdapter(this, cellSize);
            UsersGridAdapter.OnItemClickListener itemClickListener = new UsersGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(UsersGridAdapter.UserViewHolder viewHolder, View v) {
                    // Clicks on a holder without a valid adapter position (-1) are dropped.
                    int position = viewHolder.getAdapterPosition();
                    if (position >= 0) {
                        User user = adapter.getItem(position);
                        if (user != null) {
                            Intent intent = new Intent(activity, ProfileActivity.class);
                            // ProfileActivity receives the tapped user's id under the "userId"
                            // extra.
                            intent.putExtra("userId", user.getId());
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(UsersGridAdapter.UserViewHolder viewHolder, View v) {
                    return false;
                }
            };
            adapter.setOnItemClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Unlike the categories section, a newly created users section is simply appended, so it ends
     * up below any sections already present.
     */
    public void updateFeaturedUserCategories() {
        final Activity activity = getActivity();

        if (mContent != null) {
            View parentView;
            List<View> parentViews = AppHelpers.findViewsByTag(mContent, FeaturedUsersTag);
            if (parentViews.isEmpty()) {
                parentView = activity.getLayoutInflater().inflate(R.layout.layout_featured_user_category, mContent, false);
                parentView.setTag(FeaturedUsersTag);
                mContent.addView(parentView);
                initFeaturedUserCategoryView(parentView);
            } else {
                parentView = parentViews.get(0);
            }
            if (parentView != null) {
                updateFeaturedUserCategory(parentView);
            }
        }
    }

    public void updateFeaturedUserCategory() {
        // Refreshes the users section in place and never creates it. Used for change events, where
        // no section means nothing to update.
        updateFeaturedUserCategory(AppHelpers.findViewByTag(mContent, FeaturedUsersTag));
    }
    public void updateFeaturedUserCategory(View parentView) {
        if (parentView != null) {
            String headerName = (String)parentView.getTag();
            TextView headerNameTextView = parentView.findViewById(R.id.featured_user_category_title);
            headerNameTextView.setText(headerName);

            RecyclerView recyclerView = parentView.findViewById(R.id.featured_user_category_recyclerview);
            UsersGridAdapter adapter = (UsersGridAdapter) recyclerView.getAdapter();
            // Only featured users in the "expert" category are listed.
            adapter.refresh(TroopMarket.getSortedFeaturedUsersByCategory("expert"));
        }
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFetchFeaturedUsersBegin(FetchFeaturedUsersBeginEvent event) {
        // mProgress is null until onCreateView has run, so an early sticky delivery skips the
        // spinner.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFetchFeaturedUsersEnd(FetchFeaturedUsersEndEvent event) {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        // On failure only the spinner is hidden and whatever content is already shown stays
        // unchanged.
        if (event.succeeded()) {
            updateContent();
        }
        event.finish();
    }

    /**
     * Priority 1 makes EventBus deliver this before default-priority subscribers of the same event
     * on the same thread mode.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = 1)
    public void onRefreshEnd(RefreshEndEvent event) {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        if (event.succeeded()) {
            updateContent();
        }
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFeaturedUserAdded(FeaturedUserAddedEvent event) {
        // Adds and removals go through the create-if-missing path, so the first featured user can
        // create the section.
        updateFeaturedUserCategories();
        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFeaturedUserChanged(FeaturedUserChangedEvent event) {
        updateFeaturedUserCategory();
        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFeaturedUserRemoved(FeaturedUserRemovedEvent event) {
        updateFeaturedUserCategories();
        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemInfoChanged(SystemInfoChangedEvent event) {
        // Only an existing categories section is refreshed, and the category list is reloaded from
        // TroopMarket.
        updateSystemCategory();
        event.finish();
    }
}

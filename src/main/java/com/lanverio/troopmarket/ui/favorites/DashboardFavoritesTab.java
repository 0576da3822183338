/*
 * Hosts a two-page pager of favorite services and favorite people under a tab strip, and switches
 * between that content, an empty-state container and a loading indicator. onCreateView only keeps
 * references to the views; onActivityCreated builds the pager and then either fills the content at
 * once, when TroopMarket reports a DONE refresh status, or shows the progress view until a
 * RefreshLoggedInEvent arrives. Event subscription is held only between onResume and onPause.
 * initTab and updateContent both read TroopMarket's favorite flags, so they run together once the
 * data is ready.
 */
package com.lanverio.troopmarket.ui.favorites;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.RefreshLoggedInEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.ui.common.ViewPagerAdapter;
import com.lanverio.troopmarket.ui.dashboard.DashboardTab;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardFavoritesTab extends DashboardTab implements RefreshLoggedInEvent.OnEventListener {

    private TabLayout mTabs;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;

    private View mContent;
    private View mEmptyContainer;

    private View mProgress;

    @Override
    public void onResume() {
        super.onResume();

        // onRefreshLoggedIn is a sticky subscriber, so EventBus hands it the last posted
        // RefreshLoggedInEvent as soon as this registration happens, even if that event was posted
        // while the tab was paused.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    public String getTitle() {
        String title = AppHelpers.getStringResource(R.string.bottom_navigation_favorites_title);

        return title;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_favorites, container, false);
        mContent = view.findViewById(R.id.content);
        mTabs = view.findViewById(R.id.tabs);
        mViewPager = view.findViewById(R.id.pager);
        mEmptyContainer = view.findViewById(R.id.empty_container);
        mProgress = view.findViewById(R.id.content_loading);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragment manager makes this fragment, not the activity, the owner of the two
        // page fragments.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // Page order matters: index 0 is listings and index 1 is users, and initTab selects pages
        // by these indices.
        mViewPagerAdapter.add(new FavoriteListingsFragment(), "Services");
        mViewPagerAdapter.add(new FavoriteUsersFragment(), "People");
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            public void onPageSelected(int position) {

            }
        });
        // setupWithViewPager creates one tab per adapter page, so the loop below runs over exactly
        // the tabs added above.
        mTabs.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabs.getTabCount(); i++) {
            TabLayout.Tab tab = mTabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_job_tab);
            }
        }

        // When the refresh is not DONE yet, only the spinner is shown; onRefreshLoggedIn later
        // hides it and fills the content.
        if (TroopMarket.getRefreshStatus().equals(TroopMarket.RefreshStatus.DONE)) {
            initTab();
            updateContent();
        } else {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Priority 1 puts this handler ahead of default-priority subscribers of the same event, and
     * MAIN thread mode lets it touch views directly.
     */
    @Override
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshLoggedIn(RefreshLoggedInEvent event) {

        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }

        initTab();
        updateContent();
    }

    /**
     * Prefers the services page; the people page is chosen only when there are no listing
     * favorites but there are user favorites. With neither, the pager keeps its current page and
     * updateContent shows the empty state instead.
     */
    public void initTab() {
        if (mViewPager != null) {
            if (TroopMarket.hasListingFavorites()) {
                mViewPager.setCurrentItem(0);
            } else {
                if (TroopMarket.hasUserFavorites()) {
                    mViewPager.setCurrentItem(1);
                }
            }
        }
    }

    public void updateContent() {
        if (mContent != null && mEmptyContainer != null) {
            // Content is hidden only when both kinds are empty; for example, no listings but one
            // favorite user still shows the pager.
            if (!TroopMarket.hasUserFavorites() && !TroopMarket.hasListingFavorites()) {
                mContent.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.VISIBLE);
            } else {
                mContent.setVisibility(View.VISIBLE);
                mEmptyContainer.setVisibility(View.GONE);
            }
        }
    }
}

package com.lanverio.troopmarket.ui.jobs;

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
import com.lanverio.troopmarket.events.UserJobChangedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.ui.common.ViewPagerAdapter;
import com.lanverio.troopmarket.ui.dashboard.DashboardTab;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Jobs tab of the dashboard. It holds three job lists in a pager, shows progress until the
 * logged-in refresh is done, and shows an empty view when the user has no jobs.
 */
public class DashboardJobsTab extends DashboardTab implements RefreshLoggedInEvent.OnEventListener,
        UserJobChangedEvent.OnEventListener {

    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    private TabLayout mTabs;
    private View mContent;
    private View mEmptyContainer;
    private View mProgress;

    /**
     * Declaration order must match the order pages are added in onActivityCreated, because
     * ordinal() is used as the pager and tab index. For example, POTENTIAL is ordinal 1, the
     * second page, labelled "Questions".
     */
    public enum JobTabs {

        ACTIVE ("Active"),
        POTENTIAL ("Questions"),
        COMPLETED ("Completed");

        private String name;

        JobTabs(String name) {
            this.name = name;
        }

        public String toString() {
            return this.name;
        }
    }

    public DashboardJobsTab() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();

        TroopMarket.subscribeToEvents(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    public String getTitle() {
        return AppHelpers.getStringResource(R.string.bottom_navigation_jobs_title);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_jobs, container, false);

        mContent = view.findViewById(R.id.content);
        mTabs = (TabLayout) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mEmptyContainer = view.findViewById(R.id.empty_container);
        mProgress = view.findViewById(R.id.content_loading);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());

        // Added in JobTabs ordinal order. Reordering these without reordering the enum breaks
        // initTab and updateTabIcons.
        mViewPagerAdapter.add(new ActiveJobsFragment(), JobTabs.ACTIVE.toString());
        mViewPagerAdapter.add(new PotentialJobsFragment(), JobTabs.POTENTIAL.toString());
        mViewPagerAdapter.add(new CompletedJobsFragment(), JobTabs.COMPLETED.toString());
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTabs.setupWithViewPager(mViewPager);

        // Must follow setupWithViewPager, which rebuilds the tabs from the adapter and would drop
        // custom views set earlier.
        for (int i = 0; i < mTabs.getTabCount(); i++) {
            TabLayout.Tab tab = mTabs.getTabAt(i);

            if (tab != null) {
                tab.setCustomView(R.layout.layout_job_tab);
            }
        }

        // If the refresh already finished, content is set now. Otherwise the progress view stays
        // until onRefreshLoggedIn hides it.
        if (TroopMarket.getRefreshStatus().equals(TroopMarket.RefreshStatus.DONE)) {
            initTab();
            updateContent();
        }
        else {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the first tab that has jobs, checked in the order Active, Questions, Completed. With
     * no jobs the current page is left as is.
     */
    public void initTab() {
        if (mViewPager != null) {
            if (TroopMarket.hasActiveJobs()) {
                mViewPager.setCurrentItem(JobTabs.ACTIVE.ordinal());
            }
            else if (TroopMarket.hasPotentialJobs()) {
                mViewPager.setCurrentItem(JobTabs.POTENTIAL.ordinal());
            }
            else if (TroopMarket.hasCompletedJobs()) {
                mViewPager.setCurrentItem(JobTabs.COMPLETED.ordinal());
            }
        }
    }

    public void updateContent() {
        updateTabIcons();

        // Guards let this run before the views are bound; nothing is shown then.
        if (mContent != null && mEmptyContainer != null) {
            if (TroopMarket.hasJobs()) {
                mContent.setVisibility(View.VISIBLE);
                mEmptyContainer.setVisibility(View.GONE);
            }
            else {
                mContent.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A tab gets the unread drawable as its icon when its list has any unread job. The icon is
     * cleared otherwise, so a marker never outlives the unread jobs.
     */
    public void updateTabIcons() {
        if (mTabs != null) {
            TabLayout.Tab activeTab = mTabs.getTabAt(JobTabs.ACTIVE.ordinal());

            if (activeTab != null) {
                if (TroopMarket.getLoggedInUserNumUnreadActiveJobs() > 0) {
                    activeTab.setIcon(R.drawable.unread_background);
                }
                else {
                    activeTab.setIcon(null);
                }
            }

            TabLayout.Tab potentialTab = mTabs.getTabAt(JobTabs.POTENTIAL.ordinal());

            if (potentialTab != null) {
                if (TroopMarket.getLoggedInUserNumUnreadPotentialJobs() > 0) {
                    potentialTab.setIcon(R.drawable.unread_background);
                }
                else {
                    potentialTab.setIcon(null);
                }
            }

            TabLayout.Tab completedTab = mTabs.getTabAt(JobTabs.COMPLETED.ordinal());

            if (completedTab != null) {
                if (TroopMarket.getLoggedInUserNumUnreadCompletedJobs() > 0) {
                    completedTab.setIcon(R.drawable.unread_background);
                }
                else {
                    completedTab.setIcon(null);
                }
            }
        }
    }

    /**
     * Runs on every refresh event, so the pager may jump back to the first non-empty tab.
     */
    @Override
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshLoggedIn(RefreshLoggedInEvent event) {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }

        initTab();
        updateContent();
    }

    /**
     * Priority 1, so JobsFragment's priority 2 handler for this event runs first on the main
     * thread.
     */
    @Override
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserJobChanged(UserJobChangedEvent event) {
        updateContent();
    }
}

/*
 * Runs the search screen: a toolbar search view above two tabbed pages, one showing listings and
 * one showing users, each filled by its own fragment. A query can come from a system search
 * intent, an "initSearch" extra or typing in the search view. search() then shows the progress
 * view and calls TroopMarket.fetchListingsByQuery. Results are applied when a SearchEvent reaches
 * the event bus subscribers. This activity has the highest priority of the three and chooses
 * between the pager and the empty view, while the two fragments refill their lists.
 */
package com.lanverio.troopmarket.ui.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.SearchEvent;
import com.lanverio.troopmarket.ui.TroopMarketActivity;
import com.lanverio.troopmarket.ui.common.ViewPagerAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends TroopMarketActivity implements SearchEvent.OnEventListener {

    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Loading, results and no-results views; search() and onSearch change their visibility, and
     * both skip that if any of them is missing from the layout.
     */
    private View mProgress, mContent, mEmptyContainer;

    /**
     * Query from an "initSearch" extra, kept so onCreateOptionsMenu can put it into the search
     * view once that view exists; any typing clears it.
     */
    private String mInitSearch;
    /**
     * Null until onCreateOptionsMenu runs, which is after onCreate, so handleIntent called from
     * onCreate searches directly instead of through the view.
     */
    private SearchView mSearchView;

    @Override
    protected void onStart() {
        super.onStart();
        // onSearch is sticky, so registering here delivers the most recent sticky SearchEvent, if
        // one was posted, and the results are redrawn when the activity returns to the foreground.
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
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(true);
        }
        mProgress = findViewById(R.id.loading);
        mContent = findViewById(R.id.content);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab order is fixed: page 0 shows services, page 1 shows people.
        mViewPagerAdapter.add(new SearchListingsFragment(), "Services");
        mViewPagerAdapter.add(new SearchUsersFragment(), "People");
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        mEmptyContainer = findViewById(R.id.empty_container);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An intent sent to an existing instance goes through the same handling; by then the menu
        // is normally built, so the query goes into the search view.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // With the view present, the query is only written into it and search() is not called
        // here; the view's query text listener runs the search when the text changes.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (mSearchView != null) {
                mSearchView.setQuery(query, false);
                mSearchView.clearFocus();
            } else
                search(query);
        } else if (intent.hasExtra("initSearch")) {
            // Unlike the search intent branch, this one always calls search() below, even after
            // filling the view, so the tag query does not depend on the text listener.
            mInitSearch = intent.getStringExtra("initSearch");
            if (mSearchView != null) {
                mSearchView.setQuery(mInitSearch, false);
                mSearchView.clearFocus();
            }
            search(mInitSearch);
        }
    }

    private void search(String query) {
        if (query != null) {
            if (mProgress != null && mContent != null && mViewPager != null &&
                    mEmptyContainer != null) {
                // Progress replaces the pager and the empty view until onSearch decides which of
                // them to show.
                mProgress.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.GONE);
            }
            TroopMarket.fetchListingsByQuery(query, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Opens the search field right away instead of leaving it as a collapsed icon.
        mSearchView.onActionViewExpanded();
        // The pending query is set before the text listener is attached below, so filling it in
        // here does not start another search.
        if (mInitSearch != null) {
            mSearchView.setQuery(mInitSearch, false);
            mSearchView.clearFocus();
        }
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Any edit drops the pending tag query. Every change, including each keystroke and
                // clearing the field, starts a new fetch, because search() ignores only a null
                // query.
                mInitSearch = null;
                search(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen.
            case android.R.id.home:
                finishSearch();
                return true;
            // The search item is consumed here; its action view handles input itself.
            case R.id.menu_search:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void finishSearch() {
        finish();
    }

    /**
     * Priority 2 is above the listings fragment (1) and the users fragment (default 0), so this
     * main-thread handler runs first for each event.
     */
    @Override
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearch(SearchEvent event) {
        if (mProgress != null && mContent != null && mViewPager != null &&
                mEmptyContainer != null) {
            mProgress.setVisibility(View.GONE);
            // Splits the trimmed query on single spaces, e.g. " red bike " becomes ["red",
            // "bike"]; both fragments split it the same way.
            String[] query = event.getQuery().trim().split(" ");
            // Results are shown if either approved listings or users match; the empty view
            // replaces the content only when both counts are zero.
            if (TroopMarket.getNumApprovedListingsByQuery(query) > 0
                    || TroopMarket.getNumUsersByQuery(query) > 0) {
                mContent.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                mEmptyContainer.setVisibility(View.GONE);
            } else {
                mContent.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}

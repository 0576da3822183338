package com.lanverio.troopmarket.ui.dashboard;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.LogoutEvent;
import com.lanverio.troopmarket.events.NotificationAddedEvent;
import com.lanverio.troopmarket.events.NotificationChangedEvent;
import com.lanverio.troopmarket.events.NotificationRemovedEvent;
import com.lanverio.troopmarket.events.RefreshLoggedInEvent;
import com.lanverio.troopmarket.events.UserJobChangedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.ui.auth.AuthActivity;
import com.lanverio.troopmarket.ui.common.TroopMarketAuthActivity;
import com.lanverio.troopmarket.ui.favorites.DashboardFavoritesTab;
import com.lanverio.troopmarket.ui.jobs.DashboardJobsTab;
import com.lanverio.troopmarket.ui.notifications.DashboardNotificationsTab;
import com.lanverio.troopmarket.ui.search.SearchActivity;
import com.lanverio.troopmarket.ui.settings.DashboardSettingsTab;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts one tab fragment at a time under a bottom navigation bar. It keeps the bar's unread badges
 * in step with the posted events.
 */
public class DashboardActivity extends TroopMarketAuthActivity implements LogoutEvent.OnEventListener, UserJobChangedEvent.OnEventListener, RefreshLoggedInEvent.OnEventListener, NotificationAddedEvent.OnEventListener, NotificationChangedEvent.OnEventListener, NotificationRemovedEvent.OnEventListener {
    public static final int REQUEST_CODE_AUTH = 0;
    public static final String SELECTED_TAB = "selectedTab";

    /**
     * Ordinals double as bottom navigation positions, so this order must match the item order in
     * R.menu.bottom_navigation.
     */
    public enum DashboardTabs {
        HOME,
        FAVORITES,
        JOBS,
        NOTIFICATIONS,
        MORE
    }

    private AHBottomNavigation mBottomNavigation;
    /**
     * Holds a DashboardTabs ordinal and is passed straight to setCurrentItem.
     */
    private int mSelectedTab = DashboardTabs.HOME.ordinal();

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_notifications_read).setVisible(false);
        menu.findItem(R.id.menu_notifications_remove).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so the same tab is shown again when the activity is recreated.
        outState.putInt(SELECTED_TAB, mSelectedTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationManager nm;
        // Clears every notification this app has posted once the dashboard opens.
        nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if(nm != null) {
            nm.cancelAll();
        }

        setContentView(R.layout.activity_dashboard);

        // Set the action bar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        // This is restored before the push extras are read, so a notification's tab takes
        // precedence over the saved one.
        if(savedInstanceState != null) {
            mSelectedTab = savedInstanceState.getInt(SELECTED_TAB, DashboardTabs.HOME.ordinal());
        }

        Bundle extras = getIntent().getExtras();

        // Check if we started the Activity from a push notification
        if(extras != null && extras.containsKey("from") && extras.containsKey("notificationType") && extras.getString("from").equals(getString(R.string.firebase_messaging_id))) {
            // Set the selected tab based on the notification type that was received
            String notificationType = extras.getString("notificationType");
            // Types not listed here leave the restored or default tab in place.
            switch (notificationType) {
                case "userFeatured":
                    mSelectedTab = DashboardTabs.NOTIFICATIONS.ordinal();
                    break;
                case "listingApproved":
                    mSelectedTab = DashboardTabs.NOTIFICATIONS.ordinal();
                    break;
                case "listingRejected":
                    mSelectedTab = DashboardTabs.NOTIFICATIONS.ordinal();
                    break;
                case "credit":
                    mSelectedTab = DashboardTabs.MORE.ordinal();
                    break;
                case "debit":
                    mSelectedTab = DashboardTabs.MORE.ordinal();
                    break;
                case "jobInitiated":
                    mSelectedTab = DashboardTabs.JOBS.ordinal();
                    break;
                case "jobCancelled":
                    mSelectedTab = DashboardTabs.JOBS.ordinal();
                    break;
                case "jobStarted":
                    mSelectedTab = DashboardTabs.JOBS.ordinal();
                    break;
                case "jobPotential":
                    mSelectedTab = DashboardTabs.JOBS.ordinal();
                    break;
                case "jobCompleted":
                    mSelectedTab = DashboardTabs.JOBS.ordinal();
                    break;
                case "jobReviewed":
                    mSelectedTab = DashboardTabs.JOBS.ordinal();
                    break;
                case "jobPaid":
                    mSelectedTab = DashboardTabs.MORE.ordinal();
                    break;
                default:
                    break;
            }
        }

        // Must run after mSelectedTab is settled, because updateBottomNavigation reads it.
        initBottomNavigation();
    }

    public void initBottomNavigation() {
        // Initialize bottom navigation bar
        mBottomNavigation = findViewById(R.id.bottom_navigation);

        // Create the bottom navigation adapter
        AHBottomNavigationAdapter bottomNavigationAdapter = new AHBottomNavigationAdapter(this, R.menu.bottom_navigation);
        bottomNavigationAdapter.setupWithBottomNavigation(mBottomNavigation);

        // Style the bottom navigation
        mBottomNavigation.setAccentColor(AppHelpers.getColorResource(R.color.active_tab));
        mBottomNavigation.setInactiveColor(AppHelpers.getColorResource(R.color.inactive_tab));
        mBottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);
        mBottomNavigation.setUseElevation(false);

        // Set the logic for navigating between tabs
        mBottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Tapping the tab already shown does nothing and still returns true.
                if(!wasSelected) {
                    // The position indexes the enum directly. A menu with more items than
                    // DashboardTabs would throw here.
                    DashboardTabs tab = DashboardTabs.values()[position];
                    DashboardTab tabInstance = null;
                    switch (tab) {
                        case HOME:
                            tabInstance = new DashboardExploreTab();
                            break;
                        case FAVORITES:
                            if(TroopMarket.isLoggedIn()) {
                                tabInstance = new DashboardFavoritesTab();
                            }
                            break;
                        case JOBS:
                            if(TroopMarket.isLoggedIn()) {
                                tabInstance = new DashboardJobsTab();
                            }
                            break;
                        case NOTIFICATIONS:
                            if(TroopMarket.isLoggedIn()) {
                                tabInstance = new DashboardNotificationsTab();
                            }
                            break;
                        case MORE:
                            if(TroopMarket.isLoggedIn()) {
                                tabInstance = new DashboardSettingsTab();
                            }
                            break;
                    }

                    // Check if the user is logged in if they are trying to access protected tabs
                    if(tabInstance == null) {
                        Intent intent = new Intent(DashboardActivity.this, AuthActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_AUTH);
                        return false;
                    }

                    // Updated only once the tab is allowed, so a refused tap never changes the
                    // saved tab.
                    mSelectedTab = position;
                    updateContent(tabInstance);
                }

                return true;
            }

        });

        updateBottomNavigation();
    }

    /**
     * Shows whatever mSelectedTab names. A protected tab while logged out falls back to HOME and
     * the explore tab. For example, a saved MORE (4) becomes 0 after logout.
     */
    public void updateBottomNavigation() {
        if(mBottomNavigation != null) {
            // This default is what gets shown for HOME and for every logged-out fallback.
            DashboardTab tabInstance = new DashboardExploreTab();
            DashboardTabs tab = DashboardTabs.values()[mSelectedTab];
            switch (tab) {
                case HOME:
                    tabInstance = new DashboardExploreTab();
                    break;
                case FAVORITES:
                    if (TroopMarket.isLoggedIn()) {
                        tabInstance = new DashboardFavoritesTab();
                    } else {
                        mSelectedTab = DashboardTabs.HOME.ordinal();
                    }
                    break;
                case JOBS:
                    if (TroopMarket.isLoggedIn()) {
                        tabInstance = new DashboardJobsTab();
                    } else {
                        mSelectedTab = DashboardTabs.HOME.ordinal();
                    }
                    break;
                case NOTIFICATIONS:
                    if (TroopMarket.isLoggedIn()) {
                        tabInstance = new DashboardNotificationsTab();
                    } else {
                        mSelectedTab = DashboardTabs.HOME.ordinal();
                    }
                    break;
                case MORE:
                    if (TroopMarket.isLoggedIn()) {
                        tabInstance = new DashboardSettingsTab();
                    } else {
                        mSelectedTab = DashboardTabs.HOME.ordinal();
                    }
                    break;
            }

            mBottomNavigation.setCurrentItem(mSelectedTab);
            updateContent(tabInstance);
        }
    }

    /**
     * All badge updates do nothing until initBottomNavigation has found the bar.
     */
    public void updateBottomNavigationIcons() {
        if(mBottomNavigation != null) {
            updateBottomNavigationJobsIcon();
            updateBottomNavigationNotificationsIcon();
        }
    }

    public void updateBottomNavigationJobsIcon() {
        if(mBottomNavigation != null) {
            int numJobsUnread = TroopMarket.getLoggedInUserNumUnreadJobs();
            Log.d("UNREAD_JOBS", Integer.toString(numJobsUnread));
            // A count of zero or less passes empty text in place of a number.
            if(numJobsUnread > 0) {
                mBottomNavigation.setNotification(Integer.toString(numJobsUnread), DashboardTabs.JOBS.ordinal());
            }
            else {
                mBottomNavigation.setNotification("", DashboardTabs.JOBS.ordinal());
            }
        }
    }

    public void updateBottomNavigationNotificationsIcon() {
        if(mBottomNavigation != null) {
            int numNotificationsUnread = TroopMarket.getLoggedInUserNumUnreadNotifications();
            if(numNotificationsUnread > 0) {
                mBottomNavigation.setNotification(Integer.toString(numNotificationsUnread), DashboardTabs.NOTIFICATIONS.ordinal());
            }
            else {
                mBottomNavigation.setNotification("", DashboardTabs.NOTIFICATIONS.ordinal());
            }
        }
    }

    /**
     * Goes through updateBottomNavigation, so the login check and HOME fallback apply here as
     * well.
     */
    public void setSelectedTab(DashboardTabs tab) {
        mSelectedTab = tab.ordinal();
        updateBottomNavigation();
    }

    public void updateContent(DashboardTab tab) {
        // Update the content
        String backStateName = tab.getClass().getSimpleName();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.content, tab, backStateName);
        ft.commit();

        // Update the title after updating the content if needed
        String title = tab.getTitle();
        // A null or empty title leaves the previous title showing.
        if(title != null && !title.isEmpty()) {
            setTitle(tab.getTitle());
        }
    }

    public void refresh() {
        // The language code is updated before every refresh, and refresh runs on each onResume.
        TroopMarket.updateCurrentLanguageCode();
        TroopMarket.refresh();
    }

    public void logout(boolean showDialog) {
        if(showDialog) {
            showProgressDialog("Logout", "Logging out...");
        }
        TroopMarket.logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_AUTH:
                if(resultCode == RESULT_OK) {
                    // User logged in, we should navigate to the settings tab
                    setSelectedTab(DashboardTabs.MORE);
                }
                break;
        }
    }

    /**
     * Sticky subscriptions also receive the last posted event of each type when this activity
     * registers, not only events posted afterwards.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLogout(LogoutEvent event) {
        // Moves the bar and content to the explore tab directly, without going through
        // mSelectedTab.
        mBottomNavigation.setCurrentItem(DashboardTabs.HOME.ordinal());
        updateContent(new DashboardExploreTab());
        refresh();
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserJobChanged(UserJobChangedEvent event) {
        updateBottomNavigationJobsIcon();
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshLoggedIn(RefreshLoggedInEvent event) {
        updateBottomNavigationIcons();
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNotificationAdded(NotificationAddedEvent event) {
        updateBottomNavigationNotificationsIcon();
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNotificationChanged(NotificationChangedEvent event) {
        updateBottomNavigationNotificationsIcon();
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNotificationRemoved(NotificationRemovedEvent event) {
        updateBottomNavigationNotificationsIcon();
        event.finish();
    }
}

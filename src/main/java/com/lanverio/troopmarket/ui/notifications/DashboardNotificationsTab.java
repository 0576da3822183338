/*
 * Shows the logged-in user's notifications as a list inside a dashboard tab and opens a matching
 * screen when one is tapped. The list is loaded right away in onActivityCreated if the app refresh
 * status is already DONE. Otherwise a progress view is shown until a RefreshLoggedInEvent arrives.
 * Added, changed and removed events then keep the list current, but only between onResume and
 * onPause. mNotificationsInitiated is shared between the loaders and onPrepareOptionsMenu, and it
 * decides whether the mark-read and remove-all menu items can be used.
 */
package com.lanverio.troopmarket.ui.notifications;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.NotificationAddedEvent;
import com.lanverio.troopmarket.events.NotificationChangedEvent;
import com.lanverio.troopmarket.events.NotificationRemovedEvent;
import com.lanverio.troopmarket.events.RefreshLoggedInEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.models.Notification;
import com.lanverio.troopmarket.ui.common.JobActivity;
import com.lanverio.troopmarket.ui.common.ListingActivity;
import com.lanverio.troopmarket.ui.common.ProfileActivity;
import com.lanverio.troopmarket.ui.common.WalletActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardTab;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardNotificationsTab extends DashboardTab implements RefreshLoggedInEvent.OnEventListener,
        NotificationAddedEvent.OnEventListener,
        NotificationChangedEvent.OnEventListener,
        NotificationRemovedEvent.OnEventListener {
    /**
     * Starts false and becomes true once the list has first been loaded, either in
     * onActivityCreated or in onRefreshLoggedIn. Each of those calls invalidateOptionsMenu
     * afterwards so that onPrepareOptionsMenu runs again and enables both items.
     */
    boolean mNotificationsInitiated = false;
    private RecyclerView mNotificationsRecyclerView;
    private View mEmptyContainer;
    private NotificationsAdapter mNotificationsAdapter;
    private View mProgress;

    public DashboardNotificationsTab() {
    }

    /**
     * The subscriptions are sticky, so registering here makes EventBus deliver the last sticky
     * event of each type at once. This reloads the list each time the tab resumes.
     */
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
        return AppHelpers.getStringResource(R.string.bottom_navigation_notifications_title);
    }

    /**
     * Without setHasOptionsMenu(true), the fragment would never receive onPrepareOptionsMenu or
     * onOptionsItemSelected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Both items are always shown, but they stay disabled until notifications have been loaded, so
     * neither action can run on an empty or unloaded list.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_notifications_read);
        menuItem.setVisible(true);
        menuItem.setEnabled(mNotificationsInitiated);

        menuItem = menu.findItem(R.id.menu_notifications_remove);
        menuItem.setVisible(true);
        menuItem.setEnabled(mNotificationsInitiated);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_notifications_read:
                markNotificationsRead();
                return true;
            case R.id.menu_notifications_remove:
                removeAllNotifications();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Only inflates the layout and caches the views here. Setup that needs the host activity waits
     * for onActivityCreated. attachToRoot is false because the fragment manager adds the view
     * itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_dashboard_notifications, viewGroup, false);

        mNotificationsRecyclerView = view.findViewById(R.id.notifications_recyclerview);
        mEmptyContainer = view.findViewById(R.id.empty_container);
        mProgress = view.findViewById(R.id.content_loading);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host is cast to DashboardActivity because the click handler and the menu actions
        // call updateBottomNavigationNotificationsIcon on it.
        final DashboardActivity activity = ((DashboardActivity) getActivity());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.default_divider_item));
        mNotificationsRecyclerView.addItemDecoration(dividerItemDecoration);

        mNotificationsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        mNotificationsAdapter = new NotificationsAdapter(activity);
        // Gives every row 16dp padding on the left and right and 12dp on the top and bottom. The
        // adapter applies this padding when it creates each row.
        mNotificationsAdapter.setOffsetRect(new Rect(AppHelpers.dpToPx(16), AppHelpers.dpToPx(12), AppHelpers.dpToPx(16), AppHelpers.dpToPx(12)));
        mNotificationsAdapter.setOnItemClickListener(new NotificationsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NotificationsAdapter.NotificationViewHolder vh, View view) {
                // getAdapterPosition returns -1 (NO_POSITION) while a holder is detached or a
                // layout is pending. The check skips taps in that state.
                int adapterPosition = vh.getAdapterPosition();

                if (adapterPosition >= 0) {
                    Notification notification = mNotificationsAdapter.getItem(adapterPosition);

                    if (notification != null) {
                        // The list and the bottom-navigation icon are redrawn only when
                        // setNotificationRead returns true. Navigation still happens either way.
                        if (TroopMarket.setNotificationRead(notification)) {
                            mNotificationsAdapter.notifyDataSetChanged();
                            activity.updateBottomNavigationNotificationsIcon();
                        }

                        Intent intent;
                        // Money types (credit, debit, jobPaid) open the wallet with a
                        // transactionId. userFeatured and userEndorsed open a profile. Listing
                        // types open the listing, and job types open the job. Any other type is
                        // still marked read but opens nothing.
                        switch (notification.getNotificationType()) {
                            case "credit":
                            case "debit":
                            case "jobPaid":
                                intent = new Intent(activity, WalletActivity.class);
                                intent.putExtra("transactionId", notification.getTransactionId());
                                startActivity(intent);
                                break;
                            case "userFeatured":
                            case "userEndorsed":
                                intent = new Intent(activity, ProfileActivity.class);
                                intent.putExtra("userId", notification.getOtherUserId());


                                // Animates the tapped row's icon view into the next screen as the
                                // shared element named "user_avatar".
                                ActivityOptionsCompat options = ActivityOptionsCompat.
                                        makeSceneTransitionAnimation(activity,
                                                view.findViewById(R.id.icon), "user_avatar");

                                startActivity(intent, options.toBundle());
                                break;
                            case "listingApproved":
                            case "listingRejected":
                                intent = new Intent(activity, ListingActivity.class);
                                intent.putExtra("listingId", notification.getListingId());

                                startActivity(intent);
                                break;
                            case "jobInitiated":
                            case "jobCancelled":
                            case "jobStarted":
                            case "jobPotential":
                            case "jobCompleted":
                            case "jobReviewed":
                                intent = new Intent(activity, JobActivity.class);
                                intent.putExtra("jobId", notification.getJobId());

                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // Returning false leaves long presses unconsumed.
            @Override
            public boolean onItemLongClick(NotificationsAdapter.NotificationViewHolder vh, View view) {
                return false;
            }
        });

        mNotificationsRecyclerView.setAdapter(mNotificationsAdapter);

        // onActivityCreated runs before onResume subscribes to events. If the refresh has not
        // finished yet, the progress view stays up until onRefreshLoggedIn hides it.
        if (TroopMarket.getRefreshStatus().equals(TroopMarket.RefreshStatus.DONE)) {
            updateNotifications();
            mNotificationsInitiated = true;
            activity.invalidateOptionsMenu();
        } else {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter check covers a call made before onActivityCreated has created it.
     */
    public void markNotificationsRead() {
        TroopMarket.markAllNotificationsRead();
        if (mNotificationsAdapter != null)
            mNotificationsAdapter.notifyDataSetChanged();
        ((DashboardActivity) getActivity()).updateBottomNavigationNotificationsIcon();
    }

    /**
     * Calls updateNotifications rather than just notifying the adapter, because the list has to be
     * fetched again and the empty view has to appear once it is empty.
     */
    public void removeAllNotifications() {
        TroopMarket.removeAllNotifications();
        updateNotifications();
        ((DashboardActivity) getActivity()).updateBottomNavigationNotificationsIcon();
    }

    /**
     * Does nothing until both the adapter and the empty view exist, because a sticky event can
     * arrive before the views are set up. The empty view is shown only for a non-null empty list.
     * A null list hides it while the adapter shows zero rows.
     */
    public void updateNotifications() {
        if (mNotificationsAdapter != null && mEmptyContainer != null) {
            List<Notification> notifications = TroopMarket.getLoggedInUserNotifications();
            mNotificationsAdapter.refresh(notifications);

            if (notifications != null && notifications.isEmpty())
                mEmptyContainer.setVisibility(View.VISIBLE);
            else mEmptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Handlers run on the main thread because they touch views. This one also ends the first load,
     * the same way the DONE branch in onActivityCreated does.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshLoggedIn(RefreshLoggedInEvent refreshLoggedInEvent) {
        if (mProgress != null)
            mProgress.setVisibility(View.GONE);

        updateNotifications();
        mNotificationsInitiated = true;
        getActivity().invalidateOptionsMenu();
    }


    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotificationAdded(NotificationAddedEvent notificationAddedEvent) {
        updateNotifications();
    }

    /**
     * Only rebinds the existing rows, because a change leaves the number of items, and so the
     * empty state, unchanged.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotificationChanged(NotificationChangedEvent notificationChangedEvent) {
        if (mNotificationsAdapter != null) {
            mNotificationsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotificationRemoved(NotificationRemovedEvent notificationRemovedEvent) {
        updateNotifications();
    }
}

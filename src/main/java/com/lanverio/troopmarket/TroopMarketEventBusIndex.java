/*
 * Maps twenty-two UI classes to fixed lists of their event handler methods, so greenrobot EventBus
 * can find subscribers through this index instead of scanning each class when it registers. A
 * static initializer fills one shared map through putIndex. getSubscriberInfo is the only read
 * path and is called with the class being registered. Each entry gives a handler's method name as
 * a string, its event type, thread mode, priority and sticky flag. Every handler listed runs on
 * the main thread and is sticky, and priorities of 0, 1 or 2 set the order in which classes
 * sharing an event type receive it.
 */
package com.lanverio.troopmarket;

import com.lanverio.troopmarket.events.AddEndorsementEvent;
import com.lanverio.troopmarket.events.AddJobChatEntryEvent;
import com.lanverio.troopmarket.events.AddTransactionEvent;
import com.lanverio.troopmarket.events.AddUserLinkEvent;
import com.lanverio.troopmarket.events.AskQuestionEvent;
import com.lanverio.troopmarket.events.EditJobEvent;
import com.lanverio.troopmarket.events.EditUserEvent;
import com.lanverio.troopmarket.events.EmailSignUpEvent;
import com.lanverio.troopmarket.events.FavoriteListingAddedEvent;
import com.lanverio.troopmarket.events.FavoriteListingChangedEvent;
import com.lanverio.troopmarket.events.FavoriteListingRemovedEvent;
import com.lanverio.troopmarket.events.FavoriteUserAddedEvent;
import com.lanverio.troopmarket.events.FavoriteUserChangedEvent;
import com.lanverio.troopmarket.events.FavoriteUserRemovedEvent;
import com.lanverio.troopmarket.events.FeaturedUserAddedEvent;
import com.lanverio.troopmarket.events.FeaturedUserChangedEvent;
import com.lanverio.troopmarket.events.FeaturedUserRemovedEvent;
import com.lanverio.troopmarket.events.FetchFeaturedUsersBeginEvent;
import com.lanverio.troopmarket.events.FetchFeaturedUsersEndEvent;
import com.lanverio.troopmarket.events.FetchJobInfoEvent;
import com.lanverio.troopmarket.events.FetchListingEvent;
import com.lanverio.troopmarket.events.FetchUserEvent;
import com.lanverio.troopmarket.events.HttpGetEvent;
import com.lanverio.troopmarket.events.HttpPostEvent;
import com.lanverio.troopmarket.events.JobChatEntryAddedEvent;
import com.lanverio.troopmarket.events.JobChatEntryChangedEvent;
import com.lanverio.troopmarket.events.JobChatEntryRemovedEvent;
import com.lanverio.troopmarket.events.ListingChangedEvent;
import com.lanverio.troopmarket.events.LoginEvent;
import com.lanverio.troopmarket.events.LogoutEvent;
import com.lanverio.troopmarket.events.NotificationAddedEvent;
import com.lanverio.troopmarket.events.NotificationChangedEvent;
import com.lanverio.troopmarket.events.NotificationRemovedEvent;
import com.lanverio.troopmarket.events.RefreshEndEvent;
import com.lanverio.troopmarket.events.RefreshLoggedInEvent;
import com.lanverio.troopmarket.events.RemoveUserLinkEvent;
import com.lanverio.troopmarket.events.ResetPasswordEvent;
import com.lanverio.troopmarket.events.SearchEvent;
import com.lanverio.troopmarket.events.SystemInfoChangedEvent;
import com.lanverio.troopmarket.events.TransactionAddedEvent;
import com.lanverio.troopmarket.events.TransactionChangedEvent;
import com.lanverio.troopmarket.events.TransactionSucceededEvent;
import com.lanverio.troopmarket.events.UserChangedEvent;
import com.lanverio.troopmarket.events.UserJobAddedEvent;
import com.lanverio.troopmarket.events.UserJobChangedEvent;
import com.lanverio.troopmarket.ui.auth.LoginFragment;
import com.lanverio.troopmarket.ui.auth.SignUpFragment;
import com.lanverio.troopmarket.ui.common.CredentialsActivity;
import com.lanverio.troopmarket.ui.common.EditProfileActivity;
import com.lanverio.troopmarket.ui.common.JobActivity;
import com.lanverio.troopmarket.ui.common.ListingActivity;
import com.lanverio.troopmarket.ui.common.ProfileActivity;
import com.lanverio.troopmarket.ui.common.PurchaseListingActivity;
import com.lanverio.troopmarket.ui.common.TroopMarketAuthActivity;
import com.lanverio.troopmarket.ui.common.WalletActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardExploreTab;
import com.lanverio.troopmarket.ui.favorites.DashboardFavoritesTab;
import com.lanverio.troopmarket.ui.favorites.FavoriteListingsFragment;
import com.lanverio.troopmarket.ui.favorites.FavoriteUsersFragment;
import com.lanverio.troopmarket.ui.jobs.DashboardJobsTab;
import com.lanverio.troopmarket.ui.jobs.JobsFragment;
import com.lanverio.troopmarket.ui.notifications.DashboardNotificationsTab;
import com.lanverio.troopmarket.ui.search.SearchActivity;
import com.lanverio.troopmarket.ui.search.SearchListingsFragment;
import com.lanverio.troopmarket.ui.search.SearchUsersFragment;
import com.lanverio.troopmarket.ui.settings.DashboardSettingsTab;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the library's SubscriberInfoIndex contract; EventBus consults it only when an
 * instance is added to an EventBus builder through addIndex.
 */
public class TroopMarketEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact subscriber class. It is written only during class initialization and only
     * read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must be assigned before the putIndex calls below, since putIndex writes into this field
        // and would hit a NullPointerException if it were still unassigned.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true after the class lets EventBus also consult superclass info for this subscriber.
        // Each method name string must match a declared method taking exactly the listed event
        // type, or resolving the handlers fails when the class registers. The trailing true marks
        // a handler sticky: on registration it immediately receives the last event of that type
        // posted with postSticky, if there is one.
        putIndex(new SimpleSubscriberInfo(FavoriteListingsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavoriteListingAdded", FavoriteListingAddedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFavoriteListingChanged", FavoriteListingChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFavoriteListingRemoved", FavoriteListingRemovedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // These three event types are handled by no other class in this index, all at priority 0.
        putIndex(new SimpleSubscriberInfo(ListingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFetchListing", FetchListingEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onListingChanged", ListingChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onAskQuestion", AskQuestionEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Priority 1 on onRefreshLoggedIn puts this tab ahead of DashboardActivity, which takes
        // the same event at 0. The other dashboard tabs handling RefreshLoggedInEvent also use 1,
        // so priority sets no order among them.
        putIndex(new SimpleSubscriberInfo(DashboardSettingsTab.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshLoggedIn", RefreshLoggedInEvent.class, ThreadMode.MAIN, 1, true),
            new SubscriberMethodInfo("onUserChanged", UserChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(EditProfileActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEditUser", EditUserEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // LoginEvent is also handled by SignUpFragment at the same priority 0.
        putIndex(new SimpleSubscriberInfo(LoginFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onResetPassword", ResetPasswordEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // All four handlers use priority 1 while DashboardActivity takes the same refresh and
        // notification events at 0. So for one posted NotificationAddedEvent this tab runs first
        // and DashboardActivity second.
        putIndex(new SimpleSubscriberInfo(DashboardNotificationsTab.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshLoggedIn", RefreshLoggedInEvent.class, ThreadMode.MAIN, 1, true),
            new SubscriberMethodInfo("onNotificationAdded", NotificationAddedEvent.class, ThreadMode.MAIN, 1, true),
            new SubscriberMethodInfo("onNotificationChanged", NotificationChangedEvent.class, ThreadMode.MAIN, 1, true),
            new SubscriberMethodInfo("onNotificationRemoved", NotificationRemovedEvent.class, ThreadMode.MAIN, 1, true),
        }));

        // SearchEvent goes to three classes at different priorities: SearchActivity at 2, this
        // fragment at 1, SearchUsersFragment at 0. One posted search reaches them in that order.
        putIndex(new SimpleSubscriberInfo(SearchListingsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearch", SearchEvent.class, ThreadMode.MAIN, 1, true),
        }));

        // Both event types here are handled only by this class in the index.
        putIndex(new SimpleSubscriberInfo(PurchaseListingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddTransaction", AddTransactionEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onTransactionSucceeded", TransactionSucceededEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // UserChangedEvent is also handled by DashboardSettingsTab and WalletActivity, all at
        // priority 0, so priority sets no order among the three.
        putIndex(new SimpleSubscriberInfo(ProfileActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFetchUser", FetchUserEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onUserChanged", UserChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onAddEndorsement", AddEndorsementEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Takes RefreshEndEvent at priority 0, while DashboardExploreTab takes it at 1 and so
        // receives each one before this class.
        putIndex(new SimpleSubscriberInfo(TroopMarketAuthActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshEnd", RefreshEndEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(FavoriteUsersFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavoriteUserAdded", FavoriteUserAddedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFavoriteUserChanged", FavoriteUserChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFavoriteUserRemoved", FavoriteUserRemovedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Only onRefreshEnd is raised to priority 1. The fetch, featured-user and system-info
        // handlers stay at 0, and no other class in this index takes those event types.
        putIndex(new SimpleSubscriberInfo(DashboardExploreTab.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFetchFeaturedUsersBegin", FetchFeaturedUsersBeginEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFetchFeaturedUsersEnd", FetchFeaturedUsersEndEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onRefreshEnd", RefreshEndEvent.class, ThreadMode.MAIN, 1, true),
            new SubscriberMethodInfo("onFeaturedUserAdded", FeaturedUserAddedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFeaturedUserChanged", FeaturedUserChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFeaturedUserRemoved", FeaturedUserRemovedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onSystemInfoChanged", SystemInfoChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The string onFetchJob is resolved against a method whose parameter is FetchJobInfoEvent;
        // both the name and the type must match the declared handler.
        putIndex(new SimpleSubscriberInfo(JobActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFetchJob", FetchJobInfoEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onJobChatEntryAdded", JobChatEntryAddedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onJobChatEntryChanged", JobChatEntryChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onJobChatEntryRemoved", JobChatEntryRemovedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onAddJobChatEntry", AddJobChatEntryEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // For UserJobChangedEvent the delivery order is JobsFragment at 2, this tab at 1, then
        // DashboardActivity at 0.
        putIndex(new SimpleSubscriberInfo(DashboardJobsTab.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshLoggedIn", RefreshLoggedInEvent.class, ThreadMode.MAIN, 1, true),
            new SubscriberMethodInfo("onUserJobChanged", UserJobChangedEvent.class, ThreadMode.MAIN, 1, true),
        }));

        // Priority 0 makes this fragment the last of the three SearchEvent receivers.
        putIndex(new SimpleSubscriberInfo(SearchUsersFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearch", SearchEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // All four handlers are at priority 0, and no other class in this index handles these
        // event types.
        putIndex(new SimpleSubscriberInfo(CredentialsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHttpPost", HttpPostEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onHttpGet", HttpGetEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onAddUserLink", AddUserLinkEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onRemoveUserLink", RemoveUserLinkEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Every handler here is at priority 0, the lowest used in this index. For the refresh, job
        // and notification events it shares with the dashboard tabs or JobsFragment, this activity
        // receives each event after them.
        putIndex(new SimpleSubscriberInfo(DashboardActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onUserJobChanged", UserJobChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onRefreshLoggedIn", RefreshLoggedInEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNotificationAdded", NotificationAddedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNotificationChanged", NotificationChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNotificationRemoved", NotificationRemovedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Its only handler is onRefreshLoggedIn at priority 1, the same as the other dashboard
        // tabs that take it.
        putIndex(new SimpleSubscriberInfo(DashboardFavoritesTab.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshLoggedIn", RefreshLoggedInEvent.class, ThreadMode.MAIN, 1, true),
        }));

        // onUserJobChanged at priority 2 is the highest for that event, so this fragment sees each
        // UserJobChangedEvent before DashboardJobsTab and DashboardActivity. UserJobAddedEvent and
        // EditJobEvent stay at 0.
        putIndex(new SimpleSubscriberInfo(JobsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserJobAdded", UserJobAddedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onUserJobChanged", UserJobChangedEvent.class, ThreadMode.MAIN, 2, true),
            new SubscriberMethodInfo("onEditJob", EditJobEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Being sticky, onLogin here receives at once a LoginEvent that was posted sticky before
        // this fragment registered. The same applies to LoginFragment.
        putIndex(new SimpleSubscriberInfo(SignUpFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEmailSignUp", EmailSignUpEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Priority 2 makes this activity the first receiver of each SearchEvent, ahead of both
        // search fragments.
        putIndex(new SimpleSubscriberInfo(SearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearch", SearchEvent.class, ThreadMode.MAIN, 2, true),
        }));

        // TransactionAddedEvent and TransactionChangedEvent are handled only here. onUserChanged
        // is shared with two other classes at the same priority.
        putIndex(new SimpleSubscriberInfo(WalletActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserChanged", UserChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onTransactionAdded", TransactionAddedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onTransactionChanged", TransactionChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

    }

    /**
     * Uses the class stored inside the info object as the key, so the key and the entry always
     * name the same class.
     */
    private static void putIndex(SubscriberInfo info) {
        // HashMap.put replaces any earlier entry for the same key, so listing a class twice would
        // keep only its last handler list. Each class appears once above.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this with the class being registered. Lookup is by exact class, so a subclass
     * without its own entry gets null.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return the looked-up value unchanged; null tells EventBus this index has
        // no entry for the class.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}

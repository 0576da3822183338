package com.lanverio.troopmarket;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.afollestad.materialdialogs.DialogAction;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanverio.troopmarket.ui.auth.AuthActivity;
import com.lanverio.troopmarket.ui.common.AddListingActivity;
import com.lanverio.troopmarket.ui.common.CredentialsActivity;
import com.lanverio.troopmarket.ui.common.JobActivity;
import com.lanverio.troopmarket.ui.common.ListingActivity;
import com.lanverio.troopmarket.ui.common.PurchaseListingActivity;
import com.lanverio.troopmarket.ui.common.EditProfileActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardExploreTab;
import com.lanverio.troopmarket.ui.dashboard.DashboardTab;
import com.lanverio.troopmarket.ui.search.SearchActivity;
import com.lanverio.troopmarket.ui.settings.UserListingsActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would: it starts from the launcher, and helpers type, tap and wait while
 * the job queue works and the main looper runs.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    /** Runs the main looper, its clock moving 20 ms a turn, until the condition holds; fails after 60 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    private static final Map<Activity, ActivityController<?>> Controllers = new HashMap<>();
    private static final Map<Activity, Boolean> ForResult = new HashMap<>();

    /** The launcher activity, once its first refresh has filled the explore tab. */
    protected static DashboardActivity startApp() {
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor("the explore tab", () -> dashboard.findViewById(R.id.featured_system_category_title) != null);
        return dashboard;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The activity that the given one started last, on top of it. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        Controllers.get(from).pause().stop();
        T opened = launch(type, intent);
        ForResult.put(opened, forResult != null);
        return opened;
    }

    /** Waits until the given activity has started one of the given type, then opens it on top. */
    protected static <T extends Activity> T waitForStart(Activity from, Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        return open(from, type);
    }

    /** Signs up with e-mail from the settings tab and returns to the dashboard. */
    protected static void signUp(DashboardActivity dashboard, String name, String email) {
        AuthActivity auth = openAuth(dashboard);
        type(auth, R.id.signup_name_input, name);
        type(auth, R.id.signup_email_input, email);
        type(auth, R.id.signup_password_input, "password1");
        tap(auth, R.id.signup_btn);
        waitFor("the sign-up", auth::isFinishing);
        back(auth, dashboard);
    }

    /**
     * Signs up, then fills the profile that the profile gate asks for, with an avatar picked from
     * the gallery, and returns the links screen that follows.
     */
    protected static CredentialsActivity createProfile(DashboardActivity dashboard, String name, String email, String occupation) {
        signUp(dashboard, name, email);
        EditProfileActivity edit = waitForStart(dashboard, EditProfileActivity.class);
        assertEquals("Create Your Profile", edit.getTitle());
        type(edit, R.id.profile_occupation_input, occupation);
        type(edit, R.id.profile_bio_input, "About " + name);
        type(edit, R.id.profile_location_input, "London");
        pickAvatar(edit, R.id.profile_avatar);
        shadowOf(edit).clickMenuItem(R.id.menu_next);
        return waitForStart(edit, CredentialsActivity.class);
    }

    /**
     * A new user with a complete profile (one LinkedIn link) on a new dashboard, as the links
     * screen leaves it.
     */
    protected static DashboardActivity registerUser(String name, String email, String occupation) {
        return registerOn(startApp(), name, email, occupation);
    }

    /** The same, signing up from the given dashboard. */
    protected static DashboardActivity registerOn(DashboardActivity dashboard, String name, String email, String occupation) {
        CredentialsActivity credentials = createProfile(dashboard, name, email, occupation);
        ViewGroup rows = credentials.findViewById(R.id.credentials_container);
        rows.getChildAt(0).findViewById(R.id.link_btn).performClick();
        answerDialog("https://www.linkedin.com/in/" + email);
        DashboardActivity home = waitForStart(credentials, DashboardActivity.class);
        waitFor("the explore tab", () -> home.findViewById(R.id.featured_system_category_title) != null);
        return home;
    }

    /** Opens the settings tab of a signed-in user and waits until its controls are there. */
    protected static void showSettings(DashboardActivity dashboard) {
        selectTab(dashboard, DashboardActivity.DashboardTabs.MORE);
        waitFor("the settings tab", () -> dashboard.findViewById(R.id.my_listings) != null
                && dashboard.findViewById(R.id.my_listings).getVisibility() == View.VISIBLE);
    }

    /** Logs out from the settings tab and waits for the new anonymous session on explore. */
    protected static void logout(DashboardActivity dashboard) {
        showSettings(dashboard);
        tap(dashboard, R.id.logout);
        waitFor("the new anonymous session", () -> !TroopMarket.isLoggedIn() && TroopMarket.getAnonymousUserId() != null
                && shownTab(dashboard) instanceof DashboardExploreTab);
    }

    /** Opens the log-in form from the sign-up screen that the settings tab opens. */
    protected static AuthActivity openLogin(DashboardActivity dashboard) {
        AuthActivity auth = openAuth(dashboard);
        tapLink(auth, R.id.login_btn);
        waitFor("the log-in form", () -> auth.findViewById(R.id.login_email_input) != null);
        return auth;
    }

    /** Logs in with e-mail from the settings tab and returns to the dashboard. */
    protected static void login(DashboardActivity dashboard, String email) {
        AuthActivity auth = openLogin(dashboard);
        type(auth, R.id.login_email_input, email);
        type(auth, R.id.login_password_input, "password1");
        tap(auth, R.id.email_login_btn);
        waitFor("the log-in", auth::isFinishing);
        back(auth, dashboard);
    }

    /** Opens the settings tab and from it "My services". */
    protected static UserListingsActivity openMyServices(DashboardActivity dashboard) {
        showSettings(dashboard);
        tap(dashboard, R.id.my_listings);
        return open(dashboard, UserListingsActivity.class);
    }

    /** Fills the new service form from "My services" and taps Done. */
    protected static AddListingActivity addListing(UserListingsActivity services, String title, String tags, String price) {
        tap(services, R.id.fab);
        AddListingActivity add = open(services, AddListingActivity.class);
        type(add, R.id.listing_title_input, title);
        type(add, R.id.listing_text_input, "All about " + title);
        type(add, R.id.listing_tags_input, tags);
        type(add, R.id.listing_price_input, price);
        shadowOf(add).clickMenuItem(R.id.menu_done);
        return add;
    }

    /**
     * Marie signs up and offers "Radium lessons" for 40 USD, which the back end approves; she logs
     * out and Ada signs up on the same device. Returns Ada's dashboard.
     */
    protected static DashboardActivity sellerThenBuyer() {
        DashboardActivity dashboard = registerUser("Marie Curie", "marie@example.com", "Physicist");
        UserListingsActivity services = openMyServices(dashboard);
        back(addListing(services, "Radium lessons", "#physics", "40"), services);
        waitFor("the approval", () -> database("listings") != null
                && "approved".equals(((Map<?, ?>) database("listings/" + onlyKey("listings"))).get("approvalStatus")));
        services.finish();
        back(services, dashboard);
        logout(dashboard);
        return registerOn(dashboard, "Ada Lovelace", "ada@example.com", "Mathematician");
    }

    /** Credits workcoin as the server would: the balance on users/<uid> and a gift in the ledger. */
    protected static void creditWorkcoin(String uid, long workcoin) {
        long now = System.currentTimeMillis() + 60000;
        serverWrite("users/" + uid, "workcoin", workcoin, "updatedAt", now);
        serverWrite("ledger/" + uid + "/gift1", "transactionType", "gift", "recipient", true, "inEscrow", false,
                "amountWRK", workcoin, "txStatus", "success", "createdAt", now, "updatedAt", now);
        waitFor("the credited workcoin", () -> TroopMarket.getLoggedInUser().getWorkcoin() == workcoin);
    }

    /** Opens the only listing of the database stand-in. */
    protected static ListingActivity showListing() {
        ListingActivity listing = launch(ListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class).putExtra("listingId", onlyKey("listings")));
        waitFor("the listing", () -> listing.findViewById(R.id.title) != null && "Radium lessons".equals(text(listing, R.id.title)));
        return listing;
    }

    /** Buys the shown listing through the purchase screen and opens the job from the dialog that follows. */
    protected static JobActivity purchase(ListingActivity listing) {
        tap(listing, R.id.purchase_btn);
        PurchaseListingActivity purchase = open(listing, PurchaseListingActivity.class);
        tap(purchase, R.id.confirm_btn);
        waitFor("the validated purchase", purchase::isFinishing);
        back(purchase, listing);
        dialogWith(R.id.job_btn).findViewById(R.id.job_btn).performClick();
        return open(listing, JobActivity.class);
    }

    /** Asks about the only listing from its screen and returns the question's job id. */
    protected static String askQuestion(String question) {
        ListingActivity listing = showListing();
        tap(listing, R.id.question_btn);
        View dialog = dialogWith(R.id.question_input);
        ((EditText) dialog.findViewById(R.id.question_input)).setText(question);
        dialog.findViewById(R.id.submit_btn).performClick();
        waitFor("the question", () -> database("jobs") != null && database("chatEntries/" + onlyKey("jobs")) != null);
        listing.finish();
        return onlyKey("jobs");
    }

    /** Opens a job's screen, as its row in the jobs tab does. */
    protected static JobActivity showJob(String jobId) {
        return launch(JobActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobActivity.class).putExtra("jobId", jobId));
    }

    /** Taps a button of the status dialog on screen. */
    protected static void tapInDialog(int id) {
        waitFor("the dialog with its button", () -> {
            try {
                return dialogWith(id) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        dialogWith(id).findViewById(id).performClick();
    }

    /** The key of the only child of a path in the database stand-in. */
    protected static String onlyKey(String path) {
        Map<?, ?> children = (Map<?, ?>) database(path);
        assertEquals(path, 1, children.size());
        return (String) children.keySet().iterator().next();
    }

    /** The uid of the account with the given e-mail, from users/. */
    protected static String uidOf(String email) {
        for (Map.Entry<?, ?> user : ((Map<?, ?>) database("users")).entrySet()) {
            if (email.equals(((Map<?, ?>) user.getValue()).get("email"))) {
                return (String) user.getKey();
            }
        }
        throw new AssertionError("no account for " + email);
    }

    /** The job rows that a tab of the jobs tab shows. */
    protected static List<String> jobRows(DashboardActivity dashboard, int page) {
        ViewPager pager = dashboard.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView() == null ? new ArrayList<>() : texts(fragment.getView(), R.id.title);
    }

    /** Opens search from the dashboard's menu. */
    protected static SearchActivity openSearch(DashboardActivity dashboard) {
        shadowOf(dashboard).clickMenuItem(R.id.menu_search);
        return open(dashboard, SearchActivity.class);
    }

    /** Types and submits a query in the search screen's search field. */
    protected static void query(SearchActivity search, String text) {
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        waitFor("the search field", () -> toolbar.getMenu().findItem(R.id.menu_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery(text, true);
    }

    /** Taps a bottom navigation tab. */
    protected static void selectTab(DashboardActivity dashboard, DashboardActivity.DashboardTabs tab) {
        ((AHBottomNavigation) dashboard.findViewById(R.id.bottom_navigation)).setCurrentItem(tab.ordinal());
    }

    /** Taps the link in a text view, such as "Sign In". */
    protected static void tapLink(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        ClickableSpan[] links = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class);
        links[links.length - 1].onClick(view);
    }

    /** Taps the control that opens the picker, allowing the media permission, and picks a photo. */
    protected static void pickAvatar(Activity activity, int id) {
        if (ContentProviderHolder == null) {
            ContentProviderHolder = Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.AUTHORITY);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(activity, id);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(GalleryProvider.photo("photo")));
    }

    private static GalleryProvider ContentProviderHolder;

    /**
     * The custom view of the dialog on screen that holds a view with the given id. Dialogs of
     * finished activities stay "showing" in Robolectric and are passed over.
     */
    protected static View dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !ofFinishedActivity(dialog) && dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getCustomView() != null
                    && ((MaterialDialog) dialog).getCustomView().findViewById(id) != null) {
                return ((MaterialDialog) dialog).getCustomView();
            }
        }
        throw new AssertionError("no dialog on screen shows that view");
    }

    private static boolean ofFinishedActivity(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /** Types into the input of the dialog on screen and presses its positive button. */
    protected static void answerDialog(String input) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(input);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Closes a finished activity and returns to the one below it, with its result if it was asked for. */
    protected static void back(Activity finished, Activity caller) {
        Controllers.get(finished).pause().stop().destroy();
        if (ForResult.get(finished)) {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        Controllers.get(caller).restart().resume();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view to tap", view);
        view.performClick();
    }

    protected static CharSequence error(Activity activity, int layoutId) {
        return ((android.support.design.widget.TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static DashboardTab shownTab(DashboardActivity dashboard) {
        return (DashboardTab) dashboard.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the settings tab while logged out, which opens the sign-in screen. */
    protected static AuthActivity openAuth(DashboardActivity dashboard) {
        selectTab(dashboard, DashboardActivity.DashboardTabs.MORE);
        return open(dashboard, AuthActivity.class);
    }

    /** Writes into the database stand-in as the server or an administrator would. */
    protected static void serverWrite(String path, Object... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        FirebaseDatabase.getInstance().getReference().child(path).updateChildren(values, null);
    }

    /** Another user's public profile, as the back end holds it. */
    protected static void serverUser(String uid, String name, String occupation) {
        serverWrite("userProfiles/" + uid, "name", name, "occupation", occupation, "location", "Paris", "bio", "About " + name,
                "languageCode", "en", "currency", "USD", "isSeller", true, "createdAt", 1700000000000L, "updatedAt", 1700000000000L);
    }

    /** Another user's approved listing, as the back end holds it once approved. */
    protected static void serverListing(String id, String uid, String title, double price, String currency, String... tags) {
        Map<String, Object> tagMap = new HashMap<>();
        for (String tag : tags) {
            Map<String, Object> featured = new HashMap<>();
            featured.put("featured", false);
            tagMap.put(tag, featured);
        }
        serverWrite("listings/" + id, "userId", uid, "title", title, "text", "All about " + title, "price", price,
                "currency", currency, "languageCode", "en", "tags", tagMap, "approvalStatus", "approved",
                "rating", 4.5, "ratingsCount", 2L, "userName", "Marie Curie", "userOccupation", "Physicist",
                "approvedAt", 1700000000000L, "createdAt", 1700000000000L, "updatedAt", 1700000000000L);
    }

    /** The texts of the views with the given id anywhere under a view. */
    protected static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getId() == id) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    /** Opens the notifications tab and waits until it lists the given messages. */
    protected static void waitForNotifications(DashboardActivity dashboard, String... messages) {
        selectTab(dashboard, DashboardActivity.DashboardTabs.NOTIFICATIONS);
        waitFor("the notifications " + List.of(messages), () -> dashboard.findViewById(R.id.notifications_recyclerview) != null
                && texts(dashboard.findViewById(R.id.notifications_recyclerview), R.id.text).containsAll(List.of(messages)));
    }

    /** The types of the notifications that the back end holds for a user. */
    protected static List<Object> notificationTypes(String uid) {
        List<Object> types = new ArrayList<>();
        Map<?, ?> notifications = (Map<?, ?>) database("notifications/" + uid);
        for (Object notification : notifications == null ? List.of() : notifications.values()) {
            types.add(((Map<?, ?>) notification).get("notificationType"));
        }
        return types;
    }

    /** The value the database stand-in holds at a path. */
    protected static Object database(String path) {
        AtomicReference<Object> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value.get();
    }
}

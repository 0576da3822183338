/*
 * Shows one user's profile: a header with avatar, name, occupation, location and bio, tappable
 * link icons, the user's listings, and two endorsement lists with a blurred copy of the avatar
 * behind the header. onCreate wires every view and adapter, then either draws at once from the
 * local store through updateUser or shows a progress view and asks TroopMarket to fetch the user.
 * The event-bus subscribers call updateUser again when a fetch or change event names this
 * profile's id, so updateUser is the one place that sets content and visibility. Adding an
 * endorsement needs a login: a logged-out viewer is sent to AuthActivity and the dialog reopens
 * when it returns RESULT_OK. The options menu toggles favorites, and invalidateOptionsMenu makes
 * onPrepareOptionsMenu show the matching icon.
 */
package com.lanverio.troopmarket.ui.common;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.AddEndorsementEvent;
import com.lanverio.troopmarket.events.FetchUserEvent;
import com.lanverio.troopmarket.events.UserChangedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.Endorsement;
import com.lanverio.troopmarket.models.FavoriteUser;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.models.UserLink;
import com.lanverio.troopmarket.models.UserLinkType;
import com.lanverio.troopmarket.ui.auth.AuthActivity;
import com.lanverio.troopmarket.ui.custom.MarginItemDecoration;

import io.realm.Sort;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance shows the profile named by mUserId, which is fixed in onCreate; it takes three bus
 * events and ignores the two user events when their id is for another profile.
 */
public class ProfileActivity extends TroopMarketAuthActivity implements
        FetchUserEvent.OnEventListener,
        UserChangedEvent.OnEventListener,
        AddEndorsementEvent.OnEventListener {

    /**
     * Passed to startActivityForResult when a logged-out viewer tries to endorse; onActivityResult
     * matches it to retry addEndorsementHandler.
     */
    public static final int REQUEST_CODE_AUTH_ADD_ENDORSEMENT = 0;

    /**
     * Important for being able to load vector resources.
     */
    static {
        // The static block runs once, when the class loads, before any instance's onCreate, so the
        // flag is on for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Set from the "userId" extra in onCreate and used as the key for every lookup and event
     * filter; onPrepareOptionsMenu calls equals on it, so it must be non-null by then.
     */
    private String mUserId;
    /**
     * Filled in onCreateOptionsMenu and null until then, which is why the app-bar offset listener
     * checks both icons before tinting.
     */
    private Drawable mFavoriteIcon;
    private Drawable mUnFavoriteIcon;

    /**
     * Made visible while a fetch is pending and hidden again in onFetchUser.
     */
    private View mProgress;
    private ImageView mUserAvatar;
    private ImageView mUserAvatarBackground;
    private TextView mUserName;
    private TextView mUserOccupation;
    private TextView mUserLocation;
    private TextView mUserBio;
    private ViewGroup mUserLinksContainer;
    private TextView mUserListingsHeader;
    private RecyclerView mUserListingsRecyclerView;
    /**
     * Fed from Listing.getListingsByUser; a row tap opens ListingActivity for that listing.
     */
    private ListingsAdapter mUserListingsAdapter;
    private View mUserListingsContainer;
    private TextView mUserEndorsementsHeader;
    private RecyclerView mUserEndorsementsRecyclerView;
    /**
     * Set to setEndorsed(false) and fed from Endorsement.getEndorsementsForUser; an avatar tap
     * opens the profile of the endorsement's getUserId.
     */
    private EndorsementsAdapter mUserEndorsementsAdapter;
    private View mUserEndorsementsContainer;
    /**
     * Sits with the filled endorsement list; updateUser decides whether it shows, and it is hidden
     * right after a submit.
     */
    private View mAddEndorsementBtn;
    private View mUserEndorsementsEmptyContainer;
    /**
     * Sits in the empty-state container; it is disabled after a submit and, like
     * mAddEndorsementBtn, calls addEndorsementHandler.
     */
    private View mAddFirstEndorsementBtn;
    private View mUserEndorsementsMainContainer;
    private TextView mUserEndorsedHeader;
    private RecyclerView mUserEndorsedRecyclerView;
    /**
     * Set to setEndorsed(true) and fed from Endorsement.getEndorsementsByUser; an avatar tap opens
     * the profile of the endorsement's getToUserId.
     */
    private EndorsementsAdapter mUserEndorsedAdapter;
    private View mUserEndorsedContainer;

    @Override
    @SuppressLint("PrivateResource")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        /**
         * Read user id from intent.
         */
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The id comes from the "userId" extra, the same key this class's own endorsement click
        // handlers set when they open another profile.
        mUserId = extras.getString("userId");

        /**
         * The appbar height is set to 3/4 of the screen width.
         */
        final AppBarLayout appbar = (AppBarLayout) findViewById(R.id.appbar);
        CoordinatorLayout.LayoutParams appbarLayoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        Point screenSize = AppHelpers.getScreenSize();
        // Multiplying before dividing keeps precision in integer math: a width of 1080 gives 1080
        // * 3 / 4 = 810, and 1081 gives 3243 / 4 = 810.
        appbarLayoutParams.height = screenSize.x * 3 / 4;

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar);
        // The scrim changes state once the visible height of the collapsing layout passes the
        // action bar height plus 30 dp, a little before the bar fully collapses.
        collapsingToolbarLayout.setScrimVisibleHeightTrigger(AppHelpers.getActionBarHeight() + AppHelpers.dpToPx(30));

        /**
         * Tint the toolbar icons black when collapsed and white when expanded.
         */
        final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);

        // verticalOffset runs from 0 when fully expanded down to minus the total scroll range when
        // fully collapsed. With a range of 600, an offset of -600 gives 0 and tints black; -599
        // tints white only if isShow is false, so the white branch runs once per return from
        // collapse.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback and reused for every later one.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // The black branch has no isShow guard, so it runs on every callback while the bar
                // stays fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    if (mFavoriteIcon != null) {
                        mFavoriteIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                    }
                    if (mUnFavoriteIcon != null) {
                        mUnFavoriteIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                    }
                    if (upArrow != null) {
                        upArrow.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                        // Setting the indicator again makes the action bar show the newly tinted
                        // drawable.
                        getSupportActionBar().setHomeAsUpIndicator(upArrow);
                    }
                    isShow = false;
                } else if(!isShow) {
                    if (mFavoriteIcon != null) {
                        mFavoriteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    }
                    if (mUnFavoriteIcon != null) {
                        mUnFavoriteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    }
                    if (upArrow != null) {
                        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        getSupportActionBar().setHomeAsUpIndicator(upArrow);
                    }
                    isShow = true;
                }
            }
        });

        mProgress = findViewById(R.id.content_loading);

        mUserAvatarBackground = (ImageView) findViewById(R.id.user_avatar_background);

        mUserAvatar = (ImageView) findViewById(R.id.user_avatar);

        mUserName = (TextView) findViewById(R.id.user_name);

        mUserOccupation = (TextView) findViewById(R.id.user_occupation);

        mUserLocation = (TextView) findViewById(R.id.user_location);

        mUserBio = (TextView) findViewById(R.id.user_bio);

        mUserLinksContainer = (ViewGroup) findViewById(R.id.user_links_container);

        mUserListingsContainer = findViewById(R.id.user_listings_container);
        mUserListingsHeader = (TextView) findViewById(R.id.user_listings_header);

        mUserListingsRecyclerView = (RecyclerView) findViewById(R.id.user_listings_recyclerview);
        // Add Margin to each Item (not needed if you draw an 9-patch or shape as background of items)
        mUserListingsRecyclerView.addItemDecoration(new MarginItemDecoration(
                0,
                AppHelpers.dpToPx(16),
                0,
                0));
        mUserListingsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Auto-measure lets the RecyclerView size itself from its rows inside the scrolling page.
        // Nested scrolling is turned off below so the outer layout handles all scrolling; the
        // other two lists use the same setup.
        mUserListingsRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }
        });
        mUserListingsRecyclerView.setNestedScrollingEnabled(false);
        mUserListingsAdapter = new ListingsAdapter(this);
        mUserListingsAdapter.setLayout(R.layout.list_item_user_listing);
        mUserListingsAdapter.setOnItemClickListener(new ListingsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ListingsAdapter.ListingViewHolder listingViewHolder, View view) {
                // getAdapterPosition returns NO_POSITION (-1) while a row is being removed or is
                // not yet laid out, and the >= 0 check ignores taps in that window.
                int position = listingViewHolder.getAdapterPosition();
                if (position >= 0) {
                    Listing listing = mUserListingsAdapter.getItem(position);
                    if (listing != null) {
                        Intent intent = new Intent(ProfileActivity.this, ListingActivity.class);
                        intent.putExtra("listingId", listing.getId());
                        // The shared element is this page's header avatar with transition name
                        // "user_avatar", not a view from the tapped row.
                        ActivityOptionsCompat options = ActivityOptionsCompat
                                .makeSceneTransitionAnimation(ProfileActivity.this, mUserAvatar, "user_avatar");
                        startActivity(intent, options.toBundle());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ListingsAdapter.ListingViewHolder listingViewHolder, View view) {
                return false;
            }
        });
        mUserListingsRecyclerView.setAdapter(mUserListingsAdapter);

        mUserEndorsementsMainContainer = findViewById(R.id.user_endorsements_main_container);

        mUserEndorsementsContainer = findViewById(R.id.user_endorsements_container);
        mUserEndorsementsHeader = (TextView) findViewById(R.id.user_endorsements_header);
        mAddEndorsementBtn = findViewById(R.id.add_endorsement_btn);
        mAddEndorsementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEndorsementHandler();
            }
        });
        mUserEndorsementsRecyclerView = (RecyclerView) findViewById(R.id.user_endorsements_recyclerview);
        mUserEndorsementsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mUserEndorsementsRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }
        });
        mUserEndorsementsRecyclerView.setNestedScrollingEnabled(false);
        mUserEndorsementsAdapter = new EndorsementsAdapter(this);
        mUserEndorsementsAdapter.setEndorsed(false);
        mUserEndorsementsAdapter.setOnItemClickListener(new EndorsementsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EndorsementsAdapter.EndorsementViewHolder endorsementViewHolder, View view) {
                int position = endorsementViewHolder.getAdapterPosition();
                if (position >= 0) {
                    Endorsement endorsement = mUserEndorsementsAdapter.getItem(position);
                    if (endorsement != null) {
                        // Only taps reported with the avatar's id navigate, and taps on other
                        // views in the row do nothing. view.findViewById returns the view itself
                        // when its own id matches.
                        switch (view.getId()) {
                            case R.id.user_avatar:
                                // Each tap stacks a new ProfileActivity for the endorser rather
                                // than reusing this one.
                                Intent intent = new Intent(ProfileActivity.this, ProfileActivity.class);
                                intent.putExtra("userId", endorsement.getUserId());
                                ActivityOptionsCompat options = ActivityOptionsCompat
                                        .makeSceneTransitionAnimation(ProfileActivity.this, view.findViewById(R.id.user_avatar), "user_avatar");
                                startActivity(intent, options.toBundle());
                                break;
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(EndorsementsAdapter.EndorsementViewHolder endorsementViewHolder, View view) {
                return false;
            }
        });
        mUserEndorsementsRecyclerView.setAdapter(mUserEndorsementsAdapter);

        mUserEndorsementsEmptyContainer = findViewById(R.id.user_endorsements_empty_container);
        mAddFirstEndorsementBtn = findViewById(R.id.add_first_endorsement_btn);
        mAddFirstEndorsementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEndorsementHandler();
            }
        });

        mUserEndorsedContainer = findViewById(R.id.user_endorsed_container);
        mUserEndorsedHeader = (TextView) findViewById(R.id.user_endorsed_header);
        mUserEndorsedRecyclerView = (RecyclerView) findViewById(R.id.user_endorsed_recyclerview);
        mUserEndorsedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mUserEndorsedRecyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }
        });
        mUserEndorsedRecyclerView.setNestedScrollingEnabled(false);
        mUserEndorsedAdapter = new EndorsementsAdapter(this);
        mUserEndorsedAdapter.setEndorsed(true);
        mUserEndorsedAdapter.setOnItemClickListener(new EndorsementsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EndorsementsAdapter.EndorsementViewHolder endorsementViewHolder, View view) {
                int position = endorsementViewHolder.getAdapterPosition();
                if (position >= 0) {
                    Endorsement endorsement = mUserEndorsedAdapter.getItem(position);
                    if (endorsement != null) {
                        switch (view.getId()) {
                            case R.id.user_avatar:
                                // Opens the endorsed user, unlike the handler above, which opens
                                // the endorser.
                                Intent intent = new Intent(ProfileActivity.this, ProfileActivity.class);
                                intent.putExtra("userId", endorsement.getToUserId());
                                ActivityOptionsCompat options = ActivityOptionsCompat
                                        .makeSceneTransitionAnimation(ProfileActivity.this, view.findViewById(R.id.user_avatar), "user_avatar");
                                startActivity(intent, options.toBundle());
                                break;
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(EndorsementsAdapter.EndorsementViewHolder endorsementViewHolder, View view) {
                return false;
            }
        });
        mUserEndorsedRecyclerView.setAdapter(mUserEndorsedAdapter);

        /**
         * If the user isn't in our local DB or isn't fully loaded, then we need to go get them.
         */
        User user = User.getById(mUserId);
        // Either branch leads to updateUser: the else branch calls it now, and the fetch branch
        // waits for onFetchUser to call it and hide the progress view.
        if ((user == null) || (!user.isInitialized())) {
            /**
             * Show progress.
             */
            mProgress.setVisibility(View.VISIBLE);

            /**
             * Fetch the user from the backend.
             */
            TroopMarket.fetchUser(mUserId);
        } else {
            updateUser();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile, menu);

        // mutate() gives each icon its own drawable state, so the color filters set by the offset
        // listener don't tint other users of the same resource.
        mFavoriteIcon = menu.findItem(R.id.menu_favorite).getIcon();
        if (mFavoriteIcon != null) {
            mFavoriteIcon.mutate();
        }

        mUnFavoriteIcon = menu.findItem(R.id.menu_unfavorite).getIcon();
        if (mUnFavoriteIcon != null) {
            mUnFavoriteIcon.mutate();
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // There are three outcomes. On your own profile both items are hidden. For another user
        // while logged in, exactly one shows, based on isFavoriteUser. When logged out, both are
        // hidden.
        MenuItem favoriteMenuItem = menu.findItem(R.id.menu_favorite);
        MenuItem unfavoriteMenuItem = menu.findItem(R.id.menu_unfavorite);

        /**
         * If this profile is your profile, we don't allow to add to favorites.
         */
        if (mUserId.equals(TroopMarket.getLoggedInUserId())) {
            favoriteMenuItem.setVisible(false);
            unfavoriteMenuItem.setVisible(false);
        } else if (TroopMarket.isLoggedIn()) {
            if (TroopMarket.isFavoriteUser(mUserId)) {
                favoriteMenuItem.setVisible(false);
                unfavoriteMenuItem.setVisible(true);
            } else {
                favoriteMenuItem.setVisible(true);
                unfavoriteMenuItem.setVisible(false);
            }
        } else {
            favoriteMenuItem.setVisible(false);
            unfavoriteMenuItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finishProfile();
                return true;
            // Both items call the same toggle, which works from the stored favorite state rather
            // than from which item was tapped.
            case R.id.menu_favorite:
            case R.id.menu_unfavorite:
                favoriteUser();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finishProfile();
    }

    public void finishProfile() {
        // Runs the reverse shared-element transition before finishing, so Up and Back both animate
        // the avatar home.
        supportFinishAfterTransition();
    }

    public void favoriteUser() {
        // Nothing happens unless the user is in the local store. invalidateOptionsMenu then reruns
        // onPrepareOptionsMenu so the visible icon flips.
        User user = User.getById(mUserId);
        if (user != null) {
            FavoriteUser favoriteUser = TroopMarket.getFavoriteUser(mUserId);
            if (favoriteUser != null) {
                TroopMarket.removeFavoriteUser(favoriteUser);
            } else {
                TroopMarket.addFavoriteUser(user);
            }
            invalidateOptionsMenu();
        }
    }

    public void addEndorsementHandler() {
        // The login check comes first, and the method returns after launching AuthActivity;
        // onActivityResult calls it again on RESULT_OK, so the viewer lands back in the dialog.
        if (!TroopMarket.isLoggedIn()) {
            Intent intent = new Intent(ProfileActivity.this, AuthActivity.class);
            startActivityForResult(intent, REQUEST_CODE_AUTH_ADD_ENDORSEMENT);
            return;
        }

        // With no local user there is no name or avatar for the dialog, so it is not built.
        final User user = User.getById(mUserId);
        if (user == null) {
            return;
        }

        // The second customView argument, false, keeps the material-dialogs library from wrapping
        // the layout in a scroll view.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.layout_add_endorsement_dialog, false)
                .build();

        View view = dialog.getCustomView();
        if (view != null) {
            ImageView userAvatar = (ImageView) view.findViewById(R.id.user_avatar);
            ImageHelpers.displayAvatar(this, userAvatar, user, AssetCut.SMALL);

            TextView title = (TextView) view.findViewById(R.id.title);
            if (title != null) {
                title.setText("Add endorsement for " + user.getName() + ":");
            }

            final EditText endorsementInput = (EditText) view.findViewById(R.id.endorsement_input);
            final View submitBtn = view.findViewById(R.id.submit_btn);
            // The submit button is enabled only when the trimmed text is non-empty: "   " disables
            // it and " ok " enables it. Its state before the first keystroke comes from the
            // layout.
            endorsementInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().trim().isEmpty()) {
                        submitBtn.setEnabled(false);
                    } else {
                        submitBtn.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is trimmed again here because the click can land whatever the
                    // button state; an empty result skips the submit but still closes the dialog.
                    String endorsementText = endorsementInput.getText().toString().trim();
                    if (!endorsementText.isEmpty()) {
                        TroopMarket.addEndorsement(user, endorsementText);

                        // Hiding one button and disabling the other right after the submit stops a
                        // second endorsement from this screen; updateUser then redraws from local
                        // data.
                        if (mAddEndorsementBtn != null) {
                            mAddEndorsementBtn.setVisibility(View.GONE);
                        }

                        if (mAddFirstEndorsementBtn != null) {
                            mAddFirstEndorsementBtn.setEnabled(false);
                        }

                        updateUser();
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Rebuilds every section from the local store on each call, so it can run many times. It does
     * nothing when the user isn't stored locally.
     */
    public void updateUser() {
        User user = User.getById(mUserId);
        if (user != null) {
            /**
             * Update Header
             */
            ImageHelpers.displayAvatar(this, mUserAvatar, user, AssetCut.SMALL);
            String userName = user.getName();
            mUserName.setText(userName);
            String userOccupation = user.getOccupation();
            // A null or empty value hides the row, so a profile with no occupation or location
            // takes up no space.
            if ((userOccupation != null) && (!userOccupation.isEmpty())) {
                mUserOccupation.setVisibility(View.VISIBLE);
                mUserOccupation.setText(userOccupation.trim());
            } else {
                mUserOccupation.setVisibility(View.GONE);
            }
            String userLocation = user.getLocation();
            if ((userLocation != null) && (!userLocation.isEmpty())) {
                mUserLocation.setVisibility(View.VISIBLE);
                mUserLocation.setText(userLocation.trim());
            } else {
                mUserLocation.setVisibility(View.GONE);
            }
            String userBio = user.getBio();
            if ((userBio != null) && (!userBio.isEmpty())) {
                mUserBio.setVisibility(View.VISIBLE);
                mUserBio.setText(AppHelpers.trim(userBio));
            } else {
                mUserBio.setVisibility(View.GONE);
            }

            /**
             * Update Links
             */
            List<UserLink> userLinks = UserLink.getUserLinks(mUserId);
            // removeAllViews comes before re-inflating so repeated updateUser calls don't stack
            // duplicate link buttons. Each button is inflated with attachToRoot false and then
            // added by hand.
            if ((userLinks != null) && (!userLinks.isEmpty())) {
                mUserLinksContainer.setVisibility(View.VISIBLE);
                mUserLinksContainer.removeAllViews();
                for (final UserLink userLink : userLinks) {
                    ImageView button = (ImageView) getLayoutInflater().inflate(R.layout.layout_user_link,
                            mUserLinksContainer,
                            false);
                    if (button != null) {
                        // UserLinkType.getByType maps the stored link type to the icon drawn on
                        // the button.
                        UserLinkType linkType = UserLinkType.getByType(userLink.getLinkType());
                        button.setImageResource(linkType.getDrawableResId());
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Uri uri = Uri.parse(userLink.getLinkUrl());
                                // Opens the link URL with whatever app handles ACTION_VIEW for
                                // that URI. Nothing happens if no app handles it.
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // No installed app can open this link.
                                }
                            }
                        });
                    }
                    mUserLinksContainer.addView(button);
                }
            } else {
                mUserLinksContainer.setVisibility(View.GONE);
            }

            /**
             * Update Services
             */
            List<Listing> listings = Listing.getListingsByUser(mUserId, "approvedAt", Sort.ASCENDING);
            if ((listings != null) && (!listings.isEmpty())) {
                mUserListingsContainer.setVisibility(View.VISIBLE);
                mUserListingsHeader.setText("Services (" + listings.size() + ")");
                mUserListingsAdapter.refresh(listings);
            } else {
                mUserListingsContainer.setVisibility(View.GONE);
            }

            /**
             * Update Recommendations
             */
            mUserEndorsementsMainContainer.setVisibility(View.GONE);
            List<Endorsement> userEndorsements = Endorsement.getEndorsementsForUser(mUserId, "createdAt", Sort.ASCENDING);
            if ((userEndorsements != null) && (!userEndorsements.isEmpty())) {
                mUserEndorsementsMainContainer.setVisibility(View.VISIBLE);
                mUserEndorsementsContainer.setVisibility(View.VISIBLE);
                mUserEndorsementsEmptyContainer.setVisibility(View.GONE);
                mUserEndorsementsHeader.setText("Recommendations (" + userEndorsements.size() + ")");
                mUserEndorsementsAdapter.refresh(userEndorsements);

                // The button is hidden first and shown again only when the logged-in user hasn't
                // already endorsed this user and isn't the owner.
                mAddEndorsementBtn.setVisibility(View.GONE);
                if (!Endorsement.isUserEndorsedByUser(
                        user.getId(),
                        TroopMarket.getLoggedInUserId())) {
                    if (!mUserId.equals(TroopMarket.getLoggedInUserId())) {
                        mAddEndorsementBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A logged-out viewer also gets the empty state here; tapping its button sends
                // them to AuthActivity.
                if (!mUserId.equals(TroopMarket.getLoggedInUserId())) {
                    mUserEndorsementsMainContainer.setVisibility(View.VISIBLE);
                    mUserEndorsementsContainer.setVisibility(View.GONE);
                    mUserEndorsementsEmptyContainer.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Update Endorsed
             */
            List<Endorsement> endorsedUsers = Endorsement.getEndorsementsByUser(mUserId, "createdAt", Sort.ASCENDING);
            if ((endorsedUsers != null) && (!endorsedUsers.isEmpty())) {
                mUserEndorsedContainer.setVisibility(View.VISIBLE);
                // The header uses the profile's own name, for example "Ana Recommends (2)".
                mUserEndorsedHeader.setText(userName + " Recommends (" + endorsedUsers.size() + ")");
                mUserEndorsedAdapter.refresh(endorsedUsers);
            } else {
                mUserEndorsedContainer.setVisibility(View.GONE);
            }

            /**
             * Setup blurred background image from the user's avatar
             */
            ImageHelpers.displayBlurryAsset(
                    this,
                    mUserAvatarBackground,
                    TroopMarket.getUserAvatarUrl(user, AssetCut.SMALL),
                    TroopMarket.getUserAvatarColor(user),
                    40,
                    10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the auth request is handled. RESULT_OK reopens the endorsement dialog, and any
        // other result leaves the page as it is.
        switch (requestCode) {
            case REQUEST_CODE_AUTH_ADD_ENDORSEMENT:
                if (resultCode == RESULT_OK) {
                    addEndorsementHandler();
                }
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFetchUser(FetchUserEvent event) {
        // Events go to every subscriber, so the id check limits the update to this profile.
        // Because the subscription is sticky, an event posted before this activity subscribed is
        // still delivered. event.finish() runs whether or not the id matched.
        if (event.getUserId().equals(mUserId)) {
            updateUser();
            mProgress.setVisibility(View.GONE);
        }

        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserChanged(UserChangedEvent event) {
        // Redraws this profile whenever a matching change event arrives, using the same updateUser
        // path as the initial load.
        if (event.getUserId().equals(mUserId)) {
            updateUser();
        }

        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAddEndorsement(AddEndorsementEvent event) {
        // This handler only shows a toast and does not call updateUser; the submit handler already
        // redrew the page from local data.
        if (event.succeeded()) {
            AppHelpers.showToast("Endorsement Submitted!");
        } else {
            AppHelpers.showToast("Problem submitting endorsement, please try again later");
        }

        event.finish();
    }
}

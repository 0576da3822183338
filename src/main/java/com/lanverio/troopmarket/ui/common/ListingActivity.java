/*
 * Shows one marketplace listing, chosen by the "listingId" intent extra, and fills in its title,
 * price, rating, description, clickable tags and seller block from the locally cached Listing. If
 * the listing is not cached when the screen is created, the content is hidden behind a progress
 * view and a fetch is requested; onFetchListing later fills the views and swaps the visibility
 * back. Purchase and ask-question first send logged-out users to AuthActivity, and
 * onActivityResult reruns the same handler after a successful login. Each update method looks the
 * listing up again by id instead of holding a reference, so later ListingChangedEvent refreshes
 * show current data.
 */
package com.lanverio.troopmarket.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.AskQuestionEvent;
import com.lanverio.troopmarket.events.FetchListingEvent;
import com.lanverio.troopmarket.events.ListingChangedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.FavoriteListing;
import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.ListingTag;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.auth.AuthActivity;
import com.lanverio.troopmarket.ui.search.SearchActivity;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListingActivity extends TroopMarketAuthActivity implements FetchListingEvent.OnEventListener, ListingChangedEvent.OnEventListener, AskQuestionEvent.OnEventListener {

    /**
     * These request codes tell onActivityResult which action to resume or which result to handle,
     * so the three values must stay distinct.
     */
    public static final int REQUEST_CODE_AUTH_ASK_QUESTION = 0;
    public static final int REQUEST_CODE_AUTH_PURCHASE = 1;
    public static final int REQUEST_CODE_PURCHASE = 2;

    /**
     * This id is the key for every Listing.getById lookup in this screen. It is set once in
     * onCreate, so every handler and event filter refers to the same listing.
     */
    private String mListingId;
    private View mProgress;
    private View mContent;
    private TextView mTitle;
    private TextView mPrice;
    private View mRatingContainer;
    private RatingBar mRatingBar;
    private TextView mRatingCount;
    private TextView mText;
    private TextView mTags;
    private ImageView mUserAvatar;
    private TextView mUserName;
    private TextView mUserOccupation;
    private Button mPurchaseBtn;
    private Button mQuestionBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The launching intent must carry a "listingId" extra. If the intent has no extras at all,
        // getExtras() returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        mListingId = extras.getString("listingId");

        mContent = findViewById(R.id.content);
        mProgress = findViewById(R.id.content_loading);
        mTitle = findViewById(R.id.title);
        mPrice = findViewById(R.id.price);
        mRatingContainer = findViewById(R.id.rating_container);
        mRatingBar = findViewById(R.id.rating);
        mRatingCount = findViewById(R.id.rating_count);
        mText = findViewById(R.id.text);
        mTags = findViewById(R.id.tags);
        View userContainer = findViewById(R.id.user_container);
        // The seller container is looked up with a null check, so a layout without it simply gets
        // no profile link.
        if (userContainer != null) {
            userContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listing is read when the click happens, so a listing that finished
                    // loading after onCreate still opens the right seller. If it is not cached
                    // yet, the tap does nothing.
                    Listing listing = Listing.getById(mListingId);
                    if (listing != null) {
                        Intent profileIntent = new Intent(ListingActivity.this, ProfileActivity.class);
                        profileIntent.putExtra("userId", listing.getUserId());
                        // The avatar inside the tapped container is the shared element, so
                        // ProfileActivity has to give its avatar the same "user_avatar" transition
                        // name for the animation to connect.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ListingActivity.this, view.findViewById(R.id.user_avatar), "user_avatar");
                        startActivity(profileIntent, options.toBundle());
                    }
                }
            });
        }
        mUserAvatar = findViewById(R.id.user_avatar);
        mUserName = findViewById(R.id.user_name);
        mUserOccupation = findViewById(R.id.user_occupation);
        mPurchaseBtn = findViewById(R.id.purchase_btn);
        mPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseHandler();
            }
        });
        mQuestionBtn = findViewById(R.id.question_btn);
        mQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askQuestionHandler();
            }
        });

        // A cached listing is drawn at once. Otherwise the views wait for the FetchListingEvent.
        Listing listing = Listing.getById(mListingId);
        if (listing != null) {
            updateListing();
            updateUser();

        } else {
            mContent.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);

            // The result comes back as a sticky FetchListingEvent, and the content stays hidden
            // until onFetchListing handles it.
            TroopMarket.fetchListing(mListingId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.listing, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // There are three menu states: the owner sees only edit, a logged-in visitor sees either
        // favorite or unfavorite depending on the stored favorite, and a logged-out visitor sees
        // none. While the listing is not cached it counts as not owned. favoriteListing calls
        // invalidateOptionsMenu, which runs this method again.
        Listing listing = Listing.getById(mListingId);
        MenuItem favoriteBtn = menu.findItem(R.id.menu_favorite);
        MenuItem unfavoriteBtn = menu.findItem(R.id.menu_unfavorite);
        MenuItem editBtn = menu.findItem(R.id.menu_edit);

        if (listing != null && listing.getUserId().equals(TroopMarket.getLoggedInUserId())) {
            favoriteBtn.setVisible(false);
            unfavoriteBtn.setVisible(false);
            editBtn.setVisible(true);

        } else {
            if (TroopMarket.isLoggedIn()) {
                if (TroopMarket.isFavoriteListing(mListingId)) {
                    favoriteBtn.setVisible(false);
                    unfavoriteBtn.setVisible(true);
                } else {
                    favoriteBtn.setVisible(true);
                    unfavoriteBtn.setVisible(false);
                }
            } else {
                favoriteBtn.setVisible(false);
                unfavoriteBtn.setVisible(false);
            }
            editBtn.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishListing();
                return true;
            case R.id.menu_edit:
                editListing();
                return true;
            case R.id.menu_favorite:
                favoriteListing();
                return true;
            case R.id.menu_unfavorite:
                // Both menu items call the same toggle, which checks the stored favorite to decide
                // between adding and removing. The visible item therefore only chooses which icon
                // is shown.
                favoriteListing();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finishListing();
    }

    public void finishListing() {
        // Back and up both end here, so any shared-element transition runs in reverse before the
        // activity finishes.
        supportFinishAfterTransition();
    }

    /**
     * Removes the favorite if one exists and adds one otherwise. Nothing happens while the listing
     * is not cached.
     */
    public void favoriteListing() {
        Listing listing = Listing.getById(mListingId);
        if (listing != null) {
            FavoriteListing favorite = TroopMarket.getFavoriteListing(mListingId);
            if (favorite != null) {
                TroopMarket.removeFavoriteListing(favorite);
            } else {
                TroopMarket.addFavoriteListing(listing);
            }
            invalidateOptionsMenu();
        }
    }

    public void editListing() {
        Intent editIntent = new Intent(this, AddListingActivity.class);
        editIntent.putExtra("listingId", mListingId);
        startActivity(editIntent);
    }

    /**
     * Branches are tried in order. A logged-out user goes to AuthActivity and returns through
     * onActivityResult. A logged-in user who already has a potential job for this listing is sent
     * to that JobActivity instead of a new question. Everyone else gets the question dialog.
     */
    public void askQuestionHandler() {
        if (TroopMarket.isLoggedIn()) {
            Job potentialJob = TroopMarket.getLoggedInUserPotentialJobByListingId(mListingId);
            if (potentialJob != null) {
                Intent jobIntent = new Intent(this, JobActivity.class);
                jobIntent.putExtra("jobId", potentialJob.getId());
                startActivity(jobIntent);

            } else {
                Listing listing = Listing.getById(mListingId);
                if (listing != null) {
                    final MaterialDialog dialog = new MaterialDialog.Builder(ListingActivity.this)
                            .customView(R.layout.layout_job_question_dialog, false)
                            .build();

                    // The dialog is shown only when its custom view was built. If getCustomView
                    // returns null, the tap has no visible effect.
                    View dialogView = dialog.getCustomView();
                    if (dialogView != null) {
                        String avatarUrl = listing.getUserAvatarUrl() != null && !listing.getUserAvatarUrl().isEmpty() ? listing.getUserAvatarUrl() : TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                        ImageHelpers.displayAsset(ListingActivity.this, (ImageView) dialogView.findViewById(R.id.user_avatar), avatarUrl, "#FFFFFF", true);
                        TextView title = dialogView.findViewById(R.id.title);
                        if (title != null) {
                            title.setText("Ask " + listing.getUserName() + " about this service:");
                        }

                        final EditText questionInput = dialogView.findViewById(R.id.question_input);
                        final View submitBtn = dialogView.findViewById(R.id.submit_btn);
                        // The submit button is enabled only while the trimmed input has text, so "
                        // " keeps it disabled. Its state before the first keystroke comes from the
                        // layout, because this watcher fires only when the text changes.
                        questionInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                if (charSequence.toString().trim().isEmpty()) {
                                    submitBtn.setEnabled(false);
                                } else {
                                    submitBtn.setEnabled(true);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });

                        submitBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String question = questionInput.getText().toString().trim();
                                if (!question.isEmpty()) {
                                    // The send result arrives as an AskQuestionEvent and is shown
                                    // by onAskQuestion. The dialog closes whether or not a
                                    // question was sent.
                                    TroopMarket.askQuestion(listing, question);
                                }
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                }
            }
        } else {
            Intent authIntent = new Intent(this, AuthActivity.class);
            startActivityForResult(authIntent, REQUEST_CODE_AUTH_ASK_QUESTION);
        }
    }

    /**
     * Logged-out users go to AuthActivity first. Otherwise PurchaseListingActivity opens only when
     * the listing is cached and canLoggedInUserPurchase approves it, and its result is handled
     * under REQUEST_CODE_PURCHASE.
     */
    public void purchaseHandler() {
        if (TroopMarket.isLoggedIn()) {
            Listing listing = Listing.getById(mListingId);
            if (listing != null && TroopMarket.canLoggedInUserPurchase(listing)) {
                Intent purchaseIntent = new Intent(this, PurchaseListingActivity.class);
                purchaseIntent.putExtra("listingId", mListingId);
                startActivityForResult(purchaseIntent, REQUEST_CODE_PURCHASE);
            } else {
                // The snackbar attaches to the window's content root so it shows over the whole
                // screen.
                View container = getWindow().getDecorView().findViewById(android.R.id.content);
                AppHelpers.showSnackbar(container, "Insufficient funds");
            }
        } else {
            Intent authIntent = new Intent(this, AuthActivity.class);
            startActivityForResult(authIntent, REQUEST_CODE_AUTH_PURCHASE);
        }
    }

    public void updateListing() {
        Listing listing = Listing.getById(mListingId);
        // All required views are null-checked, so a call made before the views are bound, or on a
        // layout missing one of them, does nothing instead of throwing.
        if (listing != null && mTitle != null && mPrice != null && mRatingContainer != null && mRatingBar != null && mText != null && mTags != null) {
            mTitle.setText(listing.getTitle().trim());

            // The int cast truncates toward zero, so a conversion of 12.9 is shown as "12 WRK".
            String priceWRK = (int) TroopMarket.currency2WRK(listing.getPrice(), listing.getCurrency()) + " WRK";

            // The local price uses the logged-in user's currency when there is a user, and the
            // listing's own currency otherwise. The amount is converted into that currency before
            // formatting.
            String userCurrency = listing.getCurrency();
            User user = TroopMarket.getLoggedInUser();
            if (user != null) {
                userCurrency = TroopMarket.getLoggedInUserCurrency();
            }
            // The device locale decides symbol placement and separators, and the chosen currency
            // supplies the symbol. Because the minimum fraction digits is zero, whole amounts drop
            // their decimals. For example, with US dollars in a US locale, 25.0 formats as "$25"
            // and 25.5 as "$25.5".
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
            // The code must be a valid ISO 4217 currency code, because Currency.getInstance throws
            // IllegalArgumentException for an unknown code.
            Currency currency = Currency.getInstance(userCurrency);
            format.setCurrency(currency);
            format.setMinimumFractionDigits(0);
            String price = format.format(TroopMarket.convertCurrency(listing.getPrice(), listing.getCurrency(), userCurrency));

            // Builds text such as "12 WRK | $25". The WRK part uses the normal text color, and the
            // separator and local price use the light color, with the local price at 80% size.
            SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
            SpannableString priceWRKSpannable = new SpannableString(priceWRK);
            priceWRKSpannable.setSpan(new ForegroundColorSpan(AppHelpers.getColorResource(R.color.text_color)), 0, priceWRK.length(), 0);
            priceBuilder.append(priceWRKSpannable);

            String priceSeparator = " | ";
            SpannableString priceSeparatorSpannable = new SpannableString(priceSeparator);
            priceSeparatorSpannable.setSpan(new ForegroundColorSpan(AppHelpers.getColorResource(R.color.light_text_color)), 0, priceSeparator.length(), 0);
            priceBuilder.append(priceSeparatorSpannable);

            SpannableString priceSpannable = new SpannableString(price);
            priceSpannable.setSpan(new RelativeSizeSpan(0.8f), 0, price.length(), 0);
            priceSpannable.setSpan(new ForegroundColorSpan(AppHelpers.getColorResource(R.color.light_text_color)), 0, price.length(), 0);
            priceBuilder.append(priceSpannable);
            mPrice.setText(priceBuilder, TextView.BufferType.SPANNABLE);

            int ratingsCount = listing.getRatingsCount();
            // With no ratings the whole rating row is hidden, so an unrated listing does not show
            // empty stars.
            if (ratingsCount > 0) {
                mRatingContainer.setVisibility(View.VISIBLE);
                mRatingBar.setRating((float) listing.getRating());
                String ratingsCountStr = "( " + ratingsCount + " )";
                mRatingCount.setText(ratingsCountStr);
            } else {
                mRatingContainer.setVisibility(View.GONE);
            }

            mText.setText(listing.getText().trim());

            // Each tag becomes "#name " with a trailing space. For example, tags "artist" and
            // "art" give "#artist #art ".
            String clickableTagsStr = "";
            for (ListingTag tag : listing.getTags()) {
                clickableTagsStr += "#" + tag.getName() + " ";
            }

            SpannableString clickableTagsSpan = new SpannableString(clickableTagsStr);
            // Search onward from the previous tag so tags that prefix one another get their own span
            int searchFrom = 0;
            for (final ListingTag tag : listing.getTags()) {
                String tagStr = "#" + tag.getName();
                ClickableSpan clickableTagSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Removing the underline lets the tags keep the plain text look while
                        // still responding to taps.
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View view) {
                        Intent searchIntent = new Intent(ListingActivity.this, SearchActivity.class);
                        // The search is started with the bare tag name, without the leading "#".
                        searchIntent.putExtra("initSearch", tag.getName());
                        startActivity(searchIntent);
                    }
                };
                // With "#artist #art ", "#artist" spans 0 to 7 and searchFrom becomes 7. "#art" is
                // then found at 8 rather than at 0 inside "#artist".
                int startIndex = clickableTagsStr.indexOf(tagStr, searchFrom);
                clickableTagsSpan.setSpan(clickableTagSpan, startIndex, startIndex + tagStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchFrom = startIndex + tagStr.length();
            }
            // The LinkMovementMethod is what delivers taps to the ClickableSpans. Without it the
            // tags would draw but not respond.
            mTags.setMovementMethod(LinkMovementMethod.getInstance());
            mTags.setText(clickableTagsSpan, TextView.BufferType.SPANNABLE);
        }
    }

    public void updateUser() {
        // Fills the seller block. It is drawn only alongside updateListing in onCreate and
        // onFetchListing, and not on ListingChangedEvent.
        Listing listing = Listing.getById(mListingId);
        if (listing != null && mUserAvatar != null && mUserName != null && mQuestionBtn != null && mPurchaseBtn != null) {
            // An empty or missing seller avatar URL falls back to the app's small default avatar.
            String avatarUrl = listing.getUserAvatarUrl() != null && !listing.getUserAvatarUrl().isEmpty() ? listing.getUserAvatarUrl() : TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
            ImageHelpers.displayAsset(this, mUserAvatar, avatarUrl, "#FFFFFF", true);
            mUserName.setText(listing.getUserName());

            String occupation = listing.getUserOccupation();
            if (occupation != null && !occupation.isEmpty()) {
                mUserOccupation.setVisibility(View.VISIBLE);
                mUserOccupation.setText(occupation.trim());
            } else {
                mUserOccupation.setVisibility(View.GONE);
            }

            // The owner cannot buy or ask about their own listing, so both buttons are disabled.
            // The menu offers edit instead.
            if (listing.getUserId().equals(TroopMarket.getLoggedInUserId())) {
                mPurchaseBtn.setEnabled(false);
                mQuestionBtn.setEnabled(false);
            } else {
                mPurchaseBtn.setEnabled(true);
                mQuestionBtn.setEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, the action that needed auth runs again through its own
        // handler, now taking the logged-in branch. A cancelled login does nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_AUTH_ASK_QUESTION) {
            if (resultCode == Activity.RESULT_OK) {
                askQuestionHandler();
            }
        } else if (requestCode == REQUEST_CODE_AUTH_PURCHASE) {
            if (resultCode == Activity.RESULT_OK) {
                purchaseHandler();
            }
        } else if (requestCode == REQUEST_CODE_PURCHASE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The jobId comes from PurchaseListingActivity's result. The dialog's button
                    // looks the job up when tapped, so if the job is not cached yet the tap does
                    // nothing and the dialog stays open.
                    final String jobId = data.getStringExtra("jobId");
                    final MaterialDialog dialog = new MaterialDialog.Builder(this)
                            .customView(R.layout.layout_purchase_complete_dialog, false)
                            .canceledOnTouchOutside(true)
                            .build();

                    View dialogView = dialog.getCustomView();
                    if (dialogView != null) {
                        View jobBtn = dialogView.findViewById(R.id.job_btn);
                        jobBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Job job = Job.getById(jobId);
                                if (job != null) {
                                    dialog.dismiss();
                                    Intent jobIntent = new Intent(ListingActivity.this, JobActivity.class);
                                    jobIntent.putExtra("jobId", job.getId());
                                    startActivity(jobIntent);
                                }
                            }
                        });

                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Because the subscription is sticky, a fetch that completes before this activity registers is
     * still delivered. Main-thread mode lets the handler touch the views. finish() is called on
     * every delivered event, whether or not its id matches this listing.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFetchListing(FetchListingEvent event) {
        if (event.getListingId().equals(mListingId)) {
            updateListing();
            updateUser();
            mProgress.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
        }
        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onListingChanged(ListingChangedEvent event) {
        // Only the listing fields are redrawn here, not the seller block or the loading state.
        if (event.getListingId().equals(mListingId)) {
            updateListing();
        }
        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAskQuestion(AskQuestionEvent event) {
        // Every AskQuestionEvent gets a toast, with no check of which listing it belongs to.
        if (event.succeeded()) {
            AppHelpers.showToast("Question Submitted!");
        } else {
            AppHelpers.showToast("Problem submitting question, please try again later");
        }
        event.finish();
    }
}

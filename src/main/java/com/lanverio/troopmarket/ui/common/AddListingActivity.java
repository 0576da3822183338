/*
 * Shows a form for creating a service listing or, when the intent carries a "listingId" extra, for
 * editing that listing. Text watchers mirror each field into a member string and clear that
 * field's error, and the spinner listener records the chosen currency code. Choosing Done runs
 * addListing, which parses the tags and validates the fields in a fixed order. It then either
 * updates the existing listing and reconciles its tags, or creates a new listing with the user's
 * details and tags. Afterwards it reports the listing to TroopMarket and closes the screen. Back
 * and Up both just finish without saving.
 */
package com.lanverio.troopmarket.ui.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.Currency;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.models.ListingTag;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.TroopMarketActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddListingActivity extends TroopMarketActivity {
    /**
     * Request code sent with the cover-image picker intent, so its result can be told apart in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_COVER_IMAGE = 1000;

    /**
     * Id of the listing being edited, or null for a new listing. addListing uses it to choose
     * between update and create.
     */
    private String mListingId;
    /**
     * Latest value of each field, set only by the watchers and the spinner listener. Each stays
     * null until its field first changes.
     */
    private String mTitle;
    private String mText;
    private String mTags;
    private String mCurrency;
    private String mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_listing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        // A missing extra leaves mListingId null and sets the "New Service" title. The prefill
        // blocks below run only when Listing.getById returns a listing.
        mListingId = getIntent().getStringExtra("listingId");
        setTitle((mListingId != null) ? "Edit Service" : "New Service");
        Listing listing = Listing.getById(mListingId);

        // Title input
        EditText inputText = (EditText)findViewById(R.id.listing_title_input);
        // Each watcher is attached before its field is prefilled. That way the setText calls in
        // edit mode also run the watcher and seed mTitle, mText, mTags and mPrice from the stored
        // listing.
        inputText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTitle = s.toString();
                showErrors(R.id.listing_title_input_layout, null);
            }
            @Override public void afterTextChanged(Editable s) { }
        });
        if (listing != null) {
            inputText.setText(listing.getTitle(), TextView.BufferType.EDITABLE);
        }

        // Description input
        inputText = (EditText)findViewById(R.id.listing_text_input);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mText = s.toString();
                showErrors(R.id.listing_text_input_layout, null);
            }
            @Override public void afterTextChanged(Editable s) { }
        });
        if (listing != null) {
            inputText.setText(listing.getText(), TextView.BufferType.EDITABLE);
        }

        // Tags
        inputText = (EditText)findViewById(R.id.listing_tags_input);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTags = s.toString();
                showErrors(R.id.listing_tags_input_layout, null);
            }
            @Override public void afterTextChanged(Editable s) { }
        });
        if (listing != null) {
            // Rebuilds the tag text in the same #name form that addListing parses, so tags red and
            // blue become "#red #blue ".
            String tags = "";
            for(ListingTag tag: listing.getTags()) {
                tags += "#" + tag.getName() + " ";
            }
            inputText.setText(tags, TextView.BufferType.EDITABLE);
        }

        // Price input
        inputText = (EditText)findViewById(R.id.listing_price_input);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPrice = s.toString();
                showErrors(R.id.listing_price_input_layout, null);
            }
            @Override public void afterTextChanged(Editable s) { }
        });
        if (listing != null) {
            // Whole prices show without a fraction: 12.0 is shown as 12 and 12.75 as 12.75.
            inputText.setText(BigDecimal.valueOf(listing.getPrice()).stripTrailingZeros().toPlainString(), TextView.BufferType.EDITABLE);
        }


        // Currency
        final AppCompatSpinner spinner = findViewById(R.id.listing_currency_spinner);
        List<Currency> spinnerItems = Currency.getCurrencies();
        final CurrencySpinnerAdapter adapter = new CurrencySpinnerAdapter(this, R.layout.layout_currency_spinner_item, spinnerItems);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Currency currency = adapter.getItem(position);
                if (currency != null) {
                    mCurrency = currency.getCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // The user's currency is the default, and a non-empty currency on the listing being edited
        // replaces it. ArrayAdapter.getPosition finds the matching spinner item by comparing with
        // equals.
        String defaultSelectedCurrencyCode = TroopMarket.getLoggedInUserCurrency();
        String currency = defaultSelectedCurrencyCode;
        if (listing != null && listing.getCurrency() != null && !listing.getCurrency().isEmpty()) {
            currency = listing.getCurrency();
        }
        int position = adapter.getPosition(Currency.getByCode(currency));
        // mCurrency is filled only by the item-selected listener, so this selection is what gives
        // it a value when the user never touches the spinner.
        spinner.setSelection(position);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_next).setVisible(false);
        menu.findItem(R.id.menu_done).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done submits through addListing. The Up arrow (android.R.id.home) closes the screen like
        // Back, discarding edits.
        int id = item.getItemId();

        switch(id) {
            case R.id.menu_done:
                addListing();
                return true;

            case android.R.id.home:
                finishAddListing();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finishAddListing();
    }

    public void finishAddListing() {
        finish();
    }

    /**
     * A null message clears the field's error, and an id with no TextInputLayout is ignored.
     */
    public void showErrors(int layoutResId, String msg) {
        TextInputLayout inputLayout = findViewById(layoutResId);
        if (inputLayout != null)
            inputLayout.setError(msg);
    }

    private void changeCoverImage() {
        Intent fileGalleryIntent = new Intent();

        if (ImageHelpers.isMediaProviderSupported()) {
            fileGalleryIntent.setAction(android.content.Intent.ACTION_OPEN_DOCUMENT);
            fileGalleryIntent.setType("*/*");
            fileGalleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        } else {
            fileGalleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            fileGalleryIntent.setType("image/*");
        }
        fileGalleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        fileGalleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(fileGalleryIntent, REQUEST_CODE_SELECT_COVER_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the storage request, the picker opens only if the first requested permission was
        // granted.
        if (requestCode == PERMISSION_REQUEST_READ_EXTERNAL_STORAGE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                changeCoverImage();
            } else {
                // An empty grantResults, as after an interrupted request, also lands here.
                AppHelpers.showToast("Permission Denied: Cannot access media");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validation order is tag format, title, details, at least one valid tag, then price. The
     * first failure sets its field's error and returns, so nothing is saved.
     */
    public void addListing() {
        List<String> listOfTags = new ArrayList<>();

        // A null mTags skips parsing here and is rejected by the tag check below. Text without any
        // # fails at once, before the title is checked. Splitting "#red #blue" on # gives "", "red
        // " and "blue"; each piece is slugified and empty results are dropped.
        if (mTags != null) {
            if (!mTags.contains("#")) {
                showErrors(R.id.listing_tags_input_layout, "Incorrect tag format (#tag1 #tag2)");
                return;
            }

            String[] slugs = mTags.split("#");
            for(String slug: Arrays.asList(slugs)) {
                slug = AppHelpers.slugify(slug);
                if (!slug.isEmpty())
                    listOfTags.add(slug);
            }
        }

        if (mTitle == null || mTitle.isEmpty()) {
            showErrors(R.id.listing_title_input_layout, "Please specify a title");
            return;
        }
        if (mText == null || mText.isEmpty()) {
            showErrors(R.id.listing_text_input_layout, "Please provide details");
            return;
        }
        if (mTags == null || mTags.isEmpty() || listOfTags.isEmpty()) {
            showErrors(R.id.listing_tags_input_layout, "Must have at least one valid tag");
            return;
        }
        if (mPrice == null || mPrice.isEmpty()) {
            showErrors(R.id.listing_price_input_layout, "Please specify a price");
            return;
        }

        // In edit mode the listing is fetched again by id. A null result from either lookup stops
        // the save with an error snackbar.
        Listing listing;
        if (mListingId != null) {
            listing = Listing.getById(mListingId);
        } else {
            listing = Listing.init();
        }

        if (listing == null) {
            AppHelpers.showSnackbar((CoordinatorLayout) this.findViewById(R.id.coordinator), "Internal Error, please try again", 0, -1, Color.RED);
            return;
        }

        double price = Double.parseDouble(mPrice);

        // In the edit path, the scalar fields go through Listing.update and then tags are
        // reconciled by name. With stored tags red and blue and a new list of blue and green, red
        // is removed, blue is kept, and green is created and attached.
        if (mListingId != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("title", mTitle);
            data.put("text", mText);
            data.put("currency", mCurrency);
            data.put("price", price);
            Listing.update(listing, data);

            for(ListingTag tag: listing.getTags()) {
                if (!listOfTags.contains(tag.getName())) {
                    ListingTag.remove(tag);
                }
            }

            if (!listOfTags.isEmpty()) {
                for(String tagName: listOfTags) {
                    if (!Listing.hasTag(listing, tagName)) {
                        ListingTag newTag = ListingTag.create(new ListingTag(listing.getId(), tagName));
                        Listing.addTag(listing, newTag);
                    }
                }
            }

            TroopMarket.editListing(listing);
            AppHelpers.showToast("Your listing has been updated!");
        } else {
            listing.setTitle(mTitle);
            listing.setText(mText);
            listing.setCurrency(mCurrency);
            listing.setPrice(price);
            // The poster's name, location, occupation and small avatar URL are copied onto the
            // listing. With no logged-in user they stay unset.
            User user = TroopMarket.getLoggedInUser();
            if (null != user) {
                listing.setUserName(user.getName());
                listing.setUserLocation(user.getLocation());
                listing.setUserOccupation(user.getOccupation());
                String userAvatarUrl = TroopMarket.getUserAvatarUrl(user, AssetCut.SMALL);
                listing.setUserAvatarUrl(userAvatarUrl);
            }
            // Tags are created only after Listing.create, using the id of the listing it returns.
            listing = Listing.create(listing);

            for(String tagName: listOfTags) {
                ListingTag newTag = ListingTag.create(new ListingTag(listing.getId(), tagName));
                Listing.addTag(listing, newTag);
            }

            TroopMarket.addListing(listing);
            AppHelpers.showToast("Your listing has been submitted!");
        }

        // Reached only after a save in either path; every validation failure returns earlier and
        // keeps the screen open.
        finishAddListing();
    }
}

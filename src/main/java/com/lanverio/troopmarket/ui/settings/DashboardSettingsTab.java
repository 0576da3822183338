/*
 * Builds the dashboard's "more" tab: a profile summary for the logged-in user with their WRK
 * balance priced in their chosen currency, language and currency spinners that write changes back
 * to the user, and buttons that open profile, edit profile, credentials, listings, wallet, help
 * and logout. Views are looked up in onCreateView, click handlers and spinner adapters are
 * attached in onActivityCreated, and updateSettings then fills everything from TroopMarket's
 * logged-in user. updateSettings runs from onActivityCreated once the logged-in refresh is done,
 * from every onResume, and from the two event handlers, which are registered only between onResume
 * and onPause. Its null checks make any call made before the views and adapters exist do nothing.
 */
package com.lanverio.troopmarket.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.RefreshLoggedInEvent;
import com.lanverio.troopmarket.events.UserChangedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.Currency;
import com.lanverio.troopmarket.models.Language;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.common.CredentialsActivity;
import com.lanverio.troopmarket.ui.common.CurrencySpinnerAdapter;
import com.lanverio.troopmarket.ui.common.EditProfileActivity;
import com.lanverio.troopmarket.ui.common.LanguageSpinnerAdapter;
import com.lanverio.troopmarket.ui.common.ProfileActivity;
import com.lanverio.troopmarket.ui.common.WalletActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardTab;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardSettingsTab extends DashboardTab implements
        RefreshLoggedInEvent.OnEventListener,
        UserChangedEvent.OnEventListener {

    /**
     * The tab title comes from the string resource of the bottom navigation "more" item.
     */
    @Override
    public String getTitle() {
        return AppHelpers.getStringResource(R.string.bottom_navigation_more_title);
    }

    /**
     * Both handlers are sticky subscribers, so registering here can deliver the last posted event
     * straight away; the panel may then be filled once by a handler and once more by the call
     * below.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Subscribe to events
        TroopMarket.subscribeToEvents(this);

        // Reloading on every resume lets changes made to the logged-in user while this tab was
        // paused show when it returns.
        updateSettings();
    }

    /**
     * Mirrors onResume so that each registration is matched by one removal and a paused tab gets
     * no events.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Unsubscribe from events
        TroopMarket.unSubscribeFromEvents(this);
    }

    /////////////////////////////////
    //
    // Activity Lifecycle
    //
    /////////////////////////////////

    private View mContent;
    /**
     * mContent and mProgress swap visibility: the content is hidden and the progress view shown
     * until the logged-in refresh is done, then onRefreshLoggedIn reverses them.
     */
    private View mProgress;
    private View mProfileContainer;
    private AppCompatImageView mProfileAvatar;
    private AppCompatTextView mProfileName;
    private AppCompatTextView mProfileWorkCoin;
    private View mMyListingsBtn;
    private View mProfileSettingsContainer;
    private AppCompatSpinner mLanguageSpinner;
    private AppCompatSpinner mCurrencySpinner;
    /**
     * Both adapters stay null until onActivityCreated; updateSettings does nothing while either is
     * unset.
     */
    private LanguageSpinnerAdapter mLanguageAdapter;
    private CurrencySpinnerAdapter mCurrencyAdapter;

    /**
     * Only looks up views; a lookup returns null when the layout lacks that id, which is why later
     * code null-checks these fields.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_dashboard_settings, container, false);

        mContent = fragmentView.findViewById(R.id.content);
        mProgress = fragmentView.findViewById(R.id.content_loading);
        mProfileContainer = fragmentView.findViewById(R.id.profile_container);
        mProfileAvatar = (AppCompatImageView) fragmentView.findViewById(R.id.profile_avatar);
        mProfileName = (AppCompatTextView) fragmentView.findViewById(R.id.profile_name);
        mProfileWorkCoin = (AppCompatTextView) fragmentView.findViewById(R.id.profile_workcoin);
        mMyListingsBtn = fragmentView.findViewById(R.id.my_listings);
        mProfileSettingsContainer = fragmentView.findViewById(R.id.profile_settings_container);
        mLanguageSpinner = (AppCompatSpinner) fragmentView.findViewById(R.id.language_spinner);
        mCurrencySpinner = (AppCompatSpinner) fragmentView.findViewById(R.id.currency_spinner);

        return fragmentView;
    }

    /**
     * Runs after onCreateView, so the fields are already looked up; it wires the buttons, fills
     * both spinner adapters, and picks content or progress view from the current refresh status.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize the activity
        final DashboardActivity activity = (DashboardActivity) getActivity();

        if (mProfileAvatar != null) {
            mProfileAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show the profile of the logged in user
                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("userId", TroopMarket.getLoggedInUserId());
                    // The avatar is shared with the profile screen under the transition name
                    // "user_avatar", so the image animates between the two activities.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, mProfileAvatar, "user_avatar");
                    startActivity(intent, optionsCompat.toBundle());
                }
            });
        }

        // These buttons are found through the host activity rather than the fragment view; a
        // button that is not found simply gets no handler.
        View editProfileBtn = activity.findViewById(R.id.edit_profile);
        if (editProfileBtn != null) {
            editProfileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launch edit profile activity
                    Intent intent = new Intent(activity, EditProfileActivity.class);
                    intent.putExtra("isValid", true);
                    startActivity(intent);
                }
            });
        }

        View credentialsBtn = activity.findViewById(R.id.credentials);
        if (credentialsBtn != null) {
            credentialsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launch credentials activity
                    Intent intent = new Intent(activity, CredentialsActivity.class);
                    intent.putExtra("isValid", true);
                    startActivity(intent);
                }
            });
        }

        if (mMyListingsBtn != null) {
            mMyListingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show user listings
                    Intent intent = new Intent(activity, UserListingsActivity.class);
                    startActivity(intent);
                }
            });
        }

        View walletBtn = activity.findViewById(R.id.my_wallet);
        if (walletBtn != null) {
            walletBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show wallet
                    Intent intent = new Intent(activity, WalletActivity.class);
                    startActivity(intent);
                }
            });
        }

        // The language spinner lists every Language constant in declaration order; updateSettings
        // later finds the user's language in this list by adapter position.
        List<Language> languages = Arrays.asList(Language.values());
        this.mLanguageAdapter = new LanguageSpinnerAdapter(activity, R.layout.layout_language_spinner_item, languages);
        this.mLanguageSpinner.setAdapter(mLanguageAdapter);

        // The currency spinner lists whatever Currency.getCurrencies returns; updateSettings
        // selects the user's currency from it the same way.
        List<Currency> currencies = Currency.getCurrencies();
        this.mCurrencyAdapter = new CurrencySpinnerAdapter(activity, R.layout.layout_currency_spinner_item, currencies);
        this.mCurrencySpinner.setAdapter(mCurrencyAdapter);

        View helpCenterBtn = activity.findViewById(R.id.help_center);
        if (helpCenterBtn != null) {
            helpCenterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Email support for assistance
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle email, and
                    // EXTRA_EMAIL presets the recipient.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@market.example"});
                    try {
                        // If no activity can take the intent, the ActivityNotFoundException is
                        // caught and a toast is shown instead of the tab crashing.
                        startActivity(Intent.createChooser(intent, "Email Help Center"));
                    } catch (ActivityNotFoundException ex) {
                        AppHelpers.showToast("There are no email clients installed");
                    }
                }
            });
        }

        View logoutBtn = activity.findViewById(R.id.logout);
        if (logoutBtn != null) {
            logoutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout user
                    activity.logout(true);
                }
            });
        }

        // Check if the logged in refresh is done
        if (TroopMarket.getRefreshStatus().equals(TroopMarket.RefreshStatus.DONE)) {
            // Show profile container
            mContent.setVisibility(View.VISIBLE);

            // Load settings
            updateSettings();
        } else {
            // Hide profile container
            mContent.setVisibility(View.GONE);

            // Show progress bar
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /////////////////////////////////
    //
    // User Actions
    //
    /////////////////////////////////

    public void updateWorkcoin() {
        // Leaves the text as it is when the view is missing or no user is logged in.
        if (this.mProfileWorkCoin != null) {
            User user = TroopMarket.getLoggedInUser();
            if (user != null) {
                // Uses the device locale for symbols and separators, but the user's currency for
                // the unit. A null or empty code falls back to "USD". Any other code must be a
                // valid ISO 4217 code, because java.util.Currency.getInstance throws on unknown
                // codes.
                String currencyCode = TroopMarket.getLoggedInUserCurrency();
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
                format.setCurrency(java.util.Currency.getInstance(currencyCode));
                // With no minimum fraction digits, whole amounts print without decimals while the
                // currency's own maximum still allows cents: in a US English locale with USD, 5.0
                // formats as "$5" and 5.25 as "$5.25".
                format.setMinimumFractionDigits(0);
                String workcoinValue = format.format(TroopMarket.WRK2Currency(user.getWorkcoin(), currencyCode));
                // The WRK count is cast to int, which drops the fraction rather than rounding: a
                // balance of 12.7 shows as "WRK 12 / " followed by the converted, formatted
                // amount.
                String workcoinString = "WRK " + (int)user.getWorkcoin() + " / " + workcoinValue;

                this.mProfileWorkCoin.setText(workcoinString);
            }
        }
    }

    /**
     * Fills the profile panel and both spinners from the logged-in user, or hides the profile and
     * settings containers when there is none. Each call replaces both spinner listeners, and each
     * listener is set before its setSelection call, so the programmatic selection can reach the
     * new listener too.
     */
    public void updateSettings() {
        // All seven references are set only after both onCreateView and onActivityCreated have
        // run; any call before that does nothing.
        if (this.mProfileContainer != null &&
            this.mMyListingsBtn != null &&
            this.mProfileSettingsContainer != null &&
            this.mLanguageSpinner != null &&
            this.mCurrencySpinner != null &&
            this.mLanguageAdapter != null &&
            this.mCurrencyAdapter != null) {
            // Update settings for the current user
            User user = TroopMarket.getLoggedInUser();
            if (user != null) {
                // Show profile and setting containers
                this.mProfileContainer.setVisibility(View.VISIBLE);
                this.mProfileSettingsContainer.setVisibility(View.VISIBLE);

                // Update profile avatar
                ImageHelpers.displayAvatar(this, this.mProfileAvatar, user, AssetCut.MEDIUM);

                // Update profile name
                this.mProfileName.setText(user.getName());

                // Update profile workcoin
                this.updateWorkcoin();

                // Show my listings button
                this.mMyListingsBtn.setVisibility(View.VISIBLE);

                // Listen for changes to the currently selected language
                this.mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Fires for user picks and can also fire for the setSelection call below; it
                    // reads the logged-in user again at selection time instead of the one captured
                    // when the listener was made.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Change the language for the current user
                        Language newLanguage = mLanguageAdapter.getItem(position);
                        if (newLanguage != null) {
                            String newLanguageCode = newLanguage.getLanguageCode();
                            User user = TroopMarket.getLoggedInUser();
                            if (user != null) {
                                String currLanguageCode = user.getLanguageCode();
                                // This comparison keeps the programmatic selection from writing
                                // anything, since selecting the user's own language gives equal
                                // codes. Only a real change edits the user, then updates the
                                // current language code, then fetches featured users again, in
                                // that order.
                                if (!newLanguageCode.equals(currLanguageCode)) {
                                    Map<String, Object> userParams = new HashMap<>();
                                    userParams.put("languageCode", newLanguageCode);

                                    // Update logged in user with new language
                                    TroopMarket.editLoggedInUser(userParams);

                                    // Update current language code
                                    TroopMarket.updateCurrentLanguageCode();

                                    // Updated featured users with new languages
                                    TroopMarket.fetchFeaturedUsers();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Update the selected language to the current language
                String languageCode = user.getLanguageCode();
                // A null or empty language code is looked up as "en"; the resulting language's
                // position in the adapter picks the spinner row.
                Language language = Language.getByCode((languageCode != null && !languageCode.isEmpty()) ? languageCode : "en");
                int languagePosition = this.mLanguageAdapter.getPosition(language);
                this.mLanguageSpinner.setSelection(languagePosition);

                // Listen for changes to the currently selected currency
                this.mCurrencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Change the currency for the current user
                        Currency newCurrency = mCurrencyAdapter.getItem(position);
                        if (newCurrency != null) {
                            String newCurrencyCode = newCurrency.getCode();
                            User user = TroopMarket.getLoggedInUser();
                            if (user != null) {
                                String currCurrencyCode = user.getCurrency();
                                // Same guard as for language: selecting the current currency makes
                                // no edit, while a change edits the user and then calls
                                // updateWorkcoin to rebuild the balance line.
                                if (!newCurrencyCode.equals(currCurrencyCode)) {
                                    Map<String, Object> userParams = new HashMap<>();
                                    userParams.put("currency", newCurrencyCode);

                                    // Update logged in user with new currency
                                    TroopMarket.editLoggedInUser(userParams);

                                    // Update the currently displayed workcoin value
                                    updateWorkcoin();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Update the selected currency to the current currency. A null or empty currency
                // code falls back to "USD".
                Currency currency = Currency.getByCode(TroopMarket.getLoggedInUserCurrency());
                int currencyPosition = this.mCurrencyAdapter.getPosition(currency);
                this.mCurrencySpinner.setSelection(currencyPosition);
            } else {
                // Hide profile container
                this.mProfileContainer.setVisibility(View.GONE);

                // Hide settings container
                this.mProfileSettingsContainer.setVisibility(View.GONE);
            }
        }
    }

    /////////////////////////////////
    //
    // Event Handlers
    //
    /////////////////////////////////

    @Override
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshLoggedIn(RefreshLoggedInEvent event) {
        // Runs before default-priority subscribers because of priority 1. Shows the content and
        // hides the progress view on each logged-in refresh event, which replaces the progress
        // view shown by onActivityCreated when the refresh was not yet done, then reloads the
        // panel.
        if (this.mContent != null && this.mProgress != null) {
            this.mContent.setVisibility(View.VISIBLE);
            this.mProgress.setVisibility(View.GONE);
        }

        // Load settings
        this.updateSettings();
    }

    /**
     * Reloads the panel only when the changed user is the logged-in user, but calls event.finish()
     * in every case.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserChanged(UserChangedEvent event) {
        // equals is called on the event's user id, so the event must carry a non-null id.
        if (event.getUserId().equals(TroopMarket.getLoggedInUserId())) {
            // Update profile panel
            updateSettings();
        }

        // Finish handling event
        event.finish();
    }
}

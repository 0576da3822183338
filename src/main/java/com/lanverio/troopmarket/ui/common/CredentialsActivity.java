/*
 * Each add or remove redraws every row from UserLink.getUserLinkByType, so the buttons follow that
 * lookup rather than any state held here. Adding goes through a MaterialDialog prefilled with the
 * type's default URL. Both actions call TroopMarket and redraw at once, while their outcome
 * arrives later as sticky events received between onStart and onStop. mIsValid, read once in
 * onCreate, decides the up arrow, the title, whether back works and whether a saved link leads on
 * to the dashboard.
 */
package com.lanverio.troopmarket.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.AddUserLinkEvent;
import com.lanverio.troopmarket.events.HttpGetEvent;
import com.lanverio.troopmarket.events.HttpPostEvent;
import com.lanverio.troopmarket.events.RemoveUserLinkEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.models.UserLink;
import com.lanverio.troopmarket.models.UserLinkType;
import com.lanverio.troopmarket.ui.TroopMarketActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's profile links, one row per UserLinkType: a link is added with its URL or removed.
 * Without the "isValid" extra the screen is part of creating a profile: back does nothing, and the
 * first link that is saved leads on to the dashboard. With it, the screen is a setting that back
 * closes.
 */
public class CredentialsActivity extends TroopMarketActivity implements
        HttpPostEvent.OnEventListener,
        HttpGetEvent.OnEventListener,
        AddUserLinkEvent.OnEventListener,
        RemoveUserLinkEvent.OnEventListener {

    /**
     * False unless the intent carries "isValid" set to true, so a missing extra means the
     * profile-creation flow.
     */
    private boolean mIsValid = false;
    private ViewGroup mLinksContainer;

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed only while started, so add and remove results posted while the screen is
        // stopped are not received until it starts again.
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
        setContentView(R.layout.activity_credentials);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mIsValid = getIntent().getBooleanExtra("isValid", false);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // The up arrow shows only in settings mode; in profile-creation mode the toolbar
            // offers no way back either.
            actionbar.setDisplayHomeAsUpEnabled(mIsValid);
            actionbar.setDisplayShowHomeEnabled(mIsValid);
            actionbar.setDisplayShowTitleEnabled(true);
        }
        setTitle(mIsValid ? "Profile Links" : "Add Your Profile Links");

        mLinksContainer = (ViewGroup) findViewById(R.id.credentials_container);
        updateLinks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without checking mIsValid, which is fine because the arrow only
        // appears when it is true.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mIsValid) {
            super.onBackPressed();
        }
    }

    private void updateLinks() {
        // Clearing first keeps rows from piling up, since the list is rebuilt after every add and
        // remove.
        mLinksContainer.removeAllViews();
        for (final UserLinkType type : UserLinkType.values()) {
            View row = getLayoutInflater().inflate(R.layout.list_item_credential, mLinksContainer, false);
            ((ImageView) row.findViewById(R.id.icon)).setImageResource(type.getDrawableResId());
            ((TextView) row.findViewById(R.id.name)).setText(type.getDisplayName());

            // A null result means the user has no link of this type, which gives the row an empty
            // URL and an "Add" button.
            final UserLink link = UserLink.getUserLinkByType(TroopMarket.getLoggedInUserId(), type);
            ((TextView) row.findViewById(R.id.url)).setText(link != null ? link.getLinkUrl() : "");
            Button button = (Button) row.findViewById(R.id.link_btn);
            button.setText(link != null ? "Remove" : "Add");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (link != null) {
                        // The redraw runs straight after the call; whether the removal worked is
                        // reported later in onRemoveUserLink.
                        TroopMarket.removeUserLinkByType(type);
                        updateLinks();
                    } else {
                        addLink(type);
                    }
                }
            });
            // Rows follow the order of UserLinkType.values(), which is the enum's declaration
            // order.
            mLinksContainer.addView(row);
        }
    }

    private void addLink(final UserLinkType type) {
        new MaterialDialog.Builder(this)
                .title(type.getDisplayName())
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI)
                .input("Link to your " + type.getDisplayName() + " profile", type.getDefaultUrl(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The typed text is passed on as it is; only the keyboard type hints at a
                        // URL.
                        TroopMarket.addUserLink(type, input.toString());
                        updateLinks();
                    }
                })
                .positiveText("Add")
                .negativeText("Cancel")
                .show();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddUserLink(AddUserLinkEvent event) {
        // A failure gives a toast in both modes; only a success in profile-creation mode moves on.
        if (!event.succeeded()) {
            AppHelpers.showToast("The link could not be saved");
        } else if (!mIsValid) {
            // The profile is complete once it has a link
            Intent intent = new Intent(this, DashboardActivity.class);
            // With CLEAR_TOP, a DashboardActivity already in the task is brought forward, and the
            // screens above it are closed, instead of a second one being started.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing keeps this screen off the back stack, so back from the dashboard does not
            // return here.
            finish();
        }
        // Reached on every branch, so the event is finished whatever the outcome.
        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRemoveUserLink(RemoveUserLinkEvent event) {
        if (!event.succeeded()) {
            AppHelpers.showToast("The link could not be removed");
        }
        // Reached on every branch; a successful removal needs nothing more, since the rows were
        // already redrawn.
        event.finish();
    }

    /**
     * This screen sends no HTTP requests; the event is only cleared.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHttpPost(HttpPostEvent event) {
        event.finish();
    }

    /**
     * This screen sends no HTTP requests; the event is only cleared.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHttpGet(HttpGetEvent event) {
        event.finish();
    }
}

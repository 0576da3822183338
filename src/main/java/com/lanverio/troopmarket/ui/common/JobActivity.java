/*
 * Shows one job's chat and a status dialog for the logged-in user. Most methods look the job up
 * again by the id taken from the launching intent. The chat stays disabled until the job's chat
 * state is initialized, either at once in onCreate or when a matching FetchJobInfoEvent arrives,
 * and the event handlers run only between onStart and onStop. Sending text or a picked file stores
 * a ChatEntry, passes it to TroopMarket.addJobChatEntry and refreshes the list. The
 * AddJobChatEntryEvent that follows starts the upload of any attached JobAsset. updateJobStatus
 * picks a dialog from the buyer and seller status strings and the user's role, and
 * onPrepareOptionsMenu derives the visible menu actions from the same statuses.
 */
package com.lanverio.troopmarket.ui.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.AddJobChatEntryEvent;
import com.lanverio.troopmarket.events.FetchJobInfoEvent;
import com.lanverio.troopmarket.events.JobChatEntryAddedEvent;
import com.lanverio.troopmarket.events.JobChatEntryChangedEvent;
import com.lanverio.troopmarket.events.JobChatEntryRemovedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.ChatEntry;
import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.models.JobAsset;
import com.lanverio.troopmarket.models.Listing;
import com.lanverio.troopmarket.ui.TroopMarketActivity;
import com.lanverio.troopmarket.ui.custom.MarginItemDecoration;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobActivity extends TroopMarketActivity implements
        FetchJobInfoEvent.OnEventListener,
        JobChatEntryAddedEvent.OnEventListener,
        JobChatEntryChangedEvent.OnEventListener,
        JobChatEntryRemovedEvent.OnEventListener,
        AddJobChatEntryEvent.OnEventListener {

    /**
     * Request codes for startActivityForResult, dispatched by the switch in onActivityResult. The
     * two values must stay distinct, or a file pick would be handled as a purchase result or the
     * reverse.
     */
    public static final int REQUEST_CODE_PURCHASE = 0;
    public static final int REQUEST_CODE_SELECT_FILE = 1;

    /**
     * Set once in onCreate from the "jobId" extra. Methods fetch the Job through this id on each
     * use, so a job missing from the local store turns most actions into no-ops.
     */
    private String mJobId;

    private ImageView mUserAvatar;
    private TextView mListingTitle;
    private TextView mUserName;

    private RecyclerView mChatRecyclerView;
    /**
     * Created only when the job is found in onCreate. updateChat checks this for null, and since
     * mChatLayoutManager is created in the same block, that check also covers the layout manager.
     */
    private JobChatAdapter mChatAdapter;
    private LinearLayoutManager mChatLayoutManager;

    private ProgressBar mChatLoadingProgress;
    private View mChatAddAssetButton;
    private EditText mChatInput;
    private View mChatButton;

    /**
     * The trimmed chat input, rewritten on every text change. It stays null until the user first
     * types. It is the text of both plain sends and file sends, so text typed before picking a
     * file goes out with that file.
     */
    private String mChatText;
    /**
     * Set true only in enableChat and never reset. onPrepareOptionsMenu uses it to enable the
     * profile and job actions.
     */
    private boolean mChatInitiated = false;

    /**
     * The currently built status dialog. updateJobStatus replaces it, and the archive buttons set
     * it back to null before the activity finishes.
     */
    private MaterialDialog mStatusDialog;

    private boolean mInLongClick = false;

    @Override
    public void onResume() {
        super.onResume();

        // The job can be missing if the id is not in the local store. In that case resume does
        // nothing beyond the superclass.
        Job j = Job.getById(mJobId);
        if (j != null) {
            // If the user cancelled the last dialog, it is not shown again on resume. Otherwise
            // the status dialog is rebuilt, and the menu is refreshed only when a dialog actually
            // ended up showing.
            if ((mStatusDialog == null || !mStatusDialog.isCancelled()) && updateJobStatus()) {
                invalidateOptionsMenu();
            }

            // An initialized chat hides the loading indicator. onCreate also enables the chat in
            // this state.
            if (mChatLoadingProgress != null && j.getChatState() == Job.CHAT_STATE_INITIALIZED) {
                mChatLoadingProgress.setVisibility(View.GONE);
            }

            // onPause sends "not typing" while text is pending, so this sends "typing" again when
            // the user returns with the text still in the box.
            if (mChatInput != null && !mChatInput.getText().toString().isEmpty()) {
                TroopMarket.editJobChatUserTyping(j, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The typing flag is cleared only for a logged-in user with a job found locally and
        // non-empty input, which mirrors the condition in onResume.
        if (TroopMarket.isLoggedIn()) {
            Job j = Job.getById(mJobId);
            if (j != null) {
                if (mChatInput != null && !mChatInput.getText().toString().isEmpty()) {
                    TroopMarket.editJobChatUserTyping(j, false);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing here, and unsubscribing in onStop, limits event delivery to the time the
        // activity is visible. Because the handlers are sticky, the latest sticky event of each
        // type is delivered again on each subscribe.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    public void onDestroy() {
        // Dismisses a showing dialog before destruction so its window is not left attached to a
        // finished activity.
        if (mStatusDialog != null && mStatusDialog.isShowing()) {
            mStatusDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);

        // Set Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The launching intent must carry extras with a "jobId" string. getExtras() returns null
        // when there are no extras at all, and this line would then throw.
        mJobId = getIntent().getExtras().getString("jobId");

        mUserAvatar = findViewById(R.id.other_user_avatar);
        mListingTitle = findViewById(R.id.listing_title);
        mUserName = findViewById(R.id.other_user_name);

        mChatRecyclerView = findViewById(R.id.chat_recyclerview);
        mChatLoadingProgress = findViewById(R.id.chat_loading);
        mChatAddAssetButton = findViewById(R.id.chat_add_asset);
        // Attaching files stays off until enableChat confirms the chat is initialized and the job
        // is not cancelled.
        mChatAddAssetButton.setEnabled(false);
        mChatInput = findViewById(R.id.chat_input);
        mChatButton = findViewById(R.id.chat_input_btn);
        // Sending stays off until the text watcher sees non-blank input.
        mChatButton.setEnabled(false);

        // Declared final so the text watcher below can capture it. The adapter, header and list
        // setup happen only when it is non-null, while the input listeners are attached either
        // way.
        final Job j = Job.getById(mJobId);
        if (j != null) {
            String avatar;
            // A null or empty avatar URL falls back to the app's small default avatar. Every
            // status dialog below repeats this same fallback.
            if (j.getOtherUserAvatarUrl() != null && !j.getOtherUserAvatarUrl().isEmpty()) {
                avatar = j.getOtherUserAvatarUrl();
            } else {
                avatar = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
            }
            ImageHelpers.displayAsset(this, mUserAvatar, avatar, "#FFFFFF", true);

            mListingTitle.setText(j.getListingTitle());
            mUserName.setText(j.getOtherUserName());
            mChatRecyclerView.addItemDecoration(new MarginItemDecoration(AppHelpers.dpToPx(16), AppHelpers.dpToPx(8), AppHelpers.dpToPx(16), AppHelpers.dpToPx(8)));
            mChatRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mChatLayoutManager = new LinearLayoutManager(this);
            // Stacking from the end keeps a short conversation pinned to the bottom, next to the
            // input, rather than to the top.
            mChatLayoutManager.setStackFromEnd(true);
            mChatRecyclerView.setLayoutManager(mChatLayoutManager);
            mChatAdapter = new JobChatAdapter(this, j);
            mChatAdapter.setOnItemClickListener(new JobChatAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final JobChatAdapter.JobChatViewHolder holder, View view) {
                    // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while a holder is
                    // being removed or awaiting layout, hence the >= 0 guard before reading the
                    // item.
                    int position = holder.getAdapterPosition();
                    if (position >= 0) {
                        mChatAdapter.getItem(position);
                    }
                }

                @Override
                public boolean onItemLongClick(final JobChatAdapter.JobChatViewHolder holder, View view) {
                    int position = holder.getAdapterPosition();
                    if (position >= 0) {
                        mChatAdapter.getItem(position);
                    }
                    return false;
                }
            });
            mChatRecyclerView.setAdapter(mChatAdapter);
        }

        mChatAddAssetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without READ_EXTERNAL_STORAGE, a rationale toast is shown only when the system
                // reports the user declined before, and permission is requested in every case.
                // With the permission, the picker opens directly.
                if (ContextCompat.checkSelfPermission(JobActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(JobActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AppHelpers.showToast("We need permission to access your media");
                    }
                    // The request code must match the case in onRequestPermissionsResult that
                    // opens the picker once permission is granted.
                    ActivityCompat.requestPermissions(
                            JobActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    selectFile();
                }
            }
        });

        mChatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only input count as empty. For example, "  " becomes
                // "", which sends "not typing" and disables the send button, while " hi " becomes
                // "hi" and enables it. A typing update is sent on every keystroke.
                mChatText = s.toString().trim();
                if (mChatText.isEmpty()) {
                    TroopMarket.editJobChatUserTyping(j, false);
                    mChatButton.setEnabled(false);
                } else {
                    TroopMarket.editJobChatUserTyping(j, true);
                    mChatButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the entry locally and lets ChatEntry.create return the stored copy, which
                // is what gets handed to addJobChatEntry.
                ChatEntry ce = ChatEntry.init();
                ce.setJobId(mJobId);
                ce.setText(mChatText);
                ce = ChatEntry.create(ce);
                TroopMarket.addJobChatEntry(ce);
                // Clearing the box fires onTextChanged with empty text, which resets mChatText to
                // "", sends "not typing" and disables the button again. updateChat then shows the
                // new entry without waiting for the added-entry event.
                mChatInput.setText("");
                updateChat();
            }
        });

        // Setup Chat
        if (j != null && mChatLoadingProgress != null) {
            // An initialized chat is enabled at once. An uninitialized one starts a fetch whose
            // result arrives in onFetchJob. Other states keep the indicator up and wait for that
            // event.
            if (j.getChatState() == Job.CHAT_STATE_INITIALIZED) {
                mChatLoadingProgress.setVisibility(View.GONE);
                enableChat();
                updateChat();
            } else {
                mChatLoadingProgress.setVisibility(View.VISIBLE);
                // Only NOT_INITIALIZED starts a fetch. Any other non-initialized state keeps the
                // progress indicator up and relies on onFetchJob to call enableChat.
                if (j.getChatState() == Job.CHAT_STATE_NOT_INITIALIZED) {
                    TroopMarket.fetchJobInfo(j.getId());
                }
            }
        }
    }

    /**
     * Reached from onCreate for an already initialized chat and from onFetchJob after a successful
     * fetch. It does nothing unless all four chat views exist. It marks the chat as initiated even
     * for a cancelled job, so the menu items still enable, but it leaves the input controls
     * disabled when either side has cancelled.
     */
    private void enableChat() {
        if (mChatLoadingProgress != null && mChatAddAssetButton != null && mChatInput != null && mChatButton != null) {
            mChatInitiated = true;

            mChatLoadingProgress.setVisibility(View.GONE);

            Job j = Job.getById(mJobId);
            if (j != null) {
                // Both status getters must return non-null strings here, because equals is called
                // on their results.
                if (!j.getBuyerStatus().equals("cancelled")
                        && !j.getSellerStatus().equals("cancelled")) {
                    mChatAddAssetButton.setEnabled(true);
                    mChatInput.setEnabled(true);
                    // The send button follows any text typed before initialization, for example a
                    // draft restored into the input, instead of being switched on unconditionally.
                    mChatButton.setEnabled(mChatText != null && !mChatText.isEmpty());
                }
            }

            // Rebuilds the menu so onPrepareOptionsMenu sees mChatInitiated as true and enables
            // the items it shows.
            invalidateOptionsMenu();
        }
    }

    /**
     * Reloads the job's entries from TroopMarket, hands them to the adapter, then auto-scrolls
     * only if the user is already near the bottom, so reading older messages is not interrupted.
     */
    public void updateChat() {
        if (mChatAdapter != null && mChatRecyclerView != null && mChatInput != null) {
            List<ChatEntry> chatEntries = TroopMarket.getJobChatEntries(mJobId);
            mChatAdapter.refresh(chatEntries);
            if (chatEntries != null) {
                if (!chatEntries.isEmpty()) {
                    int lastVisiblePosition = mChatLayoutManager.findLastVisibleItemPosition();
                    int visibleThreshold = 4;
                    // getItemCount() is read after refresh, so new entries count here. With 20
                    // items and last visible position 16, the gap is 4 and the list scrolls; at
                    // position 15 the gap is 5 and it does not. Before any layout, the last
                    // visible position is -1, so 3 items give a gap of 4 and scroll.
                    boolean shouldSmoothTo = ((mChatAdapter.getItemCount() - lastVisiblePosition) <= visibleThreshold);
                    if (shouldSmoothTo) {
                        mChatRecyclerView.smoothScrollToPosition(chatEntries.size() - 1);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a status dialog ends up showing. It is called from onResume, from the
     * accept, complete and review menu items, and again after each dialog action, so each action
     * immediately re-reads the job and swaps to the dialog for the new status.
     */
    public boolean updateJobStatus() {
        // Dismiss dialog if already showing
        if (mStatusDialog != null && mStatusDialog.isShowing()) {
            mStatusDialog.dismiss();
            mStatusDialog = null;
        }

        Job j = Job.getById(mJobId);
        if (j != null) {
            String buyerStatus = j.getBuyerStatus();
            String sellerStatus = j.getSellerStatus();

            // Branch order decides overlaps. "completed" on either side is checked before
            // "cancelled", so buyer "cancelled" with seller "completed" shows the completed
            // dialog. Initiated and started need both sides equal, so buyer "started" with seller
            // "initiated" matches nothing and returns false.
            if (buyerStatus.equals("initiated")
                    && sellerStatus.equals("initiated")) {
                return showJobInitiatedDialog(j);
            } else if (buyerStatus.equals("started")
                    && sellerStatus.equals("started")) {
                return showJobStartedDialog(j);
            } else if (sellerStatus.equals("completed")
                    || buyerStatus.equals("completed")) {
                return showJobCompletedDialog(j);
            } else if (buyerStatus.equals("cancelled")
                    || sellerStatus.equals("cancelled")) {
                return showJobCancelledDialog(j);
            }
        }
        return false;
    }

    /**
     * The buyer gets a waiting dialog with a refund button, and the seller gets accept and decline
     * buttons. A user who is neither party gets no new dialog, so the result reflects whatever
     * mStatusDialog already holds.
     */
    private boolean showJobInitiatedDialog(final Job job) {
        if (job.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())) {
            mStatusDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.layout_job_buyer_initiated_dialog, false)
                    .build();
            View v = mStatusDialog.getCustomView();
            if (v != null) {
                ImageView avatar = v.findViewById(R.id.user_avatar);
                String avatarUrl;
                if (job.getOtherUserAvatarUrl() != null && !job.getOtherUserAvatarUrl().isEmpty()) {
                    avatarUrl = job.getOtherUserAvatarUrl();
                } else {
                    avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                }
                ImageHelpers.displayAsset(this, avatar, avatarUrl, "#FFFFFF", true);
                TextView heading = v.findViewById(R.id.heading);
                if (heading != null) {
                    heading.setText("Waiting on " + job.getOtherUserName() + " to accept the job");
                }
                TextView subheading = v.findViewById(R.id.subheading);
                if (subheading != null) {
                    subheading.setText(job.getOtherUserName() + " has 24 hours to respond. If not the job will be canceled.");
                }
                View refundBtn = v.findViewById(R.id.refund_btn);
                refundBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels the job, then re-runs updateJobStatus, which dismisses this
                        // dialog and shows whatever the locally stored status now calls for.
                        TroopMarket.cancelJob(job);
                        updateJobStatus();
                    }
                });

                mStatusDialog.show();
            }
        } else if (job.getSellerUserId().equals(TroopMarket.getLoggedInUserId())) {
            mStatusDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.layout_job_seller_initiated_dialog, false)
                    .build();
            View v = mStatusDialog.getCustomView();
            if (v != null) {
                ImageView avatar = v.findViewById(R.id.user_avatar);
                String avatarUrl;
                if (job.getOtherUserAvatarUrl() != null && !job.getOtherUserAvatarUrl().isEmpty()) {
                    avatarUrl = job.getOtherUserAvatarUrl();
                } else {
                    avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                }
                ImageHelpers.displayAsset(this, avatar, avatarUrl, "#FFFFFF", true);
                TextView heading = v.findViewById(R.id.heading);
                if (heading != null) {
                    heading.setText(job.getOtherUserName() + " has purchased your service");
                }
                TextView subheading = v.findViewById(R.id.subheading);
                if (subheading != null) {
                    subheading.setText("Respond within 24 hours to confirm purchase and accept their job");
                }
                View acceptBtn = v.findViewById(R.id.accept_btn);
                acceptBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting starts the job. The follow-up updateJobStatus shows the
                        // started dialog if both statuses now read "started".
                        TroopMarket.startJob(job);
                        updateJobStatus();
                    }
                });
                View declineBtn = v.findViewById(R.id.decline_btn);
                declineBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TroopMarket.cancelJob(job);
                        updateJobStatus();
                    }
                });

                mStatusDialog.show();
            }
        }

        // Reports whether the dialog really became visible. It is false when the custom view was
        // missing or the user matched neither role.
        return mStatusDialog != null && mStatusDialog.isShowing();
    }

    /**
     * The buyer only gets a button that closes the dialog and returns to the chat. The seller also
     * gets a complete button, which calls completeJob and re-evaluates the status.
     */
    private boolean showJobStartedDialog(final Job job) {
        if (job.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())) {
            mStatusDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.layout_job_buyer_started_dialog, false)
                    .build();
            View v = mStatusDialog.getCustomView();
            if (v != null) {
                ImageView avatar = v.findViewById(R.id.user_avatar);
                String avatarUrl;
                if (job.getOtherUserAvatarUrl() != null && !job.getOtherUserAvatarUrl().isEmpty()) {
                    avatarUrl = job.getOtherUserAvatarUrl();
                } else {
                    avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                }
                ImageHelpers.displayAsset(this, avatar, avatarUrl, "#FFFFFF", true);
                TextView heading = v.findViewById(R.id.heading);
                if (heading != null) {
                    heading.setText(job.getOtherUserName() + " is working on your job");
                }
                View chatBtn = v.findViewById(R.id.chat_btn);
                chatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refers to the field rather than a local, so it closes whichever dialog
                        // mStatusDialog holds when the button is tapped.
                        mStatusDialog.dismiss();
                    }
                });

                mStatusDialog.show();
            }
        } else if (job.getSellerUserId().equals(TroopMarket.getLoggedInUserId())) {
            mStatusDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.layout_job_seller_started_dialog, false)
                    .build();
            View v = mStatusDialog.getCustomView();
            if (v != null) {
                ImageView avatar = v.findViewById(R.id.user_avatar);
                String avatarUrl;
                if (job.getOtherUserAvatarUrl() != null && !job.getOtherUserAvatarUrl().isEmpty()) {
                    avatarUrl = job.getOtherUserAvatarUrl();
                } else {
                    avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                }
                ImageHelpers.displayAsset(this, avatar, avatarUrl, "#FFFFFF", true);
                TextView heading = v.findViewById(R.id.heading);
                if (heading != null) {
                    heading.setText(job.getOtherUserName() + " is waiting for you to complete this job. If you are done, please press 'Complete' below.");
                }
                View completeBtn = v.findViewById(R.id.complete_btn);
                completeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TroopMarket.completeJob(job);
                        updateJobStatus();
                    }
                });
                View chatBtn = v.findViewById(R.id.chat_btn);
                chatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStatusDialog.dismiss();
                    }
                });

                mStatusDialog.show();
            }
        }

        return mStatusDialog != null && mStatusDialog.isShowing();
    }

    /**
     * This runs when either side reports completion. While the buyer has not completed, the buyer
     * gets the review dialog and the seller a waiting notice. In every other case, for example
     * when the buyer has completed or the user is neither party, everyone gets the final summary
     * with an archive button.
     */
    private boolean showJobCompletedDialog(final Job job) {
        if (job.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())
                && !job.getBuyerStatus().equals("completed")) {
            mStatusDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.layout_job_buyer_completed_dialog, false)
                    .build();
            View v = mStatusDialog.getCustomView();
            if (v != null) {
                ImageView avatar = v.findViewById(R.id.user_avatar);
                String avatarUrl;
                if (job.getOtherUserAvatarUrl() != null && !job.getOtherUserAvatarUrl().isEmpty()) {
                    avatarUrl = job.getOtherUserAvatarUrl();
                } else {
                    avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                }
                ImageHelpers.displayAsset(this, avatar, avatarUrl, "#FFFFFF", true);
                TextView heading = v.findViewById(R.id.heading);
                if (heading != null) {
                    heading.setText(job.getOtherUserName() + " has completed your job");
                }
                TextView subheading = v.findViewById(R.id.subheading);
                if (subheading != null) {
                    subheading.setText("Please leave a review, or if not satisfied you have 48 hours to request a refund.");
                }

                final RatingBar ratingBar = v.findViewById(R.id.rating);
                final EditText reviewInput = v.findViewById(R.id.review_input);

                View submitBtn = v.findViewById(R.id.submit_btn);
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rating bar may give fractional stars, which are rounded to an int
                        // before sending. For example, 3.5 becomes 4 and 2.4 becomes 2. The review
                        // text is trimmed, so blank input is sent as "".
                        int rating = Math.round(ratingBar.getRating());
                        String review = reviewInput.getText().toString().trim();
                        TroopMarket.reviewJob(job, rating, review);
                        updateJobStatus();
                    }
                });

                mStatusDialog.show();
            }
        } else if (job.getSellerUserId().equals(TroopMarket.getLoggedInUserId())
                   && !job.getBuyerStatus().equals("completed")) {
            mStatusDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.layout_job_seller_completed_dialog, false)
                    .build();
            View v = mStatusDialog.getCustomView();
            if (v != null) {
                ImageView avatar = v.findViewById(R.id.user_avatar);
                String avatarUrl;
                if (job.getOtherUserAvatarUrl() != null && !job.getOtherUserAvatarUrl().isEmpty()) {
                    avatarUrl = job.getOtherUserAvatarUrl();
                } else {
                    avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                }
                ImageHelpers.displayAsset(this, avatar, avatarUrl, "#FFFFFF", true);
                TextView heading = v.findViewById(R.id.heading);
                if (heading != null) {
                    heading.setText("Job complete! Waiting on " + job.getOtherUserName() + " to leave a review.");
                }
                View chatBtn = v.findViewById(R.id.chat_btn);
                chatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStatusDialog.dismiss();
                    }
                });

                mStatusDialog.show();
            }
        } else {
            mStatusDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.layout_job_completed_dialog, false)
                    .build();
            View v = mStatusDialog.getCustomView();
            if (v != null) {
                ImageView avatar = v.findViewById(R.id.user_avatar);
                String avatarUrl;
                if (job.getOtherUserAvatarUrl() != null && !job.getOtherUserAvatarUrl().isEmpty()) {
                    avatarUrl = job.getOtherUserAvatarUrl();
                } else {
                    avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                }
                ImageHelpers.displayAsset(this, avatar, avatarUrl, "#FFFFFF", true);
                String date;
                // Prefers the buyer's completion time and falls back to the job's last update
                // time. The pattern gives an abbreviated month, a two-digit day and a four-digit
                // year.
                if (job.getBuyerCompletedAt() != null) {
                    date = DateFormat.format("MMM dd, yyyy", job.getBuyerCompletedAt()).toString();
                } else {
                    date = DateFormat.format("MMM dd, yyyy", job.getUpdatedAt()).toString();
                }
                TextView heading = v.findViewById(R.id.heading);
                if (heading != null) {
                    heading.setText("This job was completed on " + date + ".");
                }
                View chatBtn = v.findViewById(R.id.chat_btn);
                chatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStatusDialog.dismiss();
                    }
                });
                View archiveBtn = v.findViewById(R.id.archive_btn);
                archiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Archives the job, then clears mStatusDialog so onDestroy finds nothing
                        // left to dismiss, and closes the screen.
                        TroopMarket.archiveJob(job);
                        if (mStatusDialog != null) {
                            mStatusDialog.dismiss();
                            mStatusDialog = null;
                        }
                        finishJob();
                    }
                });

                mStatusDialog.show();
            }
        }

        return mStatusDialog != null && mStatusDialog.isShowing();
    }

    /**
     * Unlike the other dialogs, this one is built for any user without a role check. It returns
     * true without checking isShowing, so onResume invalidates the menu even if the custom view
     * was missing.
     */
    private boolean showJobCancelledDialog(final Job job) {
        mStatusDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.layout_job_cancelled_dialog, false)
                .build();
        View v = mStatusDialog.getCustomView();
        if (v != null) {
            ImageView avatar = v.findViewById(R.id.user_avatar);
            String avatarUrl;
            if (job.getOtherUserAvatarUrl() != null && !job.getOtherUserAvatarUrl().isEmpty()) {
                avatarUrl = job.getOtherUserAvatarUrl();
            } else {
                avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
            }
            ImageHelpers.displayAsset(this, avatar, avatarUrl, "#FFFFFF", true);
            String date;
            // The date comes from the first timestamp that is set, in this order: buyer cancelled,
            // seller cancelled, then the job's last update.
            if (job.getBuyerCancelledAt() != null) {
                date = DateFormat.format("MMM dd, yyyy", job.getBuyerCancelledAt()).toString();
            } else if (job.getSellerCancelledAt() != null){
                date = DateFormat.format("MMM dd, yyyy", job.getSellerCancelledAt()).toString();
            } else {
                date = DateFormat.format("MMM dd, yyyy", job.getUpdatedAt()).toString();
            }

            TextView heading = v.findViewById(R.id.heading);
            if (heading != null) {
                heading.setText("This job was cancelled on " + date + ".");
            }
            View archiveBtn = v.findViewById(R.id.archive_btn);
            archiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TroopMarket.archiveJob(job);
                    if (mStatusDialog != null) {
                        mStatusDialog.dismiss();
                        mStatusDialog = null;
                    }
                    finishJob();
                }
            });

            mStatusDialog.show();
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.job, menu);

        return true;
    }

    /**
     * When the job is missing locally, every action stays hidden. Each action is visible only for
     * the matching role and status pair, and stays disabled until the chat is initiated.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Job j = Job.getById(mJobId);

        MenuItem profile = menu.findItem(R.id.menu_profile);
        // The profile item is always visible and becomes usable once the chat is initiated.
        profile.setEnabled(mChatInitiated);

        MenuItem listing = menu.findItem(R.id.menu_listing);
        // The listing item is always hidden, so openListing is not reachable from this menu.
        listing.setVisible(false);

        // Purchase
        MenuItem purchase = menu.findItem(R.id.menu_purchase);
        boolean showPurchase = false;
        // Purchase is offered only to the buyer while both sides are still "potential".
        if (j != null && j.getSellerStatus().equals("potential")
                && j.getBuyerStatus().equals("potential")) {
            if (j.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())) {
                showPurchase = true;
            }
        }
        if (showPurchase) {
            purchase.setVisible(true);
            purchase.setEnabled(mChatInitiated);
        }
        else {
            purchase.setVisible(false);
        }

        // Accept
        MenuItem accept = menu.findItem(R.id.menu_accept);
        boolean showAccept = false;
        // Accept is offered only to the seller while both sides are "initiated".
        if (j != null && j.getSellerStatus().equals("initiated")
                && j.getBuyerStatus().equals("initiated")) {
            if (j.getSellerUserId().equals(TroopMarket.getLoggedInUserId())) {
                showAccept = true;
            }
        }
        if (showAccept) {
            accept.setVisible(true);
            accept.setEnabled(mChatInitiated);
        }
        else {
            accept.setVisible(false);
        }

        // Complete
        MenuItem complete = menu.findItem(R.id.menu_complete);
        boolean showComplete = false;
        // Complete is offered only to the seller while both sides are "started".
        if (j != null && j.getSellerStatus().equals("started")
                && j.getBuyerStatus().equals("started")) {
            if (j.getSellerUserId().equals(TroopMarket.getLoggedInUserId())) {
                showComplete = true;
            }
        }
        if (showComplete) {
            complete.setVisible(true);
            complete.setEnabled(mChatInitiated);
        }
        else {
            complete.setVisible(false);
        }

        // Review
        MenuItem review = menu.findItem(R.id.menu_review);
        boolean showReview = false;
        // Review is offered to the buyer after the seller has completed and until the buyer has.
        // For example, seller "completed" with buyer "started" shows it, while both "completed"
        // hides it.
        if (j != null && j.getSellerStatus().equals("completed")
                && !j.getBuyerStatus().equals("completed")) {
            if (j.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())) {
                showReview = true;
            }
        }
        if (showReview) {
            review.setVisible(true);
            review.setEnabled(mChatInitiated);
        }
        else {
            review.setVisible(false);
        }

        // Returns the superclass result so its own menu preparation still runs after these items
        // are set.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation finishes the same way as Back, through finishJob.
                finishJob();
                return true;
            case R.id.menu_purchase:
                purchaseListing();
                return true;
            case R.id.menu_accept:
                // Accept, complete and review perform no action here. They re-open the status
                // dialog, whose buttons carry out the action.
                updateJobStatus();
                return true;
            case R.id.menu_complete:
                updateJobStatus();
                return true;
            case R.id.menu_review:
                updateJobStatus();
                return true;
            case R.id.menu_profile:
                openProfile();
                return true;
            case R.id.menu_listing:
                openListing();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void openProfile() {
        Job j = Job.getById(mJobId);
        if (j != null) {
            Intent i = new Intent(this, ProfileActivity.class);
            // The other party's id is derived from the job by Job.getOtherUserId, relative to the
            // logged-in user.
            i.putExtra("userId", Job.getOtherUserId(j));
            startActivity(i);
        }
    }

    public void openListing() {
        Job j = Job.getById(mJobId);
        if (j != null) {
            Intent i = new Intent(this, ListingActivity.class);
            i.putExtra("listingId", j.getListingId());
            startActivity(i);
        }
    }

    /**
     * The listing must be in the local store. If it is missing, or the user cannot purchase it,
     * the same "Insufficient funds" snackbar is shown.
     */
    public void purchaseListing() {
        Job j = Job.getById(mJobId);
        if (j != null) {
            String listingId = j.getListingId();
            Listing l = Listing.getById(listingId);
            if (l != null && TroopMarket.canLoggedInUserPurchase(l)) {
                Intent i = new Intent(this, PurchaseListingActivity.class);
                i.putExtra("listingId", listingId);
                // The result comes back to onActivityResult under REQUEST_CODE_PURCHASE, where it
                // is currently ignored.
                startActivityForResult(i, REQUEST_CODE_PURCHASE);
            } else {
                AppHelpers.showSnackbar(findViewById(R.id.coordinator),
                        "Insufficient funds");
            }
        }
    }

    private void selectFile() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type and a single item. CATEGORY_OPENABLE limits the picker to content
        // that can be opened as a stream through the content resolver.
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(i, REQUEST_CODE_SELECT_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_READ_EXTERNAL_STORAGE:
                // The grant array can be empty when the request is interrupted, which is why the
                // length is checked before the first result is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectFile();
                } else {
                    AppHelpers.showToast("Permission Denied: Cannot access media");
                }
                break;
            // A granted download permission starts nothing here, and only a denial shows a toast.
            case PERMISSION_REQUEST_DOWNLOAD:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Do nothing
                } else {
                    AppHelpers.showToast("Permission Denied: Cannot access downloads");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PURCHASE:
                break;
            case REQUEST_CODE_SELECT_FILE:
                // A cancelled pick ends here with nothing saved. RESULT_OK is taken to mean data
                // is non-null.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        JobAsset ja = JobAsset.init();
                        // The content resolver may return null for an unknown type. That null then
                        // flows into setMimeType, isImage and getAssetTypeFromMimeType.
                        String mimeType = getContentResolver().getType(uri);
                        ja.setMimeType(mimeType);

                        if (JobAsset.isImage(mimeType)) {
                            Bitmap bm = null;
                            try {
                                // Decodes the whole image only to read its size and dominant
                                // color. On an IOException, bm stays null, so those fields stay
                                // unset and the asset is still saved.
                                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (bm != null) {
                                ja.setImageColor(ImageHelpers.getBitmapDominantHexColor(bm));
                                ja.setImageWidth(bm.getWidth());
                                ja.setImageHeight(bm.getHeight());
                            }
                        }

                        ja.setAssetType(JobAsset.getAssetTypeFromMimeType(mimeType).getType());
                        ja.setLocalUri(uri.toString());

                        // Name and size are copied only when present in the returned map. The
                        // "fileSize" value must be a Long for the cast to succeed.
                        HashMap<String, Object> fileInfo = ImageHelpers.getFileInfoFromUri(uri);

                        if (fileInfo.containsKey("fileName")) {
                            ja.setFileName((String) fileInfo.get("fileName"));
                        }

                        if (fileInfo.containsKey("fileSize")) {
                            ja.setStorageSize((Long) fileInfo.get("fileSize"));
                        }

                        ja.setJobId(mJobId);
                        // The stored copy returned by create supplies the id that links the chat
                        // entry to this asset.
                        JobAsset savedJobAsset = JobAsset.create(ja);

                        ChatEntry ce = ChatEntry.init();
                        ce.setJobAssetId(savedJobAsset.getId());
                        ce.setJobId(mJobId);
                        // Sends the text currently in the input together with the file, then
                        // clears the input like a normal send. The upload itself starts later, in
                        // onAddJobChatEntry.
                        ce.setText(mChatText);
                        ce = ChatEntry.create(ce);
                        TroopMarket.addJobChatEntry(ce);
                        mChatInput.setText("");
                        updateChat();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishJob();
    }

    public void finishJob() {
        // Finishes with the activity's return transition, so any shared-element transition used to
        // open this screen plays in reverse.
        supportFinishAfterTransition();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFetchJob(FetchJobInfoEvent event) {
        // Only a successful fetch for this screen's job enables the chat. event.finish() runs on
        // every path, including failures and events for other jobs.
        if (event.succeeded()) {
            String jobId = event.getJobId();
            // getJobId() must be non-null here, because equals is called on it without a check.
            if (jobId.equals(mJobId)) {
                enableChat();
                updateChat();
            }
        }
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onJobChatEntryAdded(JobChatEntryAddedEvent event) {
        if (event.succeeded()) {
            String jobId = event.getJobId();
            if (jobId.equals(mJobId)) {
                // Reloads the list with auto-scroll, then clears the job's unread count, because
                // the entry arrived while this screen was visible.
                updateChat();

                Job j = Job.getById(mJobId);
                if (j != null) {
                    TroopMarket.clearJobUnreadCount(j);
                }
            }
        }
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onJobChatEntryChanged(JobChatEntryChangedEvent event) {
        if (event.succeeded()) {
            String jobId = event.getJobId();
            if (jobId.equals(mJobId)) {
                if (mChatAdapter != null) {
                    // Rebinds the adapter's current items without re-reading entries through
                    // getJobChatEntries and without auto-scrolling.
                    mChatAdapter.notifyDataSetChanged();
                }
            }
        }
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onJobChatEntryRemoved(JobChatEntryRemovedEvent event) {
        if (event.succeeded()) {
            String jobId = event.getJobId();
            if (jobId.equals(mJobId)) {
                updateChat();
            }
        }
        event.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAddJobChatEntry(AddJobChatEntryEvent event) {
        if (event.succeeded()) {
            String jobId = event.getJobId();
            // The job id and the chat entry id are both null-checked here, unlike in the other
            // handlers.
            if (jobId != null) {
                if (jobId.equals(mJobId)) {
                    String chatEntryId = event.getChatEntryId();
                    if (chatEntryId != null) {
                        ChatEntry ce = ChatEntry.getById(chatEntryId);
                        if (ce != null) {
                            String jobAssetId = ce.getJobAssetId();
                            // Only entries that carry an attached JobAsset start an upload.
                            // Text-only entries from the send button stop here, so the file flow
                            // is: stored asset, chat entry, add event, then upload.
                            if (jobAssetId != null) {
                                TroopMarket.uploadJobAsset(jobAssetId);
                            }
                        }
                    }
                }
            }
        }

        event.finish();
    }
}

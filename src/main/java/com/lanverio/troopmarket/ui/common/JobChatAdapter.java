/*
 * Shows a job's chat entries in a RecyclerView and splits rows by whether the entry's user id
 * equals the logged-in user id. Own messages get the self layout with a plain holder, and all
 * others get a layout with an avatar, held by the avatar holder. onCreateViewHolder picks the
 * layout and holder from getItemViewType, and onBindViewHolder casts back to the avatar holder for
 * the same type, so the two must stay in step. refresh swaps the whole list and redraws it, and
 * clicks and long clicks on any row go to the one listener set on the adapter.
 */
package com.lanverio.troopmarket.ui.common;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.ChatEntry;
import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.models.JobAsset;

import java.util.List;

public class JobChatAdapter
        extends RecyclerView.Adapter<JobChatAdapter.JobChatViewHolder> {

    /**
     * View type codes. Only TYPE_NORMAL rows get a holder with an avatar.
     */
    private static final int TYPE_SELF = 0;
    private static final int TYPE_NORMAL = 1;

    private Activity mActivity;
    private Job mJob;
    private List<ChatEntry> mEntries;

    public interface OnItemClickListener {
        void onItemClick(JobChatViewHolder holder, View view);
        boolean onItemLongClick(JobChatViewHolder holder, View view);
    }

    private OnItemClickListener mItemClickListener;

    /**
     * Leaves mEntries null, so the item count stays 0 until refresh; RecyclerView asks only for
     * positions below that count, so getItemId and getItemViewType are not reached while the list
     * is null.
     */
    JobChatAdapter(Activity activity, Job job) {
        mActivity = activity;
        mJob = job;
        // Stable ids let RecyclerView keep rows matched to entries across notifyDataSetChanged.
        setHasStableIds(true);
    }

    public JobChatAdapter(Activity activity,
                          Job job,
                          List<ChatEntry> entries) {
        mActivity = activity;
        mJob = job;
        mEntries = entries;
        setHasStableIds(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Keeps the given list reference as is; notifyDataSetChanged rebinds every visible row and
     * re-reads ids and view types.
     */
    public void refresh(List<ChatEntry> entries) {
        mEntries = entries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mEntries != null ? mEntries.size() : 0;
    }

    /**
     * Returns null only when no list is set; an out-of-range position still throws from List.get.
     */
    public ChatEntry getItem(int position) {
        return mEntries != null ? mEntries.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the entry id's hashCode widened to long.
        return mEntries.get(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // If getLoggedInUserId returns null, equals gives false, so every row becomes TYPE_NORMAL.
        boolean self = mEntries
                .get(position)
                .getUserId()
                .equals(TroopMarket.getLoggedInUserId());
        return self ? TYPE_SELF : TYPE_NORMAL;
    }

    @Override
    @NonNull
    public JobChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        JobChatViewHolder holder;
        if (viewType == TYPE_SELF) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_job_chat_self, parent, false);
            holder = new JobChatViewHolder(view);
        } else {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_job_chat, parent, false);
            // Only non-self rows get the avatar holder, which the cast in onBindViewHolder depends
            // on.
            holder = new JobChatAvatarViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull JobChatViewHolder holder, int position) {
        ChatEntry entry = getItem(position);
        if (entry != null) {
            if (getItemViewType(position) == TYPE_NORMAL) {
                JobChatAvatarViewHolder h = (JobChatAvatarViewHolder) holder;
                String avatarUrl;
                // Falls back to the small default avatar when there is no job or its other-user
                // avatar URL is null or empty.
                if (mJob != null
                        && mJob.getOtherUserAvatarUrl() != null
                        && !mJob.getOtherUserAvatarUrl().isEmpty())
                    avatarUrl = mJob.getOtherUserAvatarUrl();
                else
                    avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                ImageHelpers.displayAsset(mActivity, h.avatar, avatarUrl, "#FFFFFF", true);
            }

            // A null text becomes empty so that trim and the emptiness check below don't throw;
            // that check uses the untrimmed text, so whitespace-only text stays visible but blank.
            String text = entry.getText() != null ? entry.getText() : "";
            holder.text.setText(text.trim());
            // Resets visibility because a recycled holder may have hidden the text for an earlier
            // attachment-only entry.
            holder.text.setVisibility(View.VISIBLE);
            holder.time.setText(AppHelpers.getDateFormat(entry.getCreatedAt()));

            // Hides both containers first so a recycled holder never keeps the previous entry's
            // attachment; at most one is shown again below.
            holder.imageContainer.setVisibility(View.GONE);
            holder.fileContainer.setVisibility(View.GONE);

            if (entry.getJobAssetId() != null && !entry.getJobAssetId().isEmpty()) {
                // If no asset is found for the id, both containers stay hidden.
                JobAsset asset = JobAsset.getById(entry.getJobAssetId());
                if (asset != null) {
                    if (JobAsset.isImage(asset)) {
                        holder.imageContainer.setVisibility(View.VISIBLE);
                        String url = JobAsset.getImageUrl(asset, AssetCut.MEDIUM);
                        ImageHelpers.displayAsset(mActivity,
                                holder.image, url, asset.getImageColor(), false, 0, false);
                    } else {
                        holder.fileContainer.setVisibility(View.VISIBLE);
                        holder.fileName.setText(asset.getFileName());
                        holder.fileSize.setText(AppHelpers.bytesToString(asset.getStorageSize()));
                    }
                }

                // Text is hidden only when an asset id is set, even if the lookup failed. For
                // example, an entry with asset id set and null text shows no text at all, while
                // empty text without an asset id keeps an empty visible text view.
                if (text.isEmpty()) {
                    holder.text.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Base holder for both layouts, so each layout needs every view id looked up here.
     */
    public class JobChatViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private TextView text;
        private TextView time;
        private View imageContainer;
        private ImageView image;
        private View fileContainer;
        private TextView fileName;
        private TextView fileSize;

        JobChatViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
            time = view.findViewById(R.id.time);
            imageContainer = view.findViewById(R.id.image_container);
            image = view.findViewById(R.id.image);
            fileContainer = view.findViewById(R.id.file_container);
            fileName = view.findViewById(R.id.file_name);
            fileSize = view.findViewById(R.id.file_size);

            // The whole row is clickable, and the holder passes itself so the listener can get the
            // position or entry.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(this, view);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The long click counts as handled only when a listener is set and it returns true.
            return mItemClickListener != null &&
                    mItemClickListener.onItemLongClick(this, view);
        }
    }

    public class JobChatAvatarViewHolder extends JobChatViewHolder {

        private ImageView avatar;

        JobChatAvatarViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
        }
    }
}

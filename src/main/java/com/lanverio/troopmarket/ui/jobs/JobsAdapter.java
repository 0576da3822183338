package com.lanverio.troopmarket.ui.jobs;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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
import com.lanverio.troopmarket.models.Job;

import java.util.List;

/**
 * Rows for a job list. Item ids are derived from job ids, so rows keep their identity across
 * refreshes.
 */
public class JobsAdapter extends RecyclerView.Adapter<JobsAdapter.JobViewHolder> {

    private Fragment mFragment;

    private List<Job> mJobs;

    private Rect mOffsetRect;

    private OnItemClickListener mItemClickListener;

    public JobsAdapter(Fragment fragment) {
        mFragment = fragment;

        // Stable ids let DefaultItemAnimator match rows across notifyDataSetChanged calls.
        setHasStableIds(true);
    }

    JobsAdapter(Fragment fragment, List<Job> jobs) {
        mFragment = fragment;
        mJobs = jobs;

        setHasStableIds(true);
    }

    public void setOffsetRect(Rect offsetRect) {
        mOffsetRect = offsetRect;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list reference rather than a copy. A null list shows as empty.
     */
    public void refresh(List<Job> jobs) {
        mJobs = jobs;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (mJobs != null) ? mJobs.size() : 0;
    }

    public Job getItem(int position) {
        // Null when no list is set. A position outside the list throws from List.get.
        return (mJobs != null) ? mJobs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Only called for positions below getItemCount, which is 0 when mJobs is null. The id is
        // the hash of the job id.
        return mJobs.get(position).getId().hashCode();
    }

    @Override
    @NonNull
    public JobViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_job, viewGroup, false);

        // Padding is applied only when a row is created, so setOffsetRect must be called before
        // rows exist. Later calls affect only new rows.
        if (mOffsetRect != null) {
            view.setPadding(mOffsetRect.left, mOffsetRect.top, mOffsetRect.right, mOffsetRect.bottom);
        }

        return new JobViewHolder(view, (RecyclerView) viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull JobViewHolder holder, int position) {
        Job job = getItem(position);

        if (job != null) {
            // A job cancelled by either side is dimmed to 60%. Both branches set alpha because
            // holders are recycled between jobs.
            if (job.getBuyerStatus().equals("cancelled") || job.getSellerStatus().equals("cancelled")) {
                holder.itemView.setAlpha(0.6f);
            }
            else {
                holder.itemView.setAlpha(1.0f);
            }

            String avatarUrl;

            // A null or empty avatar URL falls back to the default small avatar.
            if (job.getOtherUserAvatarUrl() != null && !job.getOtherUserAvatarUrl().isEmpty()) {
                avatarUrl = job.getOtherUserAvatarUrl();
            }
            else {
                avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
            }

            ImageHelpers.displayAsset(mFragment, holder.image, avatarUrl, "#FFFFFF", true);

            holder.title.setText(job.getListingTitle().trim());

            String subtitle = job.getOtherUserName();

            // A missing other-user name hides the subtitle rather than leaving a recycled value.
            if (subtitle != null && !subtitle.isEmpty()) {
                holder.subtitle.setText(subtitle.trim());
                holder.subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }

            holder.time.setText(AppHelpers.getDateFormat(job.getUserJobUpdatedAt()));

            // Only a marker is shown; the count value itself is not displayed.
            if (job.getUnreadCount() > 0) {
                holder.unreadCount.setVisibility(View.VISIBLE);
            } else {
                holder.unreadCount.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(JobViewHolder holder, View v);

        boolean onItemLongClick(JobViewHolder holder, View v);

    }

    public class JobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        RecyclerView recyclerView;

        private ImageView image;
        private TextView title;
        private TextView subtitle;
        private TextView time;
        private View unreadCount;

        JobViewHolder(View view, RecyclerView recyclerView) {
            super(view);

            this.recyclerView = recyclerView;

            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            time = (TextView) view.findViewById(R.id.time);
            unreadCount = view.findViewById(R.id.unread_count);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(this, v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long click is consumed only when a listener exists and returns true.
            return mItemClickListener != null && mItemClickListener.onItemLongClick(this, v);
        }
    }
}

/*
 * RecyclerView adapter that shows endorsements, one row each with an avatar, a name and the
 * trimmed text. Each of the four constructors stores either an Activity or a Fragment as the
 * context for image loading, and some also take the first list. refresh replaces the list and
 * remove deletes one row. mEndorsed decides whether rows show the recipient's details or the
 * endorsement's own user details. Row and avatar clicks, and long clicks on the row, are passed to
 * one optional OnItemClickListener.
 */
package com.lanverio.troopmarket.ui.common;

import android.app.Activity;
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
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.Endorsement;

import java.util.List;

public class EndorsementsAdapter extends RecyclerView.Adapter<EndorsementsAdapter.EndorsementViewHolder> {
    private List<Endorsement> mEndorsements;
    private OnItemClickListener mItemClickListener;
    /**
     * True makes rows show the getToUser* name and avatar, false the getUser* ones. It is read
     * only in onBindViewHolder, so it affects rows bound after it is set.
     */
    private boolean mEndorsed = false;
    /**
     * Depending on the constructor, only one of mActivity and mFragment is set; binding uses the
     * activity when present.
     */
    private Activity mActivity;
    private Fragment mFragment;

    public interface OnItemClickListener {
        void onItemClick(EndorsementViewHolder holder, View view);

        boolean onItemLongClick(EndorsementViewHolder holder, View view);
    }

    public class EndorsementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView avatar;
        private TextView name, text;
        RecyclerView recyclerView;

        EndorsementViewHolder(View itemView, RecyclerView recyclerView) {
            super(itemView);
            this.recyclerView = recyclerView;
            avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            name = (TextView) itemView.findViewById(R.id.user_name);
            text = (TextView) itemView.findViewById(R.id.endorsement_text);

            // The avatar and the whole row both report onItemClick; the listener tells them apart
            // by the view argument.
            avatar.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(this, v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long click counts as handled only when a listener exists and returns true.
            return mItemClickListener != null && mItemClickListener.onItemLongClick(this, v);
        }
    }

    EndorsementsAdapter(Activity activity) {
        this.mActivity = activity;
        // Stable ids come from getItemId, which hashes the endorsement id.
        this.setHasStableIds(true);
    }

    public EndorsementsAdapter(Activity activity, List<Endorsement> endorsements) {
        this.mActivity = activity;
        this.mEndorsements = endorsements;
        this.setHasStableIds(true);
    }

    public EndorsementsAdapter(Fragment fragment) {
        this.mFragment = fragment;
        this.setHasStableIds(true);
    }

    public EndorsementsAdapter(Fragment fragment, List<Endorsement> endorsements) {
        this.mFragment = fragment;
        this.mEndorsements = endorsements;
        this.setHasStableIds(true);
    }

    void setEndorsed(boolean val) {
        this.mEndorsed = val;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void refresh(List<Endorsement> endorsements) {
        this.mEndorsements = endorsements;
        notifyDataSetChanged();
    }

    /**
     * Removes from the same list object passed to the constructor or to refresh, so the caller's
     * list changes too. notifyItemRemoved updates just that row instead of rebinding all of them.
     */
    public void remove(int position) {
        mEndorsements.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return mEndorsements != null ? mEndorsements.size() : 0;
    }

    public Endorsement getItem(int position) {
        return mEndorsements != null ? mEndorsements.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash code of the endorsement's id.
        return mEndorsements.get(position).getId().hashCode();
    }

    @NonNull
    @Override
    public EndorsementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_endorsement, parent, false);
        // The parent is cast to RecyclerView, so the adapter expects to be attached to one
        // directly.
        return new EndorsementViewHolder(view, (RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(@NonNull EndorsementViewHolder holder, int position) {
        if (mEndorsements != null) {
            Endorsement endorsement = getItem(position);
            if (endorsement != null) {
                String avatarUrl = mEndorsed ? endorsement.getToUserAvatarUrl() : endorsement.getUserAvatarUrl();
                if (avatarUrl == null || avatarUrl.isEmpty()) {
                    // A missing or empty URL falls back to the default small avatar, so no row is
                    // left without an image.
                    avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                }
                if (mActivity != null) {
                    ImageHelpers.displayAsset(mActivity, holder.avatar, avatarUrl, "#FFFFFF", true);
                } else {
                    ImageHelpers.displayAsset(mFragment, holder.avatar, avatarUrl, "#FFFFFF", true);
                }
                String username = mEndorsed ? endorsement.getToUserName() : endorsement.getUserName();
                holder.name.setText(username);
                // Trimming stops leading or trailing whitespace and newlines from padding the row.
                holder.text.setText(endorsement.getText().trim());
            }
        }
    }
}

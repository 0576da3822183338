/*
 * RecyclerView adapter for favorite users, where each row shows avatar, name and, when present,
 * occupation and bio. It is built around either an Activity or a Fragment and passes whichever one
 * is set to the image loader when binding. The list arrives through a constructor or refresh, and
 * remove edits that same list in place. Row taps and long presses go through the view holder to an
 * optional OnItemClickListener.
 */
package com.lanverio.troopmarket.ui.favorites;

import android.app.Activity;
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
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.FavoriteUser;

import java.util.List;

public class FavoriteUsersAdapter extends RecyclerView.Adapter<FavoriteUsersAdapter.UserViewHolder> {

    /**
     * Stored by reference, so remove changes the caller's list object as well.
     */
    private List<FavoriteUser> mUsers;

    /**
     * Each constructor sets exactly one of these two; binding uses mActivity when it is non-null
     * and mFragment otherwise.
     */
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * Padding applied to each row once when it is created; set it before the adapter creates rows.
     */
    private Rect mOffsetRect;

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(UserViewHolder viewHolder, View v);
        boolean onItemLongClick(UserViewHolder viewHolder, View v);
    }

    public FavoriteUsersAdapter(Activity activity, List<FavoriteUser> users) {
        mActivity = activity;
        mUsers = users;

        // Stable ids let RecyclerView keep track of rows by getItemId when the data set changes.
        setHasStableIds(true);
    }

    public FavoriteUsersAdapter(Activity activity) {
        mActivity = activity;

        setHasStableIds(true);
    }


    public FavoriteUsersAdapter(Fragment fragment, List<FavoriteUser> users) {
        mFragment = fragment;
        mUsers = users;

        setHasStableIds(true);
    }

    public FavoriteUsersAdapter(Fragment fragment) {
        mFragment = fragment;

        setHasStableIds(true);
    }

    public void setOffsetRect(Rect offsetRect) {
        mOffsetRect = offsetRect;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * A null list is accepted and shows zero rows.
     */
    public void refresh(List<FavoriteUser> users) {
        mUsers = users;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mUsers.remove(position);
        // Called after the list edit so the item count already excludes the removed row during the
        // animation.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so the adapter can be attached before any data is loaded.
        return mUsers != null ? mUsers.size() : 0;
    }

    public FavoriteUser getItem(int position) {
        return mUsers != null ? mUsers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the hash code of the favorite's own id, which stays with the item wherever
        // it sits in the list.
        return mUsers.get(position).getId().hashCode();
    }

    @Override
    @NonNull
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user, parent, false);

        if (mOffsetRect != null) {
            // Overrides the layout's own padding on all four sides.
            view.setPadding(mOffsetRect.left,
                    mOffsetRect.top,
                    mOffsetRect.right,
                    mOffsetRect.bottom);
        }

        // RecyclerView is always the parent here, so the cast holds.
        return new UserViewHolder(view, (RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserViewHolder holder, int position) {
        if (mUsers != null) {

            FavoriteUser user = getItem(position);

            if (user != null) {

                String avatarSrc = "";
                // A null or empty avatar URL falls back to the default small avatar.
                if (user.getFavoriteUserAvatarUrl() == null || user.getFavoriteUserAvatarUrl().isEmpty()) {
                    avatarSrc = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                } else {
                    avatarSrc = user.getFavoriteUserAvatarUrl();
                }

                if (mActivity != null) {
                    ImageHelpers.displayAsset(mActivity, holder.avatar,
                            avatarSrc, "#FFFFFF", true);
                } else {
                    ImageHelpers.displayAsset(mFragment, holder.avatar,
                            avatarSrc, "#FFFFFF", true);
                }

                String name = user.getFavoriteUserName();
                holder.name.setText(name.trim());

                String occupation = user.getFavoriteUserOccupation();
                // Visibility is set in both branches because holders are recycled: a row that last
                // showed a user with no occupation must be made visible again. Only null hides the
                // field; an empty string leaves it visible and blank.
                if (occupation != null) {
                    holder.occupation.setVisibility(View.VISIBLE);
                    holder.occupation.setText(occupation.trim());
                } else {
                    holder.occupation.setVisibility(View.GONE);
                }

                String bio = user.getFavoriteUserBio();
                // Same rule as occupation: null bio hides the view, while any string, even empty,
                // shows it trimmed.
                if (bio != null) {
                    holder.bio.setVisibility(View.VISIBLE);
                    holder.bio.setText(bio.trim());
                } else {
                    holder.bio.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Non-static inner class, so clicks read the adapter's current listener at the moment of the
     * click.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private ImageView avatar;
        private TextView name;
        private TextView occupation;
        private TextView bio;

        RecyclerView recyclerView;

        UserViewHolder(View view, RecyclerView recyclerView){
            super(view);

            this.recyclerView = recyclerView;

            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            occupation = view.findViewById(R.id.occupation);
            bio = view.findViewById(R.id.bio);

            view.setOnClickListener(this);
            // The whole row reacts to taps and long presses, and the row view is passed to the
            // listener as v.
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
            // Returns false without a listener, so the long press is not consumed.
            return (mItemClickListener != null) && mItemClickListener.onItemLongClick(this, v);
        }
    }
}

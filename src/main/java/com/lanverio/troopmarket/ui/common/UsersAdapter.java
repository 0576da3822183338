/*
 * Adapts a list of users to RecyclerView rows showing an avatar, the name, and the occupation and
 * bio when present. The adapter works with either an Activity or a Fragment, used only as the
 * context for loading avatars, and takes its list at construction or through refresh, which
 * replaces the list and redraws every row. onCreateViewHolder inflates a row with optional
 * padding, onBindViewHolder fills it from the user at that position, and row clicks and long
 * clicks go to an optional OnItemClickListener.
 */
package com.lanverio.troopmarket.ui.common;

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
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.User;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {

    /**
     * Each constructor sets just one of mActivity and mFragment; avatars load through the activity
     * when it is set and through the fragment otherwise.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private List<User> mUsers;
    private OnItemClickListener mItemClickListener;
    /**
     * Padding applied to each row inflated after it is set; existing rows keep their padding.
     */
    private Rect mOffsetRect;

    public UsersAdapter(Activity activity, List<User> users) {
        mActivity = activity;
        mUsers = users;
        setHasStableIds(true);
    }

    public UsersAdapter(Activity activity) {
        mActivity = activity;
        setHasStableIds(true);
    }

    public UsersAdapter(Fragment fragment, List<User> users) {
        mFragment = fragment;
        mUsers = users;
        setHasStableIds(true);
    }

    public UsersAdapter(Fragment fragment) {
        mFragment = fragment;
        setHasStableIds(true);
    }

    public void setOffsetRect(Rect offsetRect) {
        mOffsetRect = offsetRect;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Passing null empties the list, since getItemCount then returns 0.
     */
    public void refresh(List<User> users) {
        mUsers = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mUsers != null ? mUsers.size() : 0;
    }

    public User getItem(int position) {
        return mUsers != null ? mUsers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the hash of the user's id string, which must be non-null for stable ids
        // to work.
        return mUsers.get(position).getId().hashCode();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_user, parent, false);
        if (mOffsetRect != null) {
            view.setPadding(mOffsetRect.left, mOffsetRect.top, mOffsetRect.right, mOffsetRect.bottom);
        }
        // The parent is the RecyclerView this adapter is attached to, so the cast holds.
        return new UserViewHolder(view, (RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        if (mUsers != null) {
            User user = getItem(position);
            if (user != null) {
                if (mActivity != null) {
                    ImageHelpers.displayAvatar(mActivity, holder.avatar, user, AssetCut.SMALL);
                } else {
                    ImageHelpers.displayAvatar(mFragment, holder.avatar, user, AssetCut.SMALL);
                }

                String name = user.getName();
                // The name must be non-null, as it is trimmed without a check.
                holder.name.setText(name.trim());

                String occupation = user.getOccupation();
                if (occupation != null) {
                    // Visibility is set on both branches because recycled rows may carry the state
                    // of a previous user; an empty occupation still shows an empty visible line.
                    holder.occupation.setVisibility(View.VISIBLE);
                    holder.occupation.setText(occupation.trim());
                } else {
                    holder.occupation.setVisibility(View.GONE);
                }

                String bio = user.getBio();
                if (bio != null) {
                    holder.bio.setVisibility(View.VISIBLE);
                    holder.bio.setText(bio.trim());
                } else {
                    // GONE removes the bio's space as well as its text, so the row shrinks for
                    // users without a bio.
                    holder.bio.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Keeps the row's views, found once per inflated row, and forwards the row's clicks to the
     * adapter's listener.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        RecyclerView recyclerView;
        private ImageView avatar;
        private TextView name;
        private TextView occupation;
        private TextView bio;

        UserViewHolder(View itemView, RecyclerView recyclerView) {
            super(itemView);
            this.recyclerView = recyclerView;
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            occupation = itemView.findViewById(R.id.occupation);
            bio = itemView.findViewById(R.id.bio);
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
            // The long click is consumed only when a listener exists and returns true.
            return mItemClickListener != null && mItemClickListener.onItemLongClick(this, v);
        }
    }

    /**
     * Receives the holder, whose adapter position identifies the user, together with the clicked
     * view.
     */
    public interface OnItemClickListener {
        void onItemClick(UserViewHolder holder, View view);

        boolean onItemLongClick(UserViewHolder holder, View view);
    }
}

/*
 * Shows users as fixed-width grid cells with an avatar, name and occupation, and reports taps and
 * long presses to one optional listener. The list is either passed to a constructor or supplied
 * later through refresh, and the adapter keeps the caller's reference rather than a copy, so
 * remove changes that same list. Avatars load through the Activity when one was given, otherwise
 * through the Fragment. Each view holder reads the adapter's current listener at click time, so a
 * listener set after binding still receives events.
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
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.User;

import java.util.List;

public class UsersGridAdapter extends RecyclerView.Adapter<UsersGridAdapter.UserViewHolder>
{
    private List<User> mUsers;

    private Activity mActivity;

    private Fragment mFragment;

    private OnItemClickListener mItemClickListener;

    private int mCellSize;

    public UsersGridAdapter(Activity activity, int cellSize, List<User> users)
    {
        mActivity = activity;

        mCellSize = cellSize;

        mUsers = users;

        // Stable ids come from getItemId, which hashes each user's id, so RecyclerView can match
        // rows to users across notifyDataSetChanged.
        setHasStableIds(true);
    }

    /**
     * With no list, getItemCount reports 0 until refresh supplies one.
     */
    public UsersGridAdapter(Activity activity, int cellSize)
    {
        mActivity = activity;

        mCellSize = cellSize;

        setHasStableIds(true);
    }

    public UsersGridAdapter(Fragment fragment, int cellSize, List<User> users)
    {
        mFragment = fragment;

        mCellSize = cellSize;

        mUsers = users;

        setHasStableIds(true);
    }

    public UsersGridAdapter(Fragment fragment, int cellSize)
    {
        mFragment = fragment;

        mCellSize = cellSize;

        setHasStableIds(true);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener)
    {
        this.mItemClickListener = mItemClickListener;
    }

    public void refresh(List<User> users)
    {
        mUsers = users;

        notifyDataSetChanged();
    }

    /**
     * Removes from the list the caller handed in and animates just that row; position must be a
     * valid index into it.
     */
    public void remove(int position)
    {
        mUsers.remove(position);

        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount()
    {
        return mUsers != null ? mUsers.size() : 0;
    }

    public User getItem(int position)
    {
        return mUsers != null ? mUsers.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Two users whose id strings share a hash code get the same item id.
        return mUsers.get(position).getId().hashCode();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_user, parent, false);

        // Each cell is forced to mCellSize pixels wide and wraps its content vertically,
        // overriding the width in the layout XML.
        v.setLayoutParams(new ViewGroup.LayoutParams(mCellSize, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The parent passed to onCreateViewHolder is always cast to RecyclerView, so this adapter
        // must only be attached to a RecyclerView.
        return new UserViewHolder(v, (RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserViewHolder holder, int position)
    {
        if (mUsers != null)
        {
            User user = getItem(position);

            if (user != null)
            {
                // A null or empty avatar URL falls back to the app's default avatar in the medium
                // cut.
                String url = user.getAvatarUrl() != null && !user.getAvatarUrl().isEmpty() ? user.getAvatarUrl() : TroopMarket.getDefaultAvatarUrl(AssetCut.MEDIUM);

                // The Activity constructors win over the Fragment ones; if neither host was set,
                // no avatar is loaded and the cell keeps whatever image it last showed.
                if (mActivity != null)
                {
                    ImageHelpers.displayAsset(mActivity, holder.avatar, url, "#FFFFFF", true, AppHelpers.dpToPx(2));
                }
                else if (mFragment != null)
                {
                    ImageHelpers.displayAsset(mFragment, holder.avatar, url, "#FFFFFF", true, AppHelpers.dpToPx(2));
                }

                // Name and occupation are trimmed before display, so both must be non-null on
                // every user.
                holder.name.setText(user.getName().trim());

                holder.occupation.setText(user.getOccupation().trim());
            }
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(UserViewHolder viewHolder, View view);

        boolean onItemLongClick(UserViewHolder viewHolder, View view);
    }

    /**
     * Declared as an inner, non-static class so its handlers can read mItemClickListener from the
     * owning adapter.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        RecyclerView recyclerView;

        private ImageView avatar;
        private TextView name;
        private TextView occupation;

        UserViewHolder(View v, RecyclerView view)
        {
            super(v);

            recyclerView = view;

            avatar = v.findViewById(R.id.avatar);
            name = v.findViewById(R.id.name);
            occupation = v.findViewById(R.id.occupation);

            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (mItemClickListener != null)
            {
                mItemClickListener.onItemClick(this, view);
            }
        }

        @Override
        public boolean onLongClick(View view)
        {
            // The long press counts as consumed only when a listener exists and returns true.
            return mItemClickListener != null && mItemClickListener.onItemLongClick(this, view);

        }
    }
}

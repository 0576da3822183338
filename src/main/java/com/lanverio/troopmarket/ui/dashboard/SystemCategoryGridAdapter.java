/*
 * RecyclerView adapter that shows system categories as fixed-width cells, each with a cover image
 * and a name. The list is replaced as a whole by refresh, which rebinds every row, and a null list
 * counts as empty. Images load through whichever host, activity or fragment, the adapter was built
 * with. Each view holder forwards taps and long presses to the single listener set on the adapter.
 */
package com.lanverio.troopmarket.ui.dashboard;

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
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.SystemCategory;

import java.util.List;

public class SystemCategoryGridAdapter extends RecyclerView.Adapter<SystemCategoryGridAdapter.SystemCategoryViewHolder> {
    // Define listener member variable
    private OnItemClickListener mItemClickListener;
    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(SystemCategoryViewHolder holder, View view);
        boolean onItemLongClick(SystemCategoryViewHolder holder, View view);
    }
    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Null until refresh or a list-taking constructor supplies it. getItemCount and getItem treat
     * null as an empty list.
     */
    private List<SystemCategory> mCategories;
    private int mCellSize;
    /**
     * Each constructor sets only one of mActivity and mFragment. onBindViewHolder checks mActivity
     * first.
     */
    private Activity mActivity;
    private Fragment mFragment;

    public SystemCategoryGridAdapter(Activity activity, int mCellSize, List<SystemCategory> mCategories) {
        this.mActivity = activity;
        this.mCellSize = mCellSize;
        this.mCategories = mCategories;
        // Stable ids depend on getItemId returning the same value for the same category across
        // refreshes.
        setHasStableIds(true);
    }
    public SystemCategoryGridAdapter(Activity activity, int mCellSize) {
        this.mActivity = activity;
        this.mCellSize = mCellSize;
        setHasStableIds(true);
    }
    public SystemCategoryGridAdapter(Fragment fragment, int mCellSize, List<SystemCategory> mCategories) {
        this.mFragment = fragment;
        this.mCellSize = mCellSize;
        this.mCategories = mCategories;
        setHasStableIds(true);
    }
    public SystemCategoryGridAdapter(Fragment fragment, int mCellSize) {
        this.mFragment = fragment;
        this.mCellSize = mCellSize;
        setHasStableIds(true);
    }
    /**
     * The list is kept by reference, and notifyDataSetChanged rebinds all visible cells rather
     * than animating individual changes.
     */
    public void refresh(List<SystemCategory> mCategories) {
        this.mCategories = mCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCategories != null ? mCategories.size() : 0 ;
    }

    public SystemCategory getItem(int position) {
        // Returns null when no list is set. For an index outside the list, List.get throws.
        return mCategories != null ? mCategories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the hash of the category's id, so it stays the same across refreshes
        // while getId does. It is only reached with a non-null list, since a null list reports
        // zero items.
        return mCategories.get(position).getId().hashCode();
    }

    @NonNull
    @Override
    public SystemCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_system_category, parent, false);
        // Fixes the cell width to the size computed by the hosting fragment, replacing the
        // inflated layout parameters; the height follows the content.
        contactView.setLayoutParams(new ViewGroup.LayoutParams(mCellSize, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Return a new holder instance
        return new SystemCategoryViewHolder(contactView, (RecyclerView)parent);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(@NonNull SystemCategoryViewHolder holder, int position) {
        // A null list reports zero items, so binding is not expected; this guard returns early
        // anyway.
        if (mCategories == null) return;

        // Get the data model based on position
        SystemCategory category = getItem(position);

        if (category != null) {
            // If neither host is set, the cover view is left as it is and only the name is bound.
            if (mActivity != null) {
                ImageHelpers.displayAsset(mActivity, holder.cover, category.getMediumUrl(), "#FFFFFF", true, AppHelpers.dpToPx(2));
            } else if (mFragment != null) {
                ImageHelpers.displayAsset(mFragment, holder.cover, category.getMediumUrl(), "#FFFFFF", true, AppHelpers.dpToPx(2));
            }

            holder.name.setText(category.getName());
        }
    }

    /**
     * An inner, non-static class, so a click reads mItemClickListener at that moment. A listener
     * set after holders were created still receives events.
     */
    public class SystemCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView cover;
        private TextView name;

        RecyclerView recyclerView;

        SystemCategoryViewHolder(View itemView, RecyclerView rv) {
            super(itemView);

            recyclerView = rv;

            cover = itemView.findViewById(R.id.cover);
            name = itemView.findViewById(R.id.name);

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
            // Returns false when no listener is set, leaving the long press unhandled.
            return mItemClickListener != null && mItemClickListener.onItemLongClick(this, v);
        }
    }
}

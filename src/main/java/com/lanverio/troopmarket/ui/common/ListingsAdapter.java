/*
 * Binds a list of Listing objects to RecyclerView rows showing the avatar, title, WRK price,
 * rating, seller name and text. The adapter is owned by either an Activity or a Fragment, and that
 * owner is the context passed to image loading. A selected position dims every other row, and taps
 * and long presses are forwarded to one OnItemClickListener. Stable ids come from each listing
 * id's hash, so the listing ids need to be unique.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.Listing;

import java.util.List;

public class ListingsAdapter extends RecyclerView.Adapter<ListingsAdapter.ListingViewHolder> {

    /**
     * Each constructor sets only one of these two fields. Image loading uses the activity when it
     * is set and the fragment otherwise.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private List<Listing> mListings;
    private OnItemClickListener mItemClickListener;
    /**
     * Only onCreateViewHolder reads this value, so setLayout has to be called before rows are
     * created. A replacement layout must contain title, price, rating and text, which are used
     * without null checks, while user_avatar and user_name are optional.
     */
    private int mLayout = R.layout.list_item_listing;
    private Rect mOffsetRect;
    /**
     * NO_POSITION means nothing is selected. Any other value dims every row except that position.
     */
    private int mSelectedPos = RecyclerView.NO_POSITION;

    public class ListingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        RecyclerView recyclerView;
        private ImageView avatar;
        private TextView price;
        private TextView title;
        private TextView userName;
        private TextView text;
        private RatingBar rating;

        ListingViewHolder(View view, RecyclerView recyclerView) {
            super(view);

            this.recyclerView = recyclerView;
            avatar = view.findViewById(R.id.user_avatar);
            price = view.findViewById(R.id.price);
            title = view.findViewById(R.id.title);
            userName = view.findViewById(R.id.user_name);
            text = view.findViewById(R.id.text);
            rating = view.findViewById(R.id.rating);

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
            // The long press is consumed only when the listener returns true. With no listener the
            // method returns false, so the default handling continues.
            return mItemClickListener != null && mItemClickListener.onItemLongClick(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ListingsAdapter.ListingViewHolder itemHolder, View view);

        boolean onItemLongClick(ListingsAdapter.ListingViewHolder itemHolder, View view);
    }

    public ListingsAdapter(Activity activity) {
        mActivity = activity;

        // Stable ids have to be turned on before the adapter is attached to a RecyclerView, which
        // is why every constructor does it here.
        setHasStableIds(true);
    }

    public ListingsAdapter(Activity activity, List<Listing> listings) {
        mActivity = activity;

        mListings = listings;

        setHasStableIds(true);
    }

    public ListingsAdapter(Fragment fragment) {
        mFragment = fragment;

        setHasStableIds(true);
    }

    public ListingsAdapter(Fragment fragment, List<Listing> listings) {
        mFragment = fragment;

        mListings = listings;

        setHasStableIds(true);
    }

    public void setLayout(int layout) {
        mLayout = layout;
    }

    public void setOffsetRect(Rect offsetRect) {
        mOffsetRect = offsetRect;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * The adapter keeps the caller's list reference and redraws every row.
     */
    public void refresh(List<Listing> listings) {
        mListings = listings;
        notifyDataSetChanged();
    }

    private boolean hasSelection() {
        return mSelectedPos != RecyclerView.NO_POSITION;
    }

    /**
     * Every row's alpha depends on the selection, so the whole list is redrawn.
     */
    public void setSelected(int pos) {
        this.mSelectedPos = pos;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        this.mSelectedPos = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /**
     * This removes the item from the same list the caller passed in, then animates only that row
     * away.
     */
    public void remove(int pos) {
        mListings.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public int getItemCount() {
        return mListings == null ? 0 : mListings.size();
    }

    public Listing getItem(int pos) {
        return mListings == null ? null : mListings.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Uses the hash of the listing id string. This is only called for positions below
        // getItemCount, so mListings is non-null here.
        return mListings.get(position).getId().hashCode();
    }

    @Override
    @NonNull
    public ListingsAdapter.ListingViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);

        if (mOffsetRect != null) {
            view.setPadding(mOffsetRect.left, mOffsetRect.top, mOffsetRect.right, mOffsetRect.bottom);
        }

        // The parent is cast to RecyclerView, which holds whenever RecyclerView itself calls this
        // method.
        return new ListingViewHolder(view, (RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListingsAdapter.ListingViewHolder holder, final int position) {
        if (mListings != null) {
            Listing listing = getItem(position);
            if (listing != null) {

                // With position 2 selected, row 2 is drawn at alpha 1.0 and all other rows at 0.3;
                // with no selection every row is 1.0. The alpha is set on every bind because
                // recycled holders keep their old value.
                if (hasSelection() && mSelectedPos != position) {
                    holder.itemView.setAlpha(0.3f);
                } else {
                    holder.itemView.setAlpha(1.0f);
                }

                if (holder.avatar != null) {
                    String avatarUrl = listing.getUserAvatarUrl() != null && !listing.getUserAvatarUrl().isEmpty() ? listing.getUserAvatarUrl() : TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                    if (mActivity != null) {
                        ImageHelpers.displayAsset(mActivity, holder.avatar, avatarUrl, "#FFFFFF", true);
                    } else {
                        ImageHelpers.displayAsset(mFragment, holder.avatar, avatarUrl, "#FFFFFF", true);
                    }
                }

                String title = listing.getTitle();
                holder.title.setText(title.trim());

                // The int cast truncates, so 12.9 is shown as "12 WRK", the same rounding as the
                // detail screen. The list shows no local-currency price.
                String priceWRK = (int) TroopMarket.currency2WRK(listing.getPrice(), listing.getCurrency()) + " WRK";
                holder.price.setText(priceWRK);

                holder.rating.setRating((float) listing.getRating());

                if (holder.userName != null) {
                    holder.userName.setText(listing.getUserName());
                }

                String text = listing.getText();
                holder.text.setText(text.trim());
            }
        }
    }
}

/*
 * RecyclerView adapter for favorite listings, where each row shows the seller avatar, title, price
 * converted to WRK, rating and description. It is built around either an Activity or a Fragment
 * and passes whichever one is set to the image loader in onBindViewHolder. The list arrives
 * through a constructor or refresh, and remove edits that same list in place. Taps and long
 * presses on a row go through the view holder to an optional OnItemClickListener.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.FavoriteListing;

import java.util.List;

public class FavoriteListingsAdapter extends RecyclerView.Adapter<FavoriteListingsAdapter.ListingViewHolder> {

    /**
     * Stored by reference, so remove deletes from the caller's list object as well.
     */
    private List<FavoriteListing> mListings;

    /**
     * Each constructor sets exactly one of these two; onBindViewHolder uses mActivity when it is
     * non-null and mFragment otherwise.
     */
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * Read only in onCreateViewHolder, so it must be set before rows are created; rows already
     * created keep their old padding.
     */
    private Rect mOffsetRect;

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ListingViewHolder viewHolder, View v);
        /**
         * The returned value becomes the long-click result, so true consumes the press.
         */
        boolean onItemLongClick(ListingViewHolder viewHolder, View v);
    }

    public FavoriteListingsAdapter(Activity activity, List<FavoriteListing> listings) {
        mActivity = activity;
        mListings = listings;

        // Stable ids let RecyclerView match rows to items by getItemId across
        // notifyDataSetChanged.
        setHasStableIds(true);
    }

    public FavoriteListingsAdapter(Activity activity) {
        mActivity = activity;

        setHasStableIds(true);
    }

    public FavoriteListingsAdapter(Fragment fragment, List<FavoriteListing> listings) {
        mFragment = fragment;
        mListings = listings;

        setHasStableIds(true);
    }

    public FavoriteListingsAdapter(Fragment fragment) {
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
     * Replaces the whole list and redraws every row; a null list simply yields zero rows.
     */
    public void refresh(List<FavoriteListing> listings) {
        mListings = listings;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mListings.remove(position);
        // Notified after the list edit so the adapter's count already matches when RecyclerView
        // animates the single row out.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mListings != null ? mListings.size() : 0;
    }

    public FavoriteListing getItem(int position) {
        return mListings != null ? mListings.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the hash code of the favorite's own id, so the same favorite keeps the
        // same id wherever it moves in the list.
        return mListings.get(position).getId().hashCode();
    }

    @Override
    @NonNull
    public ListingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_listing, parent, false);

        if (mOffsetRect != null) {
            // Replaces whatever padding the inflated layout declared, on all four sides.
            view.setPadding(mOffsetRect.left,
                    mOffsetRect.top,
                    mOffsetRect.right,
                    mOffsetRect.bottom);
        }

        // RecyclerView passes itself as the parent, which is why the cast holds.
        return new ListingViewHolder(view, (RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListingViewHolder holder, int position) {
        if (mListings != null) {

            FavoriteListing listing = getItem(position);

            if (listing != null) {

                String avatarSrc = "";
                // A null or empty avatar URL falls back to the default small avatar, so every row
                // gets an image.
                if (listing.getListingUserAvatarUrl() == null || listing.getListingUserAvatarUrl().isEmpty()) {
                    avatarSrc = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                } else {
                    avatarSrc = listing.getListingUserAvatarUrl();
                }

                if (mActivity != null) {
                    ImageHelpers.displayAsset(mActivity, holder.avatar,
                            avatarSrc, "#FFFFFF", true);
                } else {
                    ImageHelpers.displayAsset(mFragment, holder.avatar,
                            avatarSrc, "#FFFFFF", true);
                }

                String title = listing.getListingTitle();
                holder.title.setText(title.trim());

                // The listing price is converted from its own currency to WRK and cut to a whole
                // number by the int cast; a converted 12.9 shows as "12 WRK".
                int price2WRK = (int) TroopMarket.currency2WRK(
                        listing.getListingPrice(),
                        listing.getListingCurrency());
                String priceWRKText = price2WRK + " WRK";
                holder.price.setText(priceWRKText);

                holder.rating.setRating((float)listing.getListingRating());

                String text = listing.getListingText();
                holder.text.setText(text.trim());
            }
        }
    }

    /**
     * Non-static inner class, so a click reads the adapter's current mItemClickListener even if it
     * was set after the row was created.
     */
    public class ListingViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private ImageView avatar;
        private TextView title;
        private TextView price;
        private RatingBar rating;
        private TextView text;

        RecyclerView recyclerView;

        ListingViewHolder(View view, RecyclerView recyclerView){
            super(view);

            this.recyclerView = recyclerView;

            avatar = view.findViewById(R.id.user_avatar);
            price = view.findViewById(R.id.price);
            title = view.findViewById(R.id.title);
            text = view.findViewById(R.id.text);
            rating = view.findViewById(R.id.rating);

            // The whole row is the touch target, and the row view is what the listener receives as
            // v.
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
            // Without a listener this returns false, leaving the long press unconsumed.
            return (mItemClickListener != null) && mItemClickListener.onItemLongClick(this, v);
        }
    }
}

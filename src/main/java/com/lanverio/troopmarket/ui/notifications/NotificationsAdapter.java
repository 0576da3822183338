/*
 * RecyclerView adapter that draws each notification as a row with an icon, a message and a date,
 * tinting unread rows. The data comes from a constructor or from refresh, and a null list is shown
 * as zero rows. Stable ids come from each notification's id hashCode. Rows hand taps and long
 * presses to one OnItemClickListener, and avatar images are loaded through whichever Activity or
 * Fragment the adapter was built with.
 */
package com.lanverio.troopmarket.ui.notifications;

import android.app.Activity;
import android.graphics.Color;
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
import com.lanverio.troopmarket.models.Notification;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder> {
    private OnItemClickListener mItemClickListener;
    /**
     * Holds the reference passed to refresh or to a constructor, not a copy. Changes the caller
     * makes to that list appear after the next notify.
     */
    private List<Notification> mNotifications;
    /**
     * Only the Activity constructors set mActivity and only the Fragment constructors set
     * mFragment. onBindViewHolder uses mActivity when it is set.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private Rect mOffsetRect;

    public NotificationsAdapter(Activity activity, List<Notification> notifications) {
        mActivity = activity;
        mNotifications = notifications;
        // Stable ids let RecyclerView keep matching rows to items across notifyDataSetChanged
        // calls.
        setHasStableIds(true);
    }

    public NotificationsAdapter(Activity activity) {
        mActivity = activity;
        setHasStableIds(true);
    }

    public NotificationsAdapter(Fragment fragment, List<Notification> notifications) {
        mFragment = fragment;
        mNotifications = notifications;
        setHasStableIds(true);
    }

    NotificationsAdapter(Fragment fragment) {
        mFragment = fragment;
        setHasStableIds(true);
    }

    public void setOffsetRect(Rect offsetRect) { mOffsetRect = offsetRect; }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void refresh(List<Notification> notifications) {
        mNotifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;

        if (mNotifications != null)
            itemCount = mNotifications.size();

        return itemCount;
    }

    /**
     * Returns null when no list has been set. A position outside the list makes List.get throw.
     */
    public Notification getItem(int position) {
        Notification item = null;

        if (mNotifications != null)
            item = mNotifications.get(position);

        return item;
    }

    @Override
    public long getItemId(int position) {
        return mNotifications.get(position).getId().hashCode();
    }

    @Override
    @NonNull
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When an offset rect is set, its padding replaces whatever padding the row layout
        // declares.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification, parent, false);

        if (mOffsetRect != null)
            rowView.setPadding(mOffsetRect.left, mOffsetRect.top, mOffsetRect.right, mOffsetRect.bottom);

        // The cast holds because parent is the RecyclerView that requests the holder.
        NotificationViewHolder notificationViewHolder = new NotificationViewHolder(rowView, (RecyclerView) parent);
        return notificationViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        if (mNotifications != null) {
            Notification notification = getItem(position);

            if (notification != null) {
                // Both branches set a color because a recycled row keeps the background from its
                // previous item.
                boolean notificationRead = notification.isRead();

                if (notificationRead)
                    holder.itemView.setBackgroundColor(Color.WHITE);
                else
                    holder.itemView.setBackgroundColor(Color.parseColor("#F6F9F9"));

                String notificationTitle = notification.getLocalizedMessage();
                String notificationType = notification.getNotificationType();

                // A value of 0 means the type has no fixed icon. For example, "jobStarted" keeps
                // 0, so the row shows the other user's avatar, or the small default avatar when
                // that URL is null or empty. "credit" gets R.drawable.credit instead.
                int deviceDrawableRes = 0;

                switch (notificationType) {
                    case "userFeatured":
                        deviceDrawableRes = R.drawable.featured;
                        break;
                    case "listingApproved":
                        deviceDrawableRes = R.drawable.approved;
                        break;
                    case "listingRejected":
                        deviceDrawableRes = R.drawable.rejected;
                        break;
                    case "credit":
                        deviceDrawableRes = R.drawable.credit;
                        break;
                    case "debit":
                        deviceDrawableRes = R.drawable.debit;
                        break;
                }

                if (deviceDrawableRes != 0) {
                    holder.icon.setImageResource(deviceDrawableRes);
                } else {
                    String avatarUrl = null;

                    if (notification.getOtherUserAvatarUrl() == null || notification.getOtherUserAvatarUrl().isEmpty())
                        avatarUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                    else avatarUrl = notification.getOtherUserAvatarUrl();

                    if (mActivity != null) {
                        ImageHelpers.displayAsset(mActivity, holder.icon, avatarUrl, "#FFFFFF", true);
                    } else {
                        ImageHelpers.displayAsset(mFragment, holder.icon, avatarUrl, "#FFFFFF", true);
                    }
                }

                holder.text.setText(notificationTitle);

                holder.date.setText(AppHelpers.getDateFormat(notification.getCreatedAt()));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NotificationViewHolder vh, View v);

        boolean onItemLongClick(NotificationViewHolder vh, View v);
    }

    /**
     * Inner, not static, so onClick reads the adapter's current mItemClickListener at tap time. A
     * listener set after rows were created still receives their clicks.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView icon;
        private TextView text, date;
        RecyclerView recyclerView;

        NotificationViewHolder(View view, RecyclerView recyclerView) {
            super(view);
            this.recyclerView = recyclerView;

            icon = view.findViewById(R.id.icon);
            text = view.findViewById(R.id.text);
            date = view.findViewById(R.id.date);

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
            // A long press counts as handled only when a listener exists and its onItemLongClick
            // returns true.
            return (mItemClickListener != null) && (mItemClickListener.onItemLongClick(this, v));
        }
    }
}

/*
 * Adapts a list of transactions to RecyclerView rows, each with an icon, a title, a status line, a
 * WRK amount and that amount's value in the logged-in user's currency. The adapter is built around
 * either an Activity or a Fragment, which serves only as the context for image loading, and its
 * list can be given at construction or later through refresh. onCreateViewHolder inflates a row
 * and applies optional padding, and onBindViewHolder chooses title, icon and status from the
 * transaction type, looking up the related job for purchase rows. Clicks and long clicks on a row
 * are passed to an optional OnItemClickListener.
 */
package com.lanverio.troopmarket.ui.common;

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
import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.models.Transaction;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder> {

    /**
     * Each constructor sets just one of mActivity and mFragment; binding loads images through the
     * activity when it is set and through the fragment otherwise.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private List<Transaction> mTransactions;
    private OnItemClickListener mItemClickListener;
    /**
     * Applied as padding to each newly inflated row when set; rows created before the call keep
     * the padding they already have.
     */
    private Rect mOffsetRect;

    public TransactionsAdapter(Activity activity, List<Transaction> transactions) {
        mActivity = activity;
        mTransactions = transactions;
        // Stable ids let RecyclerView keep rows tied to the same transaction across refreshes; the
        // ids come from getItemId.
        setHasStableIds(true);
    }

    public TransactionsAdapter(Activity activity) {
        mActivity = activity;
        setHasStableIds(true);
    }

    public TransactionsAdapter(Fragment fragment, List<Transaction> transactions) {
        mFragment = fragment;
        mTransactions = transactions;
        setHasStableIds(true);
    }

    TransactionsAdapter(Fragment fragment) {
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
     * Swaps the list reference and redraws every row; passing null empties the list, since
     * getItemCount then returns 0.
     */
    public void refresh(List<Transaction> transactions) {
        mTransactions = transactions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTransactions != null ? mTransactions.size() : 0;
    }

    public Transaction getItem(int position) {
        return mTransactions != null ? mTransactions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the hash of the transaction's id string, so it relies on that string
        // being non-null.
        return mTransactions.get(position).getId().hashCode();
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_transaction, parent, false);
        if (mOffsetRect != null) {
            view.setPadding(mOffsetRect.left, mOffsetRect.top, mOffsetRect.right, mOffsetRect.bottom);
        }
        // The parent passed here is the RecyclerView this adapter is attached to, so the cast
        // holds and the holder keeps it.
        return new TransactionViewHolder(view, (RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        if (mTransactions != null) {
            Transaction transaction = getItem(position);
            if (transaction != null) {
                String textStr = "";
                // The formatted update date is the default status line; the "listing" case
                // rewrites it, while the other types show it unchanged in the light text color.
                String subTextStr = AppHelpers.getDateFormat(transaction.getUpdatedAt()).toString();
                int subTextColor = AppHelpers.getColorResource(R.color.light_text_color);

                String transactionType = transaction.getTransactionType();
                // A transaction with no type is drawn as a listing purchase.
                if (transactionType == null) {
                    transactionType = "listing";
                }

                switch (transactionType) {
                    case "listing":
                        // The job is looked up by its id first; when none is stored, the logged-in
                        // user's potential job for the same listing is used instead.
                        Job job = Job.getById(transaction.getJobId());
                        if (job == null) {
                            job = TroopMarket.getLoggedInUserPotentialJobByListingId(transaction.getListingId());
                        }
                        if (job != null) {
                            // The direction is relative to the logged-in user: as buyer the row
                            // reads "Payment to" the other user, otherwise "Payment from".
                            if (job.getBuyerUserId().equals(TroopMarket.getLoggedInUserId())) {
                                textStr = "Payment to " + job.getOtherUserName();
                            } else {
                                textStr = "Payment from " + job.getOtherUserName();
                            }
                            String iconAssetUrl;
                            // A null or empty avatar url falls back to the small default avatar.
                            if (job.getOtherUserAvatarUrl() == null || job.getOtherUserAvatarUrl().isEmpty()) {
                                iconAssetUrl = TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL);
                            } else {
                                iconAssetUrl = job.getOtherUserAvatarUrl();
                            }
                            if (mActivity != null) {
                                ImageHelpers.displayAsset(mActivity, holder.icon, iconAssetUrl, "#FFFFFF", true);
                            } else {
                                ImageHelpers.displayAsset(mFragment, holder.icon, iconAssetUrl, "#FFFFFF", true);
                            }
                        } else if (mActivity != null) {
                            ImageHelpers.displayAsset(mActivity, holder.icon, TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL), "#FFFFFF", true);
                        } else {
                            ImageHelpers.displayAsset(mFragment, holder.icon, TroopMarket.getDefaultAvatarUrl(AssetCut.SMALL), "#FFFFFF", true);
                        }
                        // Escrow rows read "In Escrow"; settled ones read "Completed " followed by
                        // the date, each in its own color.
                        if (transaction.isInEscrow()) {
                            subTextStr = "In Escrow";
                            subTextColor = Color.parseColor("#FFB119");
                        } else {
                            subTextStr = "Completed " + subTextStr;
                            subTextColor = Color.parseColor("#56D2A0");
                        }
                        break;
                    // The remaining types use a fixed title and icon; a type matching no case
                    // leaves the title empty and the date as status.
                    case "gift":
                        textStr = "Gift from WorkCoin";
                        holder.icon.setImageResource(R.drawable.wallet_gift);
                        break;
                    case "ETH2WRK":
                        textStr = "Bought WorkCoin";
                        holder.icon.setImageResource(R.drawable.wallet_bought);
                        break;
                    case "WRK2ETH":
                        textStr = "Sold WorkCoin";
                        holder.icon.setImageResource(R.drawable.wallet_sold);
                        break;
                }

                holder.text.setText(textStr);
                holder.subText.setText(subTextStr);
                holder.subText.setTextColor(subTextColor);

                // The cast drops the fraction toward zero, so an amount of 12.9 is shown as "12
                // WRK".
                String workCoinStr = (int) transaction.getAmountWRK() + " WRK";
                holder.workcoin.setText(workCoinStr);

                // Formatted in the device locale with the user's currency; with zero minimum
                // fraction digits a whole value can drop its decimals, so 25.0 in USD under a US
                // locale prints "$25" and 25.5 prints "$25.5".
                NumberFormat priceFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
                // Currency.getInstance throws IllegalArgumentException unless the user's currency
                // is a valid ISO 4217 code.
                priceFormat.setCurrency(Currency.getInstance(TroopMarket.getLoggedInUserCurrency()));
                priceFormat.setMinimumFractionDigits(0);
                String workCoinCurrencyStr = priceFormat.format(TroopMarket.WRK2Currency(
                        transaction.getAmountWRK(), TroopMarket.getLoggedInUserCurrency()));
                holder.workcoinCurrency.setText(workCoinCurrencyStr);
            }
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row, and routes the row's clicks to the
     * adapter's listener.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        RecyclerView recyclerView;
        private ImageView icon;
        private TextView text;
        private TextView subText;
        private TextView workcoin;
        private TextView workcoinCurrency;

        TransactionViewHolder(View itemView, RecyclerView recyclerView) {
            super(itemView);
            this.recyclerView = recyclerView;
            icon = itemView.findViewById(R.id.icon);
            text = itemView.findViewById(R.id.text);
            subText = itemView.findViewById(R.id.sub_text);
            workcoin = itemView.findViewById(R.id.workcoin);
            workcoinCurrency = itemView.findViewById(R.id.workcoin_currency);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored while no listener is set.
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
     * Receives the holder, whose adapter position identifies the transaction, together with the
     * clicked view.
     */
    public interface OnItemClickListener {
        void onItemClick(TransactionViewHolder holder, View view);

        boolean onItemLongClick(TransactionViewHolder holder, View view);
    }
}

/*
 * Adapts a list of SearchTag objects to a RecyclerView. Each tag is drawn as its name after a "#",
 * and taps and long presses go to one listener set by the owner. The list may be null, in which
 * case the adapter reports no items. refresh swaps the whole list and rebinds everything.
 */
package com.lanverio.troopmarket.ui.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.models.SearchTag;

import java.util.List;

public class SearchTagsAdapter extends RecyclerView.Adapter<SearchTagsAdapter.TagViewHolder> {

    private List<SearchTag> mTags;
    private OnItemClickListener mItemClickListener;

    public SearchTagsAdapter() {
        // Stable ids let RecyclerView keep the same view for the same tag across refreshes; the
        // ids come from getItemId.
        setHasStableIds(true);
    }

    public SearchTagsAdapter(List<SearchTag> tags) {
        mTags = tags;
        setHasStableIds(true);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public void refresh(List<SearchTag> tags) {
        mTags = tags;
        // Rebinds the whole list, since no per-item change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTags != null ? mTags.size() : 0;
    }

    public SearchTag getItem(int index) {
        return mTags != null ? mTags.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the hash of the name as the id, so tags with the same name share an id. mTags is
        // not null-checked because getItemCount is 0 then, and RecyclerView only asks for
        // positions below the count.
        return mTags.get(position).getName().hashCode();
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_tag, parent, false);
        return new TagViewHolder(view, (RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        if (mTags != null) {
            SearchTag tag = getItem(position);
            if (tag != null) {
                // E.g. a tag named "garden" shows as "#garden".
                String tagText = "#" + tag.getName();
                holder.tag.setText(tagText);
            }
        }
    }

    public class TagViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        RecyclerView recyclerView;
        private TextView tag;

        TagViewHolder(View view, RecyclerView recyclerView) {
            super(view);
            this.recyclerView = recyclerView;
            tag = (TextView) view.findViewById(R.id.tag);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped when no listener is set.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(this, view);
        }

        @Override
        public boolean onLongClick(View view) {
            // With no listener, the long press is reported as unhandled.
            return mItemClickListener != null && mItemClickListener.onItemLongClick(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TagViewHolder holder, View view);
        boolean onItemLongClick(TagViewHolder holder, View view);
    }
}

/*
 * Adapts a list of Currency items for a spinner, showing each item's code in the view with id
 * text. getView inflates a compact layout for the closed spinner, and getDropDownView inflates a
 * list layout for the open drop-down. Both reuse convertView when one is given and look up items
 * by position in the same list passed to the superclass.
 */
package com.lanverio.troopmarket.ui.common;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.models.Currency;

import java.util.List;

public class CurrencySpinnerAdapter extends ArrayAdapter<Currency> {
    private Activity mContext;
    /**
     * Same list handed to ArrayAdapter, read by position in both view methods.
     */
    private List<Currency> mData;

    public CurrencySpinnerAdapter(Activity context, @LayoutRes int resource, List<Currency> objects) {
        super(context, resource, objects);
        mContext = context;
        mData = objects;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.layout_language_spinner_selected_item, parent, false);
        }

        Currency item = mData.get(position);
        if (item != null) {
            TextView nameTextView = (TextView) convertView.findViewById(R.id.text);
            nameTextView.setText(item.getCode());
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.layout_language_spinner_item, parent, false);
        }

        Currency item = mData.get(position);
        if (item != null) {
            TextView nameTextView = (TextView) convertView.findViewById(R.id.text);
            nameTextView.setText(item.getCode());
        }

        return convertView;
    }
}

/*
 * Feeds a spinner from a list of Language entries, showing each entry's locale display name in one
 * layout for the closed spinner and another for its dropdown list. Both getView and
 * getDropDownView inflate only when no recycled view is passed in, then set the TextView with id
 * text, so both layouts need that id. Neither override uses the textViewResourceID passed to the
 * superclass.
 */
package com.lanverio.troopmarket.ui.common;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.models.Language;

import java.util.List;

public class LanguageSpinnerAdapter
        extends ArrayAdapter<Language> {

    private Activity mContext;
    private List<Language> mData;

    public LanguageSpinnerAdapter(Activity context,
                                  int textViewResourceID,
                                  List<Language> data) {
        super(context, textViewResourceID, data);
        mContext = context;
        mData = data;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled convertView keeps its old text when the entry at the position is null,
        // because setText is skipped.
        if (convertView == null) {
            convertView = mContext
                    .getLayoutInflater()
                    .inflate(R.layout.layout_language_spinner_selected_item, parent, false);
        }

        // Reads from the same list given to the superclass, so positions match its getCount.
        Language entry = mData.get(position);
        if (entry != null) {
            TextView text = convertView.findViewById(R.id.text);
            text.setText(entry.getLocaleDisplayName());
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Dropdown rows use their own item layout, separate from the selected-item layout in
        // getView.
        if (convertView == null) {
            convertView = mContext
                    .getLayoutInflater()
                    .inflate(R.layout.layout_language_spinner_item, parent, false);
        }

        Language entry = mData.get(position);
        if (entry != null) {
            TextView text = convertView.findViewById(R.id.text);
            text.setText(entry.getLocaleDisplayName());
        }

        return convertView;
    }
}

/*
 * Base fragment for dashboard tabs: by default it inflates the generic dashboard layout and
 * reports an empty title, which subclasses such as the explore tab override.
 */
package com.lanverio.troopmarket.ui.dashboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanverio.troopmarket.R;

public class DashboardTab extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    public String getTitle() {
        return "";
    }
}

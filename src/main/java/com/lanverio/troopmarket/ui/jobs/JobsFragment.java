package com.lanverio.troopmarket.ui.jobs;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.EditJobEvent;
import com.lanverio.troopmarket.events.UserJobAddedEvent;
import com.lanverio.troopmarket.events.UserJobChangedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.models.Job;
import com.lanverio.troopmarket.ui.common.JobActivity;
import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base job list. Subclasses choose the content by overriding getJobs. It reloads on added or
 * successfully edited jobs and redraws on changes.
 */
public class JobsFragment extends Fragment implements UserJobAddedEvent.OnEventListener,
        UserJobChangedEvent.OnEventListener,
        EditJobEvent.OnEventListener {

    public RecyclerView mJobsRecyclerView;
    public JobsAdapter mJobsAdapter;

    public JobsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();

        TroopMarket.subscribeToEvents(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_jobs, container, false);

        mJobsRecyclerView = (RecyclerView) view.findViewById(R.id.jobs_recyclerview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires hosting in DashboardActivity inside a DashboardJobsTab; any other host fails
        // with ClassCastException here.
        final DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
        final DashboardJobsTab dashboardJobsTab = (DashboardJobsTab) getParentFragment();

        // Item changes never change the RecyclerView's own size, so layout can skip measuring it
        // again.
        mJobsRecyclerView.setHasFixedSize(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dashboardActivity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(dashboardActivity, R.drawable.default_divider_item));
        mJobsRecyclerView.addItemDecoration(dividerItemDecoration);

        mJobsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(dashboardActivity);
        mJobsRecyclerView.setLayoutManager(linearLayoutManager);

        mJobsAdapter = new JobsAdapter(this);
        mJobsAdapter.setOffsetRect(new Rect(AppHelpers.dpToPx(16), AppHelpers.dpToPx(12), AppHelpers.dpToPx(16), AppHelpers.dpToPx(12)));
        mJobsAdapter.setOnItemClickListener(new JobsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(JobsAdapter.JobViewHolder holder, View v) {
                // -1 (NO_POSITION) means the row is being removed or not yet laid out, so the
                // click is ignored.
                int position = holder.getAdapterPosition();

                if (position >= 0) {
                    final Job job = mJobsAdapter.getItem(position);

                    if (job != null) {
                        // Only when an unread count was actually cleared are the row, the tab
                        // marker and the bottom navigation icon updated. This happens before
                        // JobActivity starts, so they are current on return.
                        if (TroopMarket.clearJobUnreadCount(job)) {
                            mJobsAdapter.notifyDataSetChanged();

                            dashboardJobsTab.updateTabIcons();
                            dashboardActivity.updateBottomNavigationJobsIcon();
                        }

                        Intent intent = new Intent(dashboardActivity, JobActivity.class);
                        intent.putExtra("jobId", job.getId());

                        startActivity(intent);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(JobsAdapter.JobViewHolder holder, View v) {
                return false;
            }
        });
        mJobsRecyclerView.setAdapter(mJobsAdapter);

        updateJobs();
    }

    /**
     * The base returns null, which the adapter shows as an empty list.
     */
    public List<Job> getJobs() {
        return null;
    }

    public void updateJobs() {
        if (mJobsAdapter != null) {
            mJobsAdapter.refresh(getJobs());
        }
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserJobAdded(UserJobAddedEvent event) {
        updateJobs();

        event.finish();
    }

    @Override
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserJobChanged(UserJobChangedEvent event) {
        if (mJobsAdapter != null) {
            mJobsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditJob(EditJobEvent event) {
        // The list is reloaded only on a successful edit, but the event is finished either way.
        if (event.succeeded()) {
            updateJobs();
        }

        event.finish();
    }
}

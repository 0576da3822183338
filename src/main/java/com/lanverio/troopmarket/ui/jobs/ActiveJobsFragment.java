package com.lanverio.troopmarket.ui.jobs;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.models.Job;

import java.util.List;

public class ActiveJobsFragment extends JobsFragment {

    /**
     * Supplies the logged-in user's active jobs, already sorted.
     */
    @Override
    public List<Job> getJobs() {
        return TroopMarket.getLoggedInUserSortedActiveJobs();
    }

}

package com.lanverio.troopmarket.ui.jobs;

import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.models.Job;

import java.util.List;

public class PotentialJobsFragment extends JobsFragment {

    /**
     * Supplies the logged-in user's potential jobs, already sorted.
     */
    @Override
    public List<Job> getJobs() {
        return TroopMarket.getLoggedInUserSortedPotentialJobs();
    }

}

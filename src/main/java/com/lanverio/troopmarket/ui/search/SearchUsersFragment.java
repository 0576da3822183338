/*
 * Shows the people page of the search screen: a vertical list of users matching the current query.
 * The list is set up in onActivityCreated. While resumed, the fragment listens for SearchEvent and
 * refills the adapter from TroopMarket.getUsersByQuery. Tapping a user opens that user's profile
 * with a shared avatar transition.
 */
package com.lanverio.troopmarket.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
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
import com.lanverio.troopmarket.events.SearchEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.common.ProfileActivity;
import com.lanverio.troopmarket.ui.common.UsersAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUsersFragment extends Fragment implements SearchEvent.OnEventListener {

    private RecyclerView mUsersRecyclerView;
    private UsersAdapter mUsersAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Registration starts after onActivityCreated has built the adapter, and a sticky
        // SearchEvent posted earlier is delivered at once.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_users, container, false);
        mUsersRecyclerView = (RecyclerView) rootView.findViewById(R.id.users_recyclerview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();

        // Configure the users recycler view
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL);
        Drawable orientationDrawable = ContextCompat.getDrawable(activity, R.drawable.default_divider_item);
        dividerItemDecoration.setDrawable(orientationDrawable);
        mUsersRecyclerView.addItemDecoration(dividerItemDecoration);
        mUsersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Users are listed vertically, one per row, separated by the app's divider.
        mUsersRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mUsersAdapter = new UsersAdapter(this);
        // Uses the same offsets as the listings list: 16dp left and right, 12dp top and bottom.
        mUsersAdapter.setOffsetRect(new Rect(AppHelpers.dpToPx(16), AppHelpers.dpToPx(12),
                AppHelpers.dpToPx(16), AppHelpers.dpToPx(12)));
        mUsersAdapter.setOnItemClickListener(new UsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(UsersAdapter.UserViewHolder userViewHolder, View view) {
                // A negative position means the holder is no longer bound, so the tap is ignored.
                int index = userViewHolder.getAdapterPosition();
                if (index >= 0) {
                    User user = mUsersAdapter.getItem(index);
                    if (user != null) {
                        Intent intent = new Intent(activity, ProfileActivity.class);
                        // Only the user id is passed to ProfileActivity.
                        intent.putExtra("userId", user.getId());
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(activity,
                                view.findViewById(R.id.avatar), "user_avatar");
                        SearchUsersFragment.this.startActivity(intent, options.toBundle());
                    }
                }
            }
            @Override
            public boolean onItemLongClick(UsersAdapter.UserViewHolder userViewHolder, View view) {
                return false;
            }
        });
        mUsersRecyclerView.setAdapter(mUsersAdapter);
    }

    /**
     * No priority is given, so it defaults to 0, the lowest of the three subscribers. This handler
     * therefore runs after SearchActivity and SearchListingsFragment for the same event.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSearch(SearchEvent event) {
        if (mUsersRecyclerView != null && mUsersAdapter != null) {
            // Uses the same space split as the other subscribers, so all three query with the same
            // terms.
            String[] query = event.getQuery().trim().split(" ");
            List<User> users = TroopMarket.getUsersByQuery(query);
            mUsersAdapter.refresh(users);
        }
        // finish() runs for every event received, even when the views are not ready and the list
        // was not refreshed.
        event.finish();
    }
}

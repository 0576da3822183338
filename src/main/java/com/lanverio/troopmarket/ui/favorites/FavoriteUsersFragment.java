package com.lanverio.troopmarket.ui.favorites;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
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
import com.lanverio.troopmarket.events.FavoriteUserAddedEvent;
import com.lanverio.troopmarket.events.FavoriteUserChangedEvent;
import com.lanverio.troopmarket.events.FavoriteUserRemovedEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.models.FavoriteUser;
import com.lanverio.troopmarket.ui.common.ProfileActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the favorite users list and keeps it in step with favorite user events while the fragment
 * is resumed.
 */
public class FavoriteUsersFragment extends Fragment implements FavoriteUserAddedEvent.OnEventListener,
        FavoriteUserChangedEvent.OnEventListener,
        FavoriteUserRemovedEvent.OnEventListener {

    private RecyclerView mUsersRecyclerView;
    private FavoriteUsersAdapter mUsersAdapter;

    public FavoriteUsersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribed only between onResume and onPause. The handlers are sticky, so the last event
        // of each type posted while paused is delivered on the next resume.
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
        View view = inflater.inflate(R.layout.fragment_favorite_users, container, false);

        mUsersRecyclerView = (RecyclerView) view.findViewById(R.id.users_recyclerview);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.default_divider_item));
        mUsersRecyclerView.addItemDecoration(dividerItemDecoration);

        mUsersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mUsersRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        mUsersAdapter = new FavoriteUsersAdapter(this);
        mUsersAdapter.setOffsetRect(new Rect(AppHelpers.dpToPx(16), AppHelpers.dpToPx(12), AppHelpers.dpToPx(16), AppHelpers.dpToPx(12)));
        mUsersAdapter.setOnItemClickListener(new FavoriteUsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FavoriteUsersAdapter.UserViewHolder holder, View v) {
                int position = holder.getAdapterPosition();

                // getAdapterPosition() is -1 (NO_POSITION) while the row is being removed or
                // before a pending data change is laid out, so the click is dropped then.
                if (position >= 0) {
                    FavoriteUser favoriteUser = mUsersAdapter.getItem(position);

                    if (favoriteUser != null) {
                        Intent intent = new Intent(activity, ProfileActivity.class);
                        intent.putExtra("userId", favoriteUser.getFavoriteUserId());

                        // Shared element transition on the avatar. ProfileActivity must give its
                        // avatar the same transition name, "user_avatar", for the animation to
                        // match.
                        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                v.findViewById(R.id.avatar),
                                "user_avatar");

                        startActivity(intent, activityOptions.toBundle());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(FavoriteUsersAdapter.UserViewHolder holder, View v) {
                return false;
            }
        });

        mUsersRecyclerView.setAdapter(mUsersAdapter);

        // Initial fill. Events handled before this point find mUsersAdapter null and are ignored.
        updateFavorites();
    }

    public void updateFavorites() {
        // Null until onActivityCreated has built the adapter.
        if (mUsersAdapter != null) {
            mUsersAdapter.refresh(TroopMarket.getFavoriteUsers());
        }
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFavoriteUserAdded(FavoriteUserAddedEvent event) {
        updateFavorites();

        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFavoriteUserChanged(FavoriteUserChangedEvent event) {
        // A change only redraws the current rows and does not reload the list. Adds and removes go
        // through updateFavorites instead.
        if (mUsersAdapter != null) {
            mUsersAdapter.notifyDataSetChanged();
        }

        event.finish();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFavoriteUserRemoved(FavoriteUserRemovedEvent event) {
        updateFavorites();

        event.finish();
    }
}

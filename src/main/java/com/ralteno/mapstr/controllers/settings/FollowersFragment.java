/*
 * Shows a given list of follower profiles in a RecyclerView. Tapping a row opens an InvitePreview
 * card for that profile and records a card-viewed event with source "followers". The list must be
 * set through newInstance or setFollowers before the view is created, because onViewCreated reads
 * it once.
 */
package com.ralteno.mapstr.controllers.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.settings.followers.FollowerAdapter;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.user.UserCard;
import com.ralteno.mapstr.data.MapUserProfile;

import java.util.List;

public class FollowersFragment extends Fragment {

    private List<MapUserProfile> mFollowers;
    private RecyclerView mRecyclerView;

    /**
     * The list is kept only in a field, not in fragment arguments.
     */
    public static FollowersFragment newInstance(List<MapUserProfile> followers) {
        FollowersFragment fragment = new FollowersFragment();
        fragment.setFollowers(followers);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.help_back).setOnClickListener(mOnBackClickListener);

        // With a missing or empty list no adapter is attached, and the "none" placeholder stays visible.
        if (mFollowers != null && !mFollowers.isEmpty()) {
            FollowerAdapter adapter = new FollowerAdapter(mItemListener);

            // Copies the profiles into the adapter's own item list, then notifies it so the rows
            // render.
            adapter.getItems().addAll(mFollowers);
            adapter.notifyDataSetChanged();
            view.findViewById(R.id.followers_none_placeholder).setVisibility(View.GONE);

            mRecyclerView = view.findViewById(R.id.followers_list);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Calling this after onViewCreated does not change the rows shown, since only onViewCreated
     * reads mFollowers.
     */
    public void setFollowers(List<MapUserProfile> followers) {
        mFollowers = followers;
    }

    private final FollowerAdapter.ItemListener mItemListener = new FollowerAdapter.ItemListener() {
        @Override
        public void onItemClicked(MapUserProfile item) {
            // Each tap builds a fresh card with card type UNSET and shows it at once.
            InvitePreview invitePreview = new InvitePreview(getActivity());
            Analytics.INSTANCE.record(Event.Type.UserCardViewed, "source", new MapBundle("followers"));
            invitePreview.setCardType(UserCard.CardType.UNSET)
                    .buildWith(item).show();
        }
    };

    private final View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppNavigationManager.removeFragment(FollowersFragment.this);
        }
    };
}

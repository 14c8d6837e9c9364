/*
 * Shows a deep-linked user's card, slid in from the top under a title that depends on which
 * factory method created the fragment. Each factory sets the profile and either a push title or an
 * invite card type straight on the fields. onViewCreated then creates a UserCard and registers its
 * success callback, and build fills the views, applies updateUi and starts the slide-in. When the
 * card reports success, the screen is updated for the card's new type and dismissed, which slides
 * the card off the top and removes the fragment once the slide ends.
 */
package com.ralteno.mapstr.controllers.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.core.user.UserCard;
import com.ralteno.mapstr.data.MapUserProfile;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DeeplinkInviteFragment#newPushMapInstance} factory method to
 * create an instance of this fragment.
 * Use the {@link DeeplinkInviteFragment#newProfileInstance} factory method to
 * create an instance of this fragment.
 */
public class DeeplinkInviteFragment extends Fragment implements AppNavigationManager.BackableFragment {
    private RelativeLayout mUserCardView;
    private MapUserProfile mUserProfile;
    /**
     * Null when created through newPushMapInstance, so build falls through to the mTitle branch.
     */
    private UserCard.CardType mDeeplinkType;
    private UserCard mUserCard;
    private View mRootView;
    private TextView mTitleText;
    private TextView mBackText;
    /**
     * Used only when mDeeplinkType is neither INCOMING_PENDING_INVITE nor INVITE; if it stays
     * null, the title text keeps whatever the layout gives it.
     */
    private String mTitle = null;
    private View mBackground;

    public static DeeplinkInviteFragment newPushMapInstance(MapUserProfile mapUserProfile, String title) {
        DeeplinkInviteFragment fragment = new DeeplinkInviteFragment();
        fragment.mUserProfile = mapUserProfile;
        fragment.mTitle = title;
        return fragment;
    }

    public static DeeplinkInviteFragment newProfileInstance(MapUserProfile mapUserProfile) {
        DeeplinkInviteFragment fragment = new DeeplinkInviteFragment();
        fragment.mUserProfile = mapUserProfile;
        fragment.mDeeplinkType = UserCard.CardType.INVITE;
        return fragment;
    }

    public static DeeplinkInviteFragment newInviteInstance(MapUserProfile mapUserProfile) {
        DeeplinkInviteFragment fragment = new DeeplinkInviteFragment();
        fragment.mUserProfile = mapUserProfile;
        fragment.mDeeplinkType = UserCard.CardType.INCOMING_PENDING_INVITE;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_invite_by_deeplink, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onCreateView stores the root, so this return is taken only if that step did not run.
        if (mRootView == null) {
            return;
        }
        mUserCard = new UserCard<>(getActivity());
        mUserCard.addCallback(new Callback<UserCard.CardType>() {
            @Override
            public void success(UserCard.CardType value) {
                if (getActivity() == null) {
                    return;
                }
                // Card type is re-read here rather than taken from value, then the UI is updated
                // and the fragment dismissed in that order on the UI thread.
                getActivity().runOnUiThread(() -> {
                    updateUi(mUserCard.getCardType());
                    dismiss();
                });
            }
        });

        mUserCardView = mRootView.findViewById(R.id.invite_by_deeplink_user_card_container);
        build();
    }

    private void updateUi(UserCard.CardType cardType) {
        // A friend card hides the title by moving it to y -1000 and only then making it invisible,
        // and lets a tap on the background dismiss; any other type shows both texts and clears
        // that tap listener.
        if (cardType == UserCard.CardType.FRIEND) {
            mTitleText.animate()
                    .y(-1000)
                    .setDuration(getActivity().getResources().getInteger(R.integer.default_transition_duration))
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> mTitleText.setVisibility(View.INVISIBLE)).start();
            mBackText.setText(getString(R.string.back_to_my_map));
            mBackground.setOnClickListener(view -> dismiss());
        } else {
            mTitleText.setVisibility(View.VISIBLE);
            mBackText.setVisibility(View.VISIBLE);
            mBackground.setOnClickListener(null);
        }
    }

    /**
     * Must run after mUserCardView is set, and it looks up the title, back and background views
     * before calling updateUi, which uses all three.
     */
    private void build() {
        mUserCard.buildWith(mUserProfile);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mUserCardView.addView(mUserCard.getView(), layoutParams);
        mTitleText = mRootView.findViewById(R.id.invite_by_deeplink_text);
        mBackText = mRootView.findViewById(R.id.invite_by_deeplink_back);
        mBackground = mRootView.findViewById(R.id.invite_by_deeplink_background);
        if (mDeeplinkType == UserCard.CardType.INCOMING_PENDING_INVITE) {
            mTitleText.setText(getString(R.string.x_invited_you, mUserProfile.getFirstName()));
        } else if (mDeeplinkType == UserCard.CardType.INVITE) {
            // Official accounts get the follow wording, any other account type gets the
            // invite-to-share wording, both filled with the first name.
            int textId = mUserProfile.getAccountType() == MapUserProfile.AccountType.OFFICIAL ?
                            R.string.follow_x_to_see_his_map :
                            R.string.invite_x_to_share_your_maps_together;
            mTitleText.setText(getString(textId, mUserProfile.getFirstName()));
        } else {
            if (mTitle != null) {
                mTitleText.setText(mTitle);
            }
        }
        mBackText.setOnClickListener(view -> dismiss());
        updateUi(mUserCard.getCardType());
        show();
    }

    /**
     * Only attaches a 300 ms slide_in_down animation to the card container; before onViewCreated
     * has found that container it does nothing.
     */
    public void show() {
        if (mUserCardView != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_down);
            animation.setDuration(300);
            mUserCardView.setAnimation(animation);
        }
    }

    @Override
    public boolean dismiss() {
        // Returns false when the card was never built or the activity is gone, so the back press
        // is not consumed; otherwise it sends the card's analytics, starts the slide and returns
        // true before the fragment is actually removed.
        if (mUserCardView != null) {
            if (getActivity() == null) {
                return false;
            }
            mUserCard.sendAnalytics();
            final int duration = getActivity().getResources().getInteger(R.integer.default_transition_duration);
            mUserCardView.animate()
                    .y(-1000)
                    .setDuration(duration)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> AppNavigationManager.removeFragment(this, true)).start();
            return true;
        }
        return false;
    }
}

/*
 * Shows a referral screen with an optional picture and a "discover the map of" caption for a given
 * user. A go button logs an analytics event, runs the optional callback and removes the fragment.
 * The picture URL, name and callback are set only through newInstance.
 */
package com.ralteno.mapstr.controllers.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.system.MenuEntryPointFragment;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

public class ReferredOnboardingFragment extends MenuEntryPointFragment {

    private String mPictureUrl;
    private String mDisplayName;
    private Callback<Void> mCallback;
    private View mRootView;

    /**
     * The values are assigned straight to fields, not to a Bundle. Null or empty picture and name
     * are allowed and skip their views.
     */
    public static ReferredOnboardingFragment newInstance (final String pictureUrl, final String displayName, final Callback<Void> callback) {
        ReferredOnboardingFragment fragment = new ReferredOnboardingFragment();

        fragment.mPictureUrl = pictureUrl;
        fragment.mDisplayName = displayName;
        fragment.mCallback = callback;

        return fragment;
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_onboarding_reffered, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated (final View view, final Bundle savedInstanceState) {

        mRootView.findViewById(R.id.onboarding_go).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Analytics.INSTANCE.send(Event.Type.BtnOnboardingReferredOpen);
                // The callback runs before the fragment removes itself. A null callback still lets
                // the go button close the screen.
                if ( mCallback != null ) {
                    mCallback.success(null);
                }
                AppNavigationManager.removeFragment(ReferredOnboardingFragment.this);
            }
        });

        // The picture is loaded only for a non-empty URL. Otherwise the layout's own image stays.
        if ( !Tools.isNullOrEmpty(mPictureUrl)) {
            ImageView pictureView = mRootView.findViewById(R.id.onboarding_bubble_image);
            Graphic.loadImageUrlInto(getActivity(), mPictureUrl, pictureView, null);
        }

        // Without a name, the caption keeps the layout's default text instead of the formatted
        // string.
        if ( !Tools.isNullOrEmpty(mDisplayName)) {
            ((TextView)mRootView.findViewById(R.id.onboarding_bubble_text)).setText(getActivity().getString(R.string.discover_the_map_of_x, mDisplayName));
        }

    }
}

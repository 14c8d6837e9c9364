/*
 * Shows the what's-new screen as a menu entry fragment, and its OK button reports success to the
 * optional callback given at creation before asking AppNavigationManager to remove the fragment.
 */
package com.ralteno.mapstr.controllers.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.core.system.MenuEntryPointFragment;

public class WhatsNewFragment extends MenuEntryPointFragment {

    /**
     * Set only by newInstance and not kept in the fragment arguments, so it stays null when the
     * empty constructor is used; the click handler checks for that.
     */
    private Callback<Void> mCallback;
    private View mRootView;

    /**
     * Use this factory method to create a new instance
     */
    public static WhatsNewFragment newInstance(Callback<Void> callback) {
        WhatsNewFragment fragment = new WhatsNewFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    /**
     * Android fragments need a public no-argument constructor so the framework can create them
     * itself.
     */
    public WhatsNewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_whats_new, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses mRootView from onCreateView, which is the same view passed in here.
        mRootView.findViewById(R.id.whats_new_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the removal, so it fires while the fragment is still
                // attached.
                if (mCallback != null) {
                    mCallback.success(null);
                }
                AppNavigationManager.removeFragment(WhatsNewFragment.this);
            }
        });
    }
}

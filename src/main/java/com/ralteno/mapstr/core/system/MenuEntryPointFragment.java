/*
 * Fragment that colours the toolbar secondary while resumed and black when paused, unless
 * setIgnoreEntryPoint(true) was called.
 */
package com.ralteno.mapstr.core.system;

import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.controllers.AppNavigationManager;

public class MenuEntryPointFragment extends Fragment {
    private boolean ignoreEntryPoint = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!ignoreEntryPoint) {
            AppNavigationManager.setToolbarColorSecondary(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!ignoreEntryPoint) {
            AppNavigationManager.setToolbarColorBlack(getActivity());
        }
    }

    public boolean isIgnoringEntryPoint() {
        return ignoreEntryPoint;
    }

    /**
     * Returns this so the call can be chained onto construction. Set it before the fragment
     * resumes, since onResume and onPause read it every time.
     */
    public MenuEntryPointFragment setIgnoreEntryPoint(boolean ignoreEntryPoint) {
        this.ignoreEntryPoint = ignoreEntryPoint;
        return this;
    }
}

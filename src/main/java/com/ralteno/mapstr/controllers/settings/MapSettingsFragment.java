/*
 * Lets the user pick a standard or satellite map, stored through Preferences. The two checkboxes
 * behave as a radio pair: tapping either cell checks its box, unchecks the other and saves the
 * type. The back arrow dismisses the screen and notifies the optional callback.
 */
package com.ralteno.mapstr.controllers.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.core.system.MenuEntryPointFragment;
import com.ralteno.mapstr.core.system.Preferences;

public class MapSettingsFragment extends MenuEntryPointFragment implements AppNavigationManager.BackableFragment {

    private Preferences mPreferences;
    private CheckBox mStandardMap;
    private CheckBox mSatelliteMap;

    /**
     * The callback is held only in a field, so it is null when the system recreates the fragment;
     * dismiss checks for null.
     */
    public static MapSettingsFragment newInstance(Callback<Void> callback) {
        MapSettingsFragment fragment = new MapSettingsFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPreferences = new Preferences(getActivity());

        mStandardMap = view.findViewById(R.id.map_standard);
        mSatelliteMap = view.findViewById(R.id.map_satellite);

        view.findViewById(R.id.generics_back_arrow).setOnClickListener(mDismissListener);

        view.findViewById(R.id.map_standard_cell).setOnClickListener(mChangeMapTypeListener);
        view.findViewById(R.id.map_satellite_cell).setOnClickListener(mChangeMapTypeListener);

        // Any stored type other than Satellite checks the standard box, so standard is the
        // default.
        if (mPreferences.getMapType() == Preferences.MapType.Satellite) {
            mSatelliteMap.setChecked(true);
        } else {
            mStandardMap.setChecked(true);
        }
    }

    private final View.OnClickListener mDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private final View.OnClickListener mChangeMapTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the cell that is already checked returns early and writes nothing. For
            // example, tapping the satellite cell while standard is checked unchecks standard,
            // checks satellite and saves Satellite.
            switch (v.getId()) {
                case R.id.map_satellite_cell:
                    if (mSatelliteMap.isChecked()) {
                        return;
                    }
                    mStandardMap.setChecked(false);
                    mSatelliteMap.setChecked(true);
                    mPreferences.setMapType(Preferences.MapType.Satellite);
                    break;
                case R.id.map_standard_cell:
                    if (mStandardMap.isChecked()) {
                        return;
                    }
                    mStandardMap.setChecked(true);
                    mSatelliteMap.setChecked(false);
                    mPreferences.setMapType(Preferences.MapType.Standard);
                    break;
            }
        }
    };

    /**
     * Removes the fragment, then reports success to the callback. The method always returns true.
     */
    @Override
    public boolean dismiss() {
        AppNavigationManager.removeFragment(this);
        if (mCallback != null) mCallback.success(null);
        return true;
    }

    private Callback<Void> mCallback;
}

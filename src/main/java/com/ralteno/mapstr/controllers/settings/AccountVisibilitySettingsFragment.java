package com.ralteno.mapstr.controllers.settings;

import androidx.fragment.app.Fragment;

/**
 * The account visibility page that the older account settings open.
 */
public class AccountVisibilitySettingsFragment extends Fragment {
    public static AccountVisibilitySettingsFragment newInstance() {
        return new AccountVisibilitySettingsFragment();
    }
}

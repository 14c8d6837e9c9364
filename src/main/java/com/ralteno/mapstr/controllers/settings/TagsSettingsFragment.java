/*
 * Shows a settings panel where the user picks one of two tag sort modes, Additive or Inclusive,
 * stored through Preferences. onViewCreated reads the stored mode to tick one check box, then
 * wires the close button and both option rows. A row tap updates both boxes and writes the new
 * mode. Closing removes the fragment and then calls the callback given to newInstance.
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

/**
 * Fragment that allows to customize the Tags preference
 */
public class TagsSettingsFragment extends MenuEntryPointFragment implements AppNavigationManager.BackableFragment {

    // Views
    private CheckBox mAdditiveTags;
    private CheckBox mInclusiveTags;

    // Intern
    private Preferences mPreferences;
    /**
     * Set only by newInstance as a plain field, not in the fragment arguments, so an instance
     * rebuilt by the system has none; dismiss allows for that null.
     */
    private Callback<Void> mCallback;

    public static TagsSettingsFragment newInstance(Callback<Void> callback) {
        TagsSettingsFragment tagsSettingsFragment = new TagsSettingsFragment();
        tagsSettingsFragment.mCallback = callback;

        return tagsSettingsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_tags, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the listeners are attached, so each click handler below finds it set.
        mPreferences = new Preferences(getActivity());

        mAdditiveTags = (CheckBox)view.findViewById(R.id.tags_additive);
        mInclusiveTags = (CheckBox)view.findViewById(R.id.tags_inclusive);

        view.findViewById(R.id.menu_close).setOnClickListener(mDismissListener);
        view.findViewById(R.id.tag_sort_additive_cell).setOnClickListener(mChangeTagsSortListener);
        view.findViewById(R.id.tag_sort_inclusive_cell).setOnClickListener(mChangeTagsSortListener);

        // Set the initial state
        if (mPreferences.getTagsSort() == Preferences.TagsSort.Additive) {
            mAdditiveTags.setChecked(true);
        } else {
            mInclusiveTags.setChecked(true);
        }
    }

    public boolean dismiss() {
        // The fragment is removed before the callback runs, so the caller is notified after the
        // panel is gone; the method returns true whether or not a callback exists.
        AppNavigationManager.removeFragment(this);
        if (mCallback != null) {
            mCallback.success(null);
        }

        return true;
    }

    // Click events

    private View.OnClickListener mDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * One listener serves both option rows and picks the mode by the clicked view's id. It sets
     * both boxes so they act as a pair, and it writes the preference only when the mode changes,
     * since tapping the already selected row returns early.
     */
    private View.OnClickListener mChangeTagsSortListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tag_sort_additive_cell:
                    if (mAdditiveTags.isChecked()) {
                        return; // Nothing to do
                    }

                    mAdditiveTags.setChecked(true);
                    mInclusiveTags.setChecked(false);
                    mPreferences.setTagsSort(Preferences.TagsSort.Additive);
                    break;

                case R.id.tag_sort_inclusive_cell:
                    if (mInclusiveTags.isChecked()) {
                        return; // Nothing to do
                    }

                    mAdditiveTags.setChecked(false);
                    mInclusiveTags.setChecked(true);
                    mPreferences.setTagsSort(Preferences.TagsSort.Inclusive);
                    break;
            }
        }
    };
}

/*
 * Shows the application settings screen. It reads map type, tag sort and the two notification
 * flags from Preferences to fill the summary labels, and opens a child settings fragment for each
 * row through AppNavigationManager. Four of the rows pass a Callback: on success it stores or
 * reads back the new value, refreshes the matching label, and for the map type also asks
 * MainActivity to refresh its map.
 */
package com.ralteno.mapstr.controllers.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.navigation.RouteManager;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.data.MapUserProfile;

import java.util.List;

public class ApplicationSettingsFragment extends Fragment {

    private TextView mMapTypeTextView;
    private TextView mTagSortTextView;
    private TextView mNotificationTextView;
    private TextView mEmailNotificationTextView;
    private Preferences mPreferences;

    /**
     * Held only to pass on to the notification settings screen.
     */
    private List<MapUserProfile> mFriends;

    public static ApplicationSettingsFragment newInstance(List<MapUserProfile> users) {
        ApplicationSettingsFragment fragment = new ApplicationSettingsFragment();
        // Stored in a field rather than in fragment arguments, so the list is null if the system
        // recreates the fragment.
        fragment.mFriends = users;

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The Preferences instance is kept in a field because the child-screen callbacks later
        // write to and read from it.
        mPreferences = new Preferences(getActivity());
        final Preferences.MapType mMapType = mPreferences.getMapType();
        Preferences.TagsSort mTagSort = mPreferences.getTagsSort();

        view.findViewById(R.id.back_button).setOnClickListener(v -> AppNavigationManager.removeFragment(ApplicationSettingsFragment.this));
        view.findViewById(R.id.map).setOnClickListener(v -> showMapSettings());
        view.findViewById(R.id.tags).setOnClickListener(v -> showTagsSettings());
        view.findViewById(R.id.pin_size_access).setOnClickListener(v -> showPinSizeSettings());
        view.findViewById(R.id.navigation).setOnClickListener(v -> showRoutePreferences());
        view.findViewById(R.id.mobile_notifications).setOnClickListener(v -> showNotificationSettings());
        view.findViewById(R.id.email_notifications).setOnClickListener(v -> showEmailSettings());

        mMapTypeTextView = view.findViewById(R.id.map_type);
        // Map type labels use the enum's toString, not a string resource.
        mMapTypeTextView.setText(mMapType.toString());

        mTagSortTextView = view.findViewById(R.id.tags_sort);
        // TagsSort.getString() gives a string resource id, so it is resolved here with getString;
        // the tags callback passes the same id to setText(int).
        mTagSortTextView.setText(getString(mTagSort.getString()));

        mNotificationTextView = view.findViewById(R.id.notification_status);
        mNotificationTextView.setText(mPreferences.isNotificationsEnabled() ? R.string.Activated : R.string.Deactivated);

        mEmailNotificationTextView = view.findViewById(R.id.email_notification_status);
        // The negated check picks the same labels as the mobile line above: enabled shows
        // Activated.
        mEmailNotificationTextView.setText(!mPreferences.isEmailNotificationsEnabled() ? R.string.Deactivated : R.string.Activated);

        // Display version name
        final TextView versionName = view.findViewById(R.id.version_name);
        versionName.setText("Version 1.9.7");
    }

    private void showNotificationSettings() {
        // The notification screen opens only while MainActivity has a current map; otherwise the
        // tap does nothing.
        if (((MainActivity) getActivity()).getCurrentMap() != null) {

            NotificationsSettingsFragment notificationSettingsFragment =
                    NotificationsSettingsFragment.newInstance(mFriends, new Callback<Boolean>() {
                        @Override
                        public void success(Boolean object) {
                            // The child reports the new state, and this screen stores it itself
                            // before updating the label.
                            mPreferences.setNotificationsEnabled(object);
                            mNotificationTextView.setText(object ? R.string.Activated : R.string.Deactivated);
                        }
                    });
            notificationSettingsFragment.setIgnoreEntryPoint(true);
            AppNavigationManager.addFragment(getActivity(), notificationSettingsFragment, true);
        }
    }

    private void showEmailSettings() {
        EmailsSettingsFragment emailsSettingsFragment = EmailsSettingsFragment.Companion.newInstance(new Callback<Boolean>() {
            @Override
            public void success(Boolean object) {
                mPreferences.setEmailNotificationsEnabled(object);
                // Email settings work like mobile notifications but open without the current-map
                // check.
                mEmailNotificationTextView.setText(object ? R.string.Activated : R.string.Deactivated);
            }
        });
        emailsSettingsFragment.setIgnoreEntryPoint(true);
        AppNavigationManager.addFragment(getActivity(), emailsSettingsFragment, true);
    }

    private void showMapSettings() {
        MapSettingsFragment mapSettings = MapSettingsFragment.newInstance(new Callback<Void>() {
            @Override
            public void success(Void object) {
                // The map callback receives no value, so it reads the new map type back from
                // Preferences. It updates the label and asks MainActivity to refresh the map only
                // while still attached.
                final Preferences.MapType newMapType = mPreferences.getMapType();
                if (getActivity() != null) {
                    mMapTypeTextView.setText(newMapType.toString());
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.refreshMapType();
                }
            }
        });
        mapSettings.setIgnoreEntryPoint(true);
        AppNavigationManager.addFragment(getActivity(), mapSettings, true);
    }

    private void showPinSizeSettings() {
        // An analytics event is sent on every tap, before the pin size screen opens.
        Analytics.INSTANCE.send(new Event(Event.Type.PremiumPinSizeTapped));

        PinSettingsFragment pinSettingsFragment = new PinSettingsFragment();
        AppNavigationManager.addFragment(getActivity(), pinSettingsFragment, true);
    }

    private void showTagsSettings() {
        TagsSettingsFragment tagsSettings = TagsSettingsFragment.newInstance(new Callback<Void>() {
            @Override
            public void success(Void object) {
                final Preferences.TagsSort newTagSort = mPreferences.getTagsSort();
                if (getActivity() != null) {
                    // Unlike the map callback, no other screen is refreshed after a tag sort
                    // change.
                    mTagSortTextView.setText(newTagSort.getString());
                }
            }
        });
        tagsSettings.setIgnoreEntryPoint(true);
        AppNavigationManager.addFragment(getActivity(), tagsSettings, true);
    }

    private void showRoutePreferences() {
        // A new RouteManager is built on each tap and handed to the provider screen;
        // setIgnoreEntryPoint returns the fragment, so the call chains straight into addFragment.
        RouteManager mRouteManager = new RouteManager(getActivity());

        NavProviderSettingsFragment f = NavProviderSettingsFragment.newInstance(mRouteManager);

        AppNavigationManager.addFragment(getActivity(), f.setIgnoreEntryPoint(true), true);
    }
}

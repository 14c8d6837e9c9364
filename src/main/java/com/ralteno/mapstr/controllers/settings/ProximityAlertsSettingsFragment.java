/*
 * Lets the user choose which places on the current user map raise proximity alerts, then saves
 * only the places whose choice changed. onViewStateRestored builds one PlaceItem per MapPlace from
 * MainViewModel's map and installs a NotificationAdapter, so listeners that use
 * mNotificationAdapter check for null before that point. Search text filters the adapter, the
 * select-all box selects or clears every item, and item changes come back through checkAllChecked
 * to keep the box in step. saveAlerts writes the new flags onto the places, shows an overlay and
 * saves in the background. mSaveCallback hides the overlay, then either starts geofencing and
 * leaves or reverts the flags.
 */
package com.ralteno.mapstr.controllers.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.settings.notifications.place.NotificationAdapter;
import com.ralteno.mapstr.controllers.settings.notifications.place.PlaceItem;
import com.ralteno.mapstr.core.geofencing.GeofenceControllerService;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.log.MapLog;
import com.ralteno.mapstr.maps.viewmodel.MainViewModel;
import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class ProximityAlertsSettingsFragment extends Fragment {

    private View mSaveOverlay;

    private ViewSwitcher mToolbarSwitcher;
    private EditText mSearchText;
    private RecyclerView mRecyclerView;
    private CheckBox mSelectAllCheckbox;
    private NotificationAdapter mNotificationAdapter;
    /**
     * The places passed to the last background save, kept so that a failed save can flip their
     * flags back.
     */
    private List<MapPlace> mPendingPlaces;

    private View.OnClickListener mDismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    private View.OnClickListener mSaveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            saveAlerts();
        }
    };

    private View.OnClickListener mOnSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Moves from the first switcher child to the second and lifts the switcher to card
            // elevation; a tap while the second child already shows does nothing.
            if (mToolbarSwitcher.getDisplayedChild() == 0) {
                mToolbarSwitcher.setDisplayedChild(1);
                ViewCompat.setElevation(mToolbarSwitcher, getResources().getDimension(R.dimen.cardview_default_elevation));
            }
        }
    };

    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (mNotificationAdapter == null) {
                return;
            }
            String query = charSequence.toString();
            // Filters on every keystroke with the raw text, including the empty string left after
            // the field is cleared.
            mNotificationAdapter.filter(query);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private View.OnClickListener mOnDeleteSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String searchText = mSearchText.getText().toString();
            // A tap on delete clears a non-empty query first; a tap while the field is already
            // empty switches back to child 0 and removes the elevation.
            if (searchText.isEmpty()) {
                if (mToolbarSwitcher.getDisplayedChild() == 1) {
                    mToolbarSwitcher.setDisplayedChild(0);
                    ViewCompat.setElevation(mToolbarSwitcher, 0);
                }
            } else {
                mSearchText.setText("");
            }
            // Brings the select-all box back in line with the item selections after the change.
            checkAllChecked();
        }
    };

    private CompoundButton.OnCheckedChangeListener mSelectAllOnCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (mNotificationAdapter == null) {
                return;
            }
            // Only user toggles reach here, because checkAllChecked detaches this listener while
            // it sets the box itself.
            mNotificationAdapter.selectAll(compoundButton.isChecked());
        }
    };

    private NotificationAdapter.PlaceNotificationCallback mOnChangeListener = new NotificationAdapter.PlaceNotificationCallback() {
        @Override
        public void onChanged() {
            checkAllChecked();
        }
    };

    private SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void done(ParseException e) {

            // The save can finish after the fragment has left its activity; in that case nothing
            // is touched.
            FragmentActivity activity = getActivity();

            if (activity == null) {
                return;
            }

            mSaveOverlay.setVisibility(View.GONE);

            if (e != null) {
                Toast.makeText(
                        activity,
                        R.string.ooooops_something_went_wrong,
                        Toast.LENGTH_SHORT)
                        .show();
                MapLog.log("Error while saving places: " + e.getMessage());
                // saveAlerts flipped each pending place's flag before saving, so toggling it again
                // restores the value from before the attempt. The PlaceItem selections stay as the
                // user set them, so pressing save again sends the same places.
                for (MapPlace place : mPendingPlaces) {
                    place.setToNotify(!place.isToNotify());
                }
            } else {
                // Only a successful save starts the geofence service if needed and closes the
                // screen.
                GeofenceControllerService.startIfNeeded(activity);
                dismiss();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_proximity_alerts_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSaveOverlay = view.findViewById(R.id.save_overlay);

        mToolbarSwitcher = view.findViewById(R.id.toolbar_switcher);
        mSearchText = view.findViewById(R.id.search_text);
        mSearchText.addTextChangedListener(mSearchTextWatcher);
        mRecyclerView = view.findViewById(R.id.recycler);

        view.findViewById(R.id.back1)
                .setOnClickListener(mDismissListener);

        view.findViewById(R.id.back2)
                .setOnClickListener(mDismissListener);

        view.findViewById(R.id.btn_save)
                .setOnClickListener(mSaveClickListener);

        view.findViewById(R.id.btn_search).setOnClickListener(mOnSearchClickListener);
        view.findViewById(R.id.search_delete).setOnClickListener(mOnDeleteSearchClickListener);

        mSelectAllCheckbox = view.findViewById(R.id.select_all);
        mSelectAllCheckbox.setOnCheckedChangeListener(mSelectAllOnCheckChangeListener);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // mapData is used without a null check, so the user map must already hold a value when the
        // view state is restored.
        MapData mapData = MainViewModel.INSTANCE.getUserMap().getValue();
        List<MapPlace> placeList = mapData.getMapPlaces();
        List<PlaceItem> items = new ArrayList<>(placeList.size());

        for (MapPlace place : placeList) {
            // Each item starts selected only when its place is already set to notify. This is the
            // baseline that saveAlerts compares against.
            items.add(new PlaceItem(place, place.isToNotify()));
        }

        mNotificationAdapter = new NotificationAdapter(items, mOnChangeListener);
        mRecyclerView.setAdapter(mNotificationAdapter);
        // Applies whatever query the search field holds at this point to the new adapter.
        mNotificationAdapter.filter(mSearchText.getText().toString());
    }

    private void checkAllChecked() {
        // A filter that publishes at once (as under Robolectric) calls back before the adapter is set.
        if (mNotificationAdapter == null) {
            return;
        }
        // Starts true, so an empty item list leaves the select-all box checked.
        boolean allChecked = true;
        for (PlaceItem item : mNotificationAdapter.getItems()) {
            if (!item.isSelected())
                allChecked = false;
        }
        // Detach the listener so updating the box doesn't reselect every item
        mSelectAllCheckbox.setOnCheckedChangeListener(null);
        mSelectAllCheckbox.setChecked(allChecked);
        mSelectAllCheckbox.setOnCheckedChangeListener(mSelectAllOnCheckChangeListener);
    }

    private void saveAlerts() {
        // Compares each item's selection with its place's stored flag. For example, a place with
        // flag false whose item is selected gets flag true and joins the save list, while
        // unchanged places are left out.
        List<MapPlace> changedNotifications = new ArrayList<>();
        boolean anyChanged = false;
        for (PlaceItem item : mNotificationAdapter.getItems()) {
            if (item.getMapPlace().isToNotify() != item.isSelected()) {
                anyChanged = true;
                item.getMapPlace().setToNotify(item.isSelected());
                changedNotifications.add(item.getMapPlace());
            }
        }

        // If nothing changed, the screen closes without saving.
        if (anyChanged) {
            mSaveOverlay.setVisibility(View.VISIBLE);
            mPendingPlaces = changedNotifications;
            MapPlace.saveAllInBackground(changedNotifications, mSaveCallback);
        } else {
            dismiss();
        }
    }

    private void dismiss() {
        // Pops this screen off the navigation back stack.
        NavHostFragment.findNavController(this).popBackStack();
    }
}

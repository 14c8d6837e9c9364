package com.ralteno.mapstr.controllers.place;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.controllers.tooltips.BubbleTextView;
import com.ralteno.mapstr.controllers.tooltips.welcome.TypePlaceNameTooltip;
import com.ralteno.mapstr.core.map.MapLocationManager;
import com.ralteno.mapstr.core.system.ElapsedTimer;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AutocompleteFragment extends Fragment {
    private static final String TAG = "AutocompleteFragment";
    public static final String ADDRESS_TYPE = "address";
    public static final String ESTABLISHMENT_TYPE = "establishment";
    private static final int TIMEOUT = 300;

    private OnFragmentInteractionListener mListener;
    public View rootView;
    private MainActivity mMainActivity;
    private EditText mSearchEditText;
    private EditText mSearchEditCustomText;
    private ViewGroup mItemsContainer;
    private ViewGroup mItemsContainerCustom;
    private ViewGroup[] mItems = new ViewGroup[5];
    private ViewGroup[] mItemsCustom = new ViewGroup[6];
    private View mSearchTitle;
    private TextView mCreatePlaceText;
    private TextView mCustomTitle;
    private View mEmptyStateView;
    private View mFillerView;
    private View mDeleteView;
    private View mProgressView;
    private View mItemsContainerScroll;
    public boolean isCustomPlace;
    private Resources mRes;
    private Location mLocation;
    /**
     * Bounds around the last known location, used to bias the search results
     */
    LatLngBounds mLatLngBounds;
    private ElapsedTimer mElapsedTimer;
    /**
     * Previous Search String
     */
    private String mPreviousSearchString = "";

    public static AutocompleteFragment create() {
        AutocompleteFragment fragment = new AutocompleteFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_autocomplete, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host activity is MainActivity, and registers this fragment on it.
        mMainActivity = (MainActivity) getActivity();
        mMainActivity.autocompleteFragment = this;
        mRes = getResources();
        rootView = view;
        Tools.setNonClickable(rootView);
        setUp();
        TooltipsManager.getInstance().show(getActivity(), TypePlaceNameTooltip.class, (BubbleTextView) view.findViewById(R.id.tooltip_type_the_name));
    }

    private void setUp() {
        mElapsedTimer = new ElapsedTimer();
        mSearchTitle = rootView.findViewById(R.id.places_autocomplete_search_title);
        mCustomTitle = (TextView) rootView.findViewById(R.id.places_autocomplete_custom_title);
        mItemsContainer = (ViewGroup) rootView.findViewById(R.id.places_autocomplete_items);
        mItemsContainerCustom = (ViewGroup) rootView.findViewById(R.id.places_autocomplete_items_custom);
        mEmptyStateView = rootView.findViewById(R.id.places_autocomplete_emptystate);
        mFillerView = rootView.findViewById(R.id.places_autocomplete_filler);
        mDeleteView = rootView.findViewById(R.id.places_autocomplete_delete_image);
        mProgressView = rootView.findViewById(R.id.places_autocomplete_progress);
        setProgressVisibility(false);
        TextWatcher textWatcher = new TextWatcher() {

            // Shared by both search fields, since the same watcher instance is added to each of
            // them.
            String string;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit starting at position 0, such as the first character typed, hides the
                // type-the-name tooltip.
                if (start == 0) {
                    TooltipsManager.getInstance().hide(getActivity(), TypePlaceNameTooltip.class, true);
                }
                // Clears every pending callback and message on the main handler, which cancels a
                // delayed search queued by an earlier keystroke. Without it each keystroke would
                // add another queued query.
                mMainActivity.mainHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                string = s.toString().trim();
                // Only strips a dot from strings of two or more characters, so "Cafe." searches
                // "Cafe" while a lone "." is left as is.
                if (string.length() > 1) {
                    // Remove trailing dot
                    if (string.lastIndexOf('.') == string.length() - 1) {
                        string = string.substring(0, string.length() - 1);
                    }
                }
                // Empty text clears results, one or two characters do nothing, and three or more
                // trigger a search.
                switch (string.length()) {
                    case 0:
                        // Clear results
                        if (isCustomPlace) {
                            resetCustomsItems();
                        } else {
                            setVisibility(mItemsContainerScroll, View.INVISIBLE);
                        }
                        break;
                    case 1:
                    case 2:
                        break;
                    default:
                        // Time since the last immediate search. It is compared with TIMEOUT in
                        // milliseconds, the unit postDelayed uses below.
                        long timerValue = mElapsedTimer.getValue();
                        // Searches at once if more than 300 ms have passed. Only this branch
                        // restarts the timer.
                        if (timerValue > TIMEOUT) {
                            if (isCustomPlace) {
                                getAutocompleteAddress(string);
                            } else {
                                getAutocompletePlaces(string, true);
                            }
                            mElapsedTimer.start();
                        } else {
                            // Trying to wait 300ms after the last user input
                            // Remove callbacks and messages is important
                            // to limit the number of async calls
                            mMainActivity.mainHandler.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isCustomPlace) {
                                                getAutocompleteAddress(string);
                                            } else {
                                                getAutocompletePlaces(string, true);
                                            }
                                            // After starting the async task :
                                            // Clear the queue to avoid being lagged
                                            mMainActivity.mainHandler.removeCallbacksAndMessages(null);
                                        }
                                    }, TIMEOUT - timerValue
                            );
                        }
                        break;
                }
            }
        };
        mSearchEditText = (EditText) rootView.findViewById(R.id.places_autocomplete_search_bar);
        mSearchEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mSearchEditText.addTextChangedListener(textWatcher);
        mSearchEditCustomText = (EditText) rootView.findViewById(R.id.places_autocomplete_search_custom);
        mSearchEditCustomText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mSearchEditCustomText.addTextChangedListener(textWatcher);
        mItemsContainerScroll = rootView.findViewById(R.id.places_autocomplete_scroll);
        for (int i = 0; i < 5; i++) {
            mItems[i] = (ViewGroup) mItemsContainer.getChildAt(i);
            mItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proceedPlace(v);
                }
            });
        }
        // Index 0 of the custom container is the title, items start at 1
        for (int i = 1; i < 6; i++) {
            mItemsCustom[i] = (ViewGroup) mItemsContainerCustom.getChildAt(i);
            setVisibility(mItemsCustom[i], View.INVISIBLE);
            mItemsCustom[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proceedPlace(v);
                }
            });
        }
        // Child 6 of the results container holds the create-place text as its first child.
        mCreatePlaceText = (TextView) ((ViewGroup) mItemsContainer.getChildAt(6)).getChildAt(0);
        mCreatePlaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCustomAddressSearchMode(true);
            }
        });
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressVisibility(false);
                // Setting null text fires the watcher with empty text, which clears the results.
                mSearchEditText.setText(null);
            }
        });
        rootView.findViewById(R.id.places_autocomplete_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible custom title means custom mode is on, so back leaves that mode instead
                // of closing the fragment.
                if (mCustomTitle.getVisibility() == View.VISIBLE)
                    setCustomAddressSearchMode(false);
                else {
                    Tools.closeKeyboard(mMainActivity, mSearchEditText);
                    finish();
                }
            }
        });
        if (mMainActivity != null) {
            if (mMainActivity.mapFragment != null) {
                mMainActivity.mapFragment.getLastKnownLocation();
            }
            if (mMainActivity.lastLocation != null) {
                double latitude = mMainActivity.lastLocation.getLatitude();
                double longitude = mMainActivity.lastLocation.getLongitude();
                // Half-size in degrees of the search box around the last location
                float radius = 0.0019f;
                mLatLngBounds = new LatLngBounds(new LatLng(latitude - radius, longitude - radius), new LatLng(radius + latitude, radius + longitude));
            }
        }
        mSearchEditText.requestFocus();
        Tools.openKeyboard(mMainActivity, mSearchEditText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener stays null if the host does not implement the interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    private void proceedPlace(View view) {
        // Create a Fragment Add / Modify on Map
        // Must display the name for custom places
        Result result = (Result) view.getTag();
        String placeName = result.getName();
        if (isCustomPlace) {
            // For a custom place the name comes from the main search field, while the address
            // still comes from the chosen prediction.
            placeName = mSearchEditText.getText().toString();
        }
        Fragment fragment = AddModifyFragment.create(Integer.valueOf(15), null, null, null, null, result.placeId, null, placeName, result.getAddress());
        AppNavigationManager.addFragment(mMainActivity, fragment, true);
    }

    public void setCustomAddressSearchMode(boolean on) {
        if (on) {
            // The text from the main search field becomes the title of the custom address search.
            String name = mSearchEditText.getText().toString();

            setVisibility(mCustomTitle, View.VISIBLE);
            mCustomTitle.setText(name);
            setVisibility(mSearchTitle, View.INVISIBLE);

            setVisibility(mItemsContainer, View.GONE);
            setVisibility(mItemsContainerCustom, View.VISIBLE);

            setVisibility(mEmptyStateView, View.GONE);
            setVisibility(mFillerView, View.GONE);
            // Move the focus to the custom address field
            mSearchEditCustomText.requestFocus();
            isCustomPlace = true;
            Tools.openKeyboard(mMainActivity, mSearchEditCustomText);
        } else {
            setVisibility(mCustomTitle, View.INVISIBLE);
            setVisibility(mSearchTitle, View.VISIBLE);
            setVisibility(mItemsContainer, View.VISIBLE);
            setVisibility(mItemsContainerCustom, View.INVISIBLE);
            setVisibility(mEmptyStateView, View.VISIBLE);
            setVisibility(mFillerView, View.VISIBLE);
            // Removing text
            mSearchEditCustomText.getText().clear();
            resetCustomsItems();
            isCustomPlace = false;
        }
    }

    private void resetCustomsItems() {
        for (int i = 1; i < 6; i++) {
            // Looks up the child rows again instead of relying on the cached array.
            mItemsCustom[i] = (ViewGroup) mItemsContainerCustom.getChildAt(i);
            setText((TextView) mItemsCustom[i].getChildAt(0), null);
            setVisibility(mItemsCustom[i], View.INVISIBLE);
        }
    }

    private void resetAutocompleteItems() {
        for (int i = 0; i < 5; i++) {
            final TextView textView = (TextView) mItems[i].getChildAt(0);
            setText(textView, null);
            setVisibility(mItems[i], View.GONE);
            // Also hides the row's second child, which the success callbacks show together with
            // the row.
            setVisibility(mItems[i].getChildAt(1), View.GONE);
        }
    }

    private void unableToFind() {
        Tools.toast(mMainActivity, mRes.getString(R.string.mapstr_was_not_able_to_find_your_location_were_so_sorry_please_try_again_later));
    }

    private void getAutocompletePlaces(String searchString, boolean onlyEstablishment) {
        final String string = searchString;
        if (getActivity() != null && isAdded()) {
            setVisibility(mCreatePlaceText, View.VISIBLE);
            mCreatePlaceText.setText(String.format("%s \"%s\"", getActivity().getString(R.string.create_the_place), string));
            getAutocompleteData(searchString, null,
                    new Callback<Results>() {
                        @Override
                        public void success(Results results) {
                            if (mMainActivity == null) {
                                mMainActivity = (MainActivity) getActivity();
                            }
                            // The response can arrive after the fragment has been removed.
                            if (mMainActivity != null && isAdded()) {
                                // Up to five predictions fill the five rows. Any rows beyond the
                                // result count are hidden. With zero results the scroll visibility
                                // is left unchanged.
                                final int c = results.size();
                                if (c > 0) {
                                    setVisibility(mItemsContainerScroll, View.VISIBLE);
                                }
                                for (int i = 0; i < 5; i++) {
                                    if (c > i) {
                                        final TextView textView = (TextView) mItems[i].getChildAt(0);
                                        Result result = results.get(i);
                                        setText(textView, result.description);
                                        setVisibility(mItems[i], View.VISIBLE);
                                        setVisibility(mItems[i].getChildAt(1), View.VISIBLE);
                                        // proceedPlace reads this tag back when the row is
                                        // clicked.
                                        mItems[i].setTag(result);
                                    } else {
                                        setVisibility(mItems[i], View.GONE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(Throwable e) {

                        }
                    }
            );
        }
    }

    private void getAutocompleteAddress(String searchString) {
        getAutocompleteData(searchString, ADDRESS_TYPE,
                new Callback<Results>() {
                    @Override
                    public void success(Results results) {
                        if (mMainActivity == null) {
                            mMainActivity = (MainActivity) getActivity();
                        }
                        if (mMainActivity != null && isAdded()) {
                            final int c = results.size();
                            if (c > 0) {
                                setVisibility(mItemsContainerScroll, View.VISIBLE);
                            }
                            for (int i = 0; i < 5; i++) {
                                if (c > i) {
                                    // Custom rows start at index 1, so prediction i goes to row i
                                    // + 1.
                                    final TextView textView = (TextView) mItemsCustom[i + 1].getChildAt(0);
                                    Result result = results.get(i);
                                    setText(textView, result.description);
                                    // + 1 because the search address title is the index 0 of the items
                                    setVisibility(mItemsCustom[i + 1], View.VISIBLE);
                                    setVisibility(mItemsCustom[i + 1].getChildAt(1), View.VISIBLE);
                                    mItemsCustom[i + 1].setTag(result);
                                } else {
                                    setVisibility(mItemsCustom[i + 1], View.GONE);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Queries the Places Autocomplete API, unless the search string is unchanged
     */
    private void getAutocompleteData(final String searchString, final String type, final Callback<Results> callback) {
        /**
         * Check previous search
         */
        if (!mPreviousSearchString.equals(searchString)) {
            mPreviousSearchString = searchString;

            if (mLocation == null) {
                mLocation = MapLocationManager.getLocation(getActivity(), null);
            }

            // Search radius: distance from the bounds center to their northeast corner
            float[] location = null;
            // Without bounds, which are only set when a last location existed during setUp, the
            // query has no location or radius.
            if (mLatLngBounds != null) {
                location = new float[1];
                // Writes the distance in meters into location[0]. For a 0.0019 degree half-size at
                // latitude 48, about 211 m north and 141 m east, this gives a radius of about 254
                // m.
                Location.distanceBetween(mLatLngBounds.getCenter().latitude, mLatLngBounds.getCenter().longitude, mLatLngBounds.northeast.latitude, mLatLngBounds.northeast.longitude, location);
            }
            // Encodes the text for use as a query parameter. A null string becomes an empty input.
            final String urlSearchString = searchString != null ? Uri.encode(searchString) : "";
            final String getUrl = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + urlSearchString
                    + (location != null ? "&location=" + mLatLngBounds.getCenter().latitude + "," + mLatLngBounds.getCenter().longitude + "&radius=" + location[0] : "")
                    + (type != null ? "&types=" + type : "")
                    + "&key=" + getActivity().getString(R.string.google_place_key);
            // Runs the request on a background thread. get() blocks that thread until the request
            // completes, so the finally block runs only after the request ends.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The fragment may already be detached by the time this runs.
                        if (getActivity() == null)  // may happen if we are leaving the activity
                            return;
                        setProgressVisibility(true);
                        Ion.with(getActivity())
                                .load(getUrl)
                                .as(new TypeToken<Results>() {
                                })
                                .setCallback(new FutureCallback<Results>() {
                                    @Override
                                    public void onCompleted(Exception e, Results results) {
                                        if (callback != null) {
                                            if (e != null) {
                                                callback.failure(e);
                                            } else {
                                                callback.success(results);
                                            }
                                        }
                                    }
                                }).get();
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    } finally {
                        // Hides the progress view whether the request succeeded, failed or was
                        // interrupted.
                        setProgressVisibility(false);
                    }
                }
            });
        }
    }


// Web Data Model

    private class Results {
        @SerializedName("predictions")
        public List<Result> list = new ArrayList<>();
        @SerializedName("status")
        public String status;

        public Result get(int i) {
            return list.get(i);
        }

        public int size() {
            // The predictions list can be null after parsing. get() does not guard against this.
            return list != null ? list.size() : 0;
        }
    }

    private class Result {
        @SerializedName("types")
        public List<String> types;
        @SerializedName("place_id")
        public String placeId;
        @SerializedName("description")
        public String description;
        @SerializedName("structured_formatting")
        public StructuredFormatting structuredFormatting;

        /**
         * With onlyEstablishment, the result counts as an establishment.
         */
        public Result(String placeId, boolean onlyEstablishment) {
            this.placeId = placeId;
            this.types = new ArrayList<>();
            if (onlyEstablishment) {
                this.types.add(ESTABLISHMENT_TYPE);
            }
        }

        public boolean isEstablishment() {
            return types != null && types.contains(ESTABLISHMENT_TYPE);
        }

        public String getName() {
            // Falls back to the full description when the response has no structured formatting.
            return structuredFormatting != null ? structuredFormatting.mainText : description;
        }

        public String getAddress() {
            // Same fallback as getName, so name and address can both be the description.
            return structuredFormatting != null ? structuredFormatting.secondaryText : description;
        }
    }

    private class StructuredFormatting {
        @SerializedName("main_text")
        public String mainText;
        @SerializedName("secondary_text")
        public String secondaryText;
    }


// Finish + Hide / Show

    public void finish() {
        // In custom mode, finishing only returns to the normal search and keeps the fragment.
        if (isCustomPlace) {
            setCustomAddressSearchMode(false);
        } else {
            AppNavigationManager.removeFragment(this);
        }
    }

    /**
     * Posts to the UI thread because the result callbacks may run on another thread. Does nothing
     * once the fragment has no activity.
     */
    private void setVisibility(final View view, final int visibility) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(visibility);
                    }
                }
            });
    }

    private void setText(final TextView textView, final String string) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                textView.setText(string);
                                            }
                                        }
            );
    }

    private void setProgressVisibility(final boolean visibility) {
        if (!isDetached() && getActivity() != null)
            mProgressView.post(new Runnable() {
                public void run() {
                    // Checked again because the fragment may detach between posting and running.
                    if (!isDetached() && getActivity() != null)
                        Tools.setVisibility(mProgressView, visibility ? View.VISIBLE : View.INVISIBLE);
                }
            });
    }

// Interfaces

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Callback callback);
    }
}

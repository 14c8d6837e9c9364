/*
 * Lets the user type a query and lists autocomplete suggestions for places or addresses inside the
 * visible map bounds, then hands a picked suggestion to the place editor. Typed text passes
 * through a TextWatcher that trims it, drops a trailing dot and waits for at least three
 * characters, throttling searches with an elapsed timer and a delayed handler post. search picks
 * the address or establishment request from the tab-driven isCustomPlace flag; getAutocompleteData
 * skips repeats, keeps only the latest request and feeds showResults, which fills ResultAdapter.
 * mPreviousSearchString is shared by these steps: it suppresses duplicate queries and lets late
 * responses for older text be dropped, so clearing it forces the next search to run. setUp depends
 * on the binding created in onViewCreated.
 */
package com.ralteno.mapstr.controllers.place;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.system.ElapsedTimer;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.ViewPort;
import com.ralteno.mapstr.data.services.PlaceServices;
import com.ralteno.mapstr.databinding.FragmentAutocompleteBinding;
import com.ralteno.mapstr.databinding.PlacesAutocompleteItemBinding;
import com.ralteno.mapstr.editor.PlaceEditorFragment;
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Searches places (or, on the second tab, addresses) by name in the visible part of the map. A
 * chosen result opens the place editor; the link below opens the places around the user.
 */
public class AutoCompleteFragment extends Fragment {
    private static final String TAG = "AutoCompleteFragment";
    /**
     * getAutocompleteData compares its type only against ADDRESS_TYPE, so ESTABLISHMENT_TYPE or
     * any other value leads to the place autocomplete call.
     */
    public static final String ADDRESS_TYPE = "address";
    public static final String ESTABLISHMENT_TYPE = "establishment";
    /**
     * Throttle window in milliseconds between searches triggered by typing.
     */
    private static final int TIMEOUT = 300;

    private FragmentAutocompleteBinding mBinding;
    private EditText mSearchEditText;
    /**
     * Delayed searches are queued on this main-thread handler, and
     * removeCallbacksAndMessages(null) wipes all of them at once, so nothing else may be posted
     * here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ResultAdapter mAdapter = new ResultAdapter();
    /**
     * True while the address tab is selected; it chooses the request type and makes proceedPlace
     * pass no name to the editor.
     */
    public boolean isCustomPlace;
    /**
     * Map the new place is added to, used for the duplicate check and passed to the editor and the
     * nearby search.
     */
    private MapData fromMap;
    /**
     * Read once in setUp and never refreshed; null means latitude and longitude are sent as null
     * and the nearby link falls back to the map centre.
     */
    private Location mLocation;
    /**
     * Bounds of the visible map, used to bias the search results
     */
    private ViewPort mViewPort;
    private ElapsedTimer mElapsedTimer;
    /**
     * Previous Search String
     */
    private String mPreviousSearchString = "";
    /**
     * Pending autocomplete request, if any
     */
    private Disposable mRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_autocomplete, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map and viewport come from the navigation arguments, so mViewPort is set before
        // setUp wires any listener that reads it.
        AutoCompleteFragmentArgs args = AutoCompleteFragmentArgs.fromBundle(requireArguments());
        fromMap = args.getMap();
        mViewPort = args.getViewPort();
        mBinding = FragmentAutocompleteBinding.bind(view);
        Tools.setNonClickable(view);
        setUp();
    }

    @Override
    public void onDestroyView() {
        // Cancels a queued delayed search and the in-flight request so neither reaches the
        // destroyed view.
        mainHandler.removeCallbacksAndMessages(null);
        if (mRequest != null) {
            mRequest.dispose();
        }
        // The restored text is searched again when the view is recreated.
        mPreviousSearchString = "";
        super.onDestroyView();
    }

    /**
     * Runs after the binding exists; the watcher is attached before the keyboard opens, so the
     * first keystroke is already handled.
     */
    private void setUp() {
        mElapsedTimer = new ElapsedTimer();
        setProgressVisibility(false);
        TextWatcher textWatcher = new TextWatcher() {

            // Shared with the delayed Runnable, which reads this field when it runs, so a deferred
            // search uses the latest text rather than the text at posting time.
            String string;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears every pending callback and message on the handler, which cancels a
                // delayed search queued by an earlier keystroke. Without it each keystroke would
                // add another queued query.
                mainHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                string = s.toString().trim();
                // A lone "." keeps its dot, but "Rome." becomes "Rome", while "ab." shrinks to
                // "ab" and then triggers no search.
                if (string.length() > 1) {
                    // Remove trailing dot
                    if (string.lastIndexOf('.') == string.length() - 1) {
                        string = string.substring(0, string.length() - 1);
                    }
                }
                switch (string.length()) {
                    case 0:
                        // Clear results
                        mPreviousSearchString = "";
                        showResults(new ArrayList<>());
                        break;
                    // One or two characters neither search nor clear, so the previous results stay
                    // visible.
                    case 1:
                    case 2:
                        break;
                    default:
                        // Time since the last immediate search, in milliseconds.
                        long timerValue = mElapsedTimer.getValue();
                        // With TIMEOUT 300, a value of 420 searches at once and restarts the
                        // timer, while a value of 120 defers the search by 180 ms.
                        if (timerValue > TIMEOUT) {
                            search(string);
                            mElapsedTimer.start();
                        } else {
                            // Trying to wait 300ms after the last user input
                            // Remove callbacks and messages is important
                            // to limit the number of async calls
                            mainHandler.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs on the main thread, so it may call search,
                                            // which touches the views.
                                            search(string);
                                            // After starting the async task :
                                            // Clear the queue to avoid being lagged
                                            mainHandler.removeCallbacksAndMessages(null);
                                        }
                                    }, TIMEOUT - timerValue
                            );
                        }
                        break;
                }
            }
        };
        mSearchEditText = mBinding.placesAutocompleteSearchBar;
        // Keyboard suggestions are switched off so only the user's own typing changes the text.
        mSearchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mSearchEditText.addTextChangedListener(textWatcher);
        mBinding.placesAutocompleteList.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.placesAutocompleteList.setAdapter(mAdapter);
        // The first tab searches places by name, the second addresses.
        TabLayout tabs = mBinding.placesAutocompleteModeTabs;
        tabs.addTab(tabs.newTab().setText(R.string.Places));
        tabs.addTab(tabs.newTab().setText(R.string.add_place_address));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the address tab added second; reselecting a tab does nothing.
                setCustomAddressSearchMode(tab.getPosition() == 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mBinding.placesAutocompleteDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null text fires afterTextChanged with an empty string, which clears the
                // results and the previous search string.
                setProgressVisibility(false);
                mSearchEditText.setText(null);
            }
        });
        mBinding.placesAutocompleteBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before popping so it does not remain over the previous
                // screen.
                Tools.closeKeyboard(getContext(), mSearchEditText);
                finish();
            }
        });
        mLocation = new ViewModelProvider(requireActivity()).get(LocationViewModel.class).getEffectiveLocation();
        // Without a known location the places around the middle of the visible map are offered.
        mBinding.addPlaceAtLocationLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no location and a viewport from latitude 10 to 20, the nearby search is
                // centred on latitude 15; longitude is averaged the same way.
                double latitude = mLocation != null ? mLocation.getLatitude() : (mViewPort.getMin().latitude + mViewPort.getMax().latitude) / 2;
                double longitude = mLocation != null ? mLocation.getLongitude() : (mViewPort.getMin().longitude + mViewPort.getMax().longitude) / 2;
                NavHostFragment.findNavController(AutoCompleteFragment.this).navigate(
                        AutoCompleteFragmentDirections.Companion.actionAutoCompleteFragmentToPlaceSearchFragment(
                                fromMap, latitude, longitude, PlaceSearchFragment.SearchType.NearbyWithPrediction, null));
            }
        });
        mSearchEditText.requestFocus();
        Tools.openKeyboard(getContext(), mSearchEditText);
    }

    private void proceedPlace(Map<String, Object> result) {
        // Must display the name for places; an address keeps the name the backend gives it.
        String placeName = isCustomPlace ? null : (String) result.get("name");
        // Only a String id is checked, so a suggestion without googleId always reaches the editor.
        Object googleId = result.get("googleId");
        if (googleId instanceof String && fromMap.isGooglePlaceExisting((String) googleId)) {
            Tools.showAlert(requireActivity(), null, getString(R.string.this_place_is_already_on_your_map), null);
            return;
        }
        // The editor is shown as a child of this fragment and receives closeFragment to pop this
        // screen when it finishes.
        PlaceEditorFragment.Companion.newPlace(fromMap, result, placeName, closeFragment).show(getChildFragmentManager(), null);
    }

    /**
     * Handed to the editor so this screen is closed once the place is saved.
     */
    private final Function0<Unit> closeFragment = () -> {
        NavHostFragment.findNavController(AutoCompleteFragment.this).popBackStack();
        // Java cannot build kotlin.Unit through a lambda return, so null is returned where the
        // Kotlin signature expects Unit.
        return null;
    };

    /**
     * Reads mSearchEditText, so it only works after setUp has run.
     */
    public void setCustomAddressSearchMode(boolean on) {
        isCustomPlace = on;
        // The text typed so far is searched again in the new mode.
        mPreviousSearchString = "";
        String text = mSearchEditText.getText().toString().trim();
        // Uses the watcher's three-character threshold, but the trailing dot is not stripped here,
        // so "ab." is searched as typed.
        if (text.length() > 2) {
            search(text);
        } else {
            showResults(new ArrayList<>());
        }
        mSearchEditText.requestFocus();
    }

    /**
     * Every search, immediate, delayed or from a tab switch, routes through here, so the request
     * type always follows the current tab.
     */
    private void search(String string) {
        if (isCustomPlace) {
            getAutocompleteData(string, ADDRESS_TYPE);
        } else {
            getAutocompleteData(string, ESTABLISHMENT_TYPE);
        }
    }

    /**
     * Queries the backend autocomplete, unless the search string is unchanged
     */
    private void getAutocompleteData(final String searchString, final String type) {
        // A repeat of the last text is skipped, and a detached fragment sends nothing because the
        // callbacks would need a context.
        if (mPreviousSearchString.equals(searchString) || !isAdded()) {
            return;
        }
        // Recorded before the request starts so the callbacks can tell whether their text is still
        // the latest one.
        mPreviousSearchString = searchString;
        // Boxed so a missing location is passed as null instead of a zero coordinate.
        Double latitude = mLocation != null ? mLocation.getLatitude() : null;
        Double longitude = mLocation != null ? mLocation.getLongitude() : null;
        LatLng min = mViewPort.getMin();
        LatLng max = mViewPort.getMax();
        Single<List<Map<String, Object>>> request = ADDRESS_TYPE.equals(type)
                ? PlaceServices.INSTANCE.autocompleteAddress(searchString, latitude, longitude, min, max)
                : PlaceServices.INSTANCE.autocompletePlace(searchString, latitude, longitude, min, max);
        setProgressVisibility(true);
        // Only one request is kept; disposing the earlier one stops its callbacks, which would
        // otherwise hide the progress indicator for this newer search.
        if (mRequest != null) {
            mRequest.dispose();
        }
        // Both callbacks run on the main thread and hide the progress indicator even when their
        // result is dropped.
        mRequest = request.observeOn(AndroidSchedulers.mainThread()).subscribe(results -> {
            setProgressVisibility(false);
            // A result for an older text or for the other tab is dropped.
            if (isAdded() && searchString.equals(mPreviousSearchString)) {
                showResults(results);
            }
        }, e -> {
            setProgressVisibility(false);
            Log.e(TAG, "Autocomplete request failed", e);
            if (isAdded() && searchString.equals(mPreviousSearchString)) {
                Tools.toast(getContext(), getString(R.string.an_error_occurred_please_try_again_later));
            }
        });
    }

    /**
     * The whole list is replaced and redrawn; an empty list hides the results and shows the empty
     * state.
     */
    private void showResults(List<Map<String, Object>> results) {
        mAdapter.results = results;
        mAdapter.notifyDataSetChanged();
        boolean empty = results.isEmpty();
        // INVISIBLE keeps the list's layout space while the empty state is shown, whereas the
        // empty state is GONE when there are results.
        Tools.setVisibility(mBinding.placesAutocompleteList, empty ? View.INVISIBLE : View.VISIBLE);
        Tools.setVisibility(mBinding.placesAutocompleteEmptystate, empty ? View.VISIBLE : View.GONE);
    }

    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty so getItemCount works before the first search; showResults swaps in each
         * new list.
         */
        List<Map<String, Object>> results = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PlacesAutocompleteItemBinding item = PlacesAutocompleteItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item.getRoot()) {
            };
            // The item binding is kept in the view's tag so onBindViewHolder can reach its views
            // without a custom holder class.
            holder.itemView.setTag(item);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Map<String, Object> result = results.get(position);
            PlacesAutocompleteItemBinding item = (PlacesAutocompleteItemBinding) holder.itemView.getTag();
            // Same fallback as the web results: name and address can both be the description.
            Object name = result.get("name");
            Object address = result.get("address");
            // With no name the description is used, so a result having only a description shows it
            // as both title and subtitle, or "null" if that is missing too.
            item.title.setText(name != null ? name.toString() : String.valueOf(result.get("description")));
            item.subtitle.setText(address != null ? address.toString() : String.valueOf(result.get("description")));
            // The listener is set on each bind so a recycled row opens the result it currently
            // shows.
            holder.itemView.setOnClickListener(v -> proceedPlace(result));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }

// Finish + Hide / Show

    public void finish() {
        // Pops this destination, the same navigation as the closeFragment callback.
        NavHostFragment.findNavController(this).popBackStack();
    }

    private void setProgressVisibility(final boolean visibility) {
        // Skips the update when no view has been bound yet.
        if (mBinding != null) {
            Tools.setVisibility(mBinding.placesAutocompleteProgress, visibility ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

/*
 * Feeds a RecyclerView of place-picking rows whose layout depends on the search type. In NearBy
 * mode it shows a create-place header and row, an at-location header, then one row per search
 * result from position 3. In NearbyWithPrediction mode, rows 0 to 4 hold the headers, the
 * new-place row and an at-this-place row that shows a shimmer until setAtThisPlace supplies an
 * address; one row per nearby place type follows from position 5. Row taps go to the
 * OnItemListener. The offset of 3 or 5 is repeated in getItemViewType, onBindViewHolder,
 * getItemCount and the nearby-type click listener, so changing the fixed rows means updating all
 * four.
 */
package com.ralteno.mapstr.controllers.place;

import android.location.Address;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.place.NearBySearchResultItem;
import com.ralteno.mapstr.core.place.NearbyPlaceType;

import java.util.ArrayList;
import java.util.List;

public class NearbySearchConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids only need to be distinct; their numeric order does not follow the row order.
     */
    private static final int VIEWTYPE_PLACE = 0;
    private static final int VIEWTYPE_HEADER = 1;
    private static final int VIEWTYPE_NEARBY_PLACE_TYPE = 2;
    private static final int VIEWTYPE_LIST_ALL_LINK = 4;
    private static final int VIEWTYPE_SHIMMER = 3;

    private List<NearbyPlaceType> mNearbyPlaceTypes;
    /**
     * Null until addNearbyResults is called, so NearBy mode starts with only the three fixed rows.
     */
    private ArrayList<NearBySearchResultItem> mSearchResults;
    private Address mAtThisPlace;
    private Address mNewAddress;

    private OnItemListener mOnItemListener;
    private PlaceSearchFragment.SearchType mSearchType;
    private Location mLastLocation;

    /**
     * Passed to the shimmer row at position 3 while the at-this-place address is still missing.
     */
    private boolean mShimmering = true;

    /**
     * Callbacks for row taps; each one receives the address, type or result bound at that row.
     */
    public interface OnItemListener {
        void onCreatePlace(Address newAddress);

        void searchAround(Address mNewAddress, NearbyPlaceType nearbyPlaceType);

        void onAtThisPlace(Address atThisPlace);

        void searchResult(NearBySearchResultItem nearBySearchResultItem);
    }

    /**
     * No search results are taken here; in NearBy mode they arrive later through addNearbyResults.
     */
    public NearbySearchConfigAdapter(Address newAddress, Location currentLocation, List<NearbyPlaceType> nearbyPlaceTypes, PlaceSearchFragment.SearchType searchType, OnItemListener onItemListener) {
        mNewAddress = newAddress;
        mNearbyPlaceTypes = nearbyPlaceTypes;
        mOnItemListener = onItemListener;
        mSearchType = searchType;
        mLastLocation = currentLocation;
    }

    @Override
    public int getItemViewType(int position) {
        // Any search type other than these two throws, but getItemCount returns 0 for such types,
        // so no position is ever asked for.
        switch (mSearchType) {
            case NearBy:
                return (position == 0 || position == 2) ? VIEWTYPE_HEADER : VIEWTYPE_PLACE;

            case NearbyWithPrediction:
                switch (position) {
                    case 0:
                        return VIEWTYPE_HEADER;
                    case 1:
                        return VIEWTYPE_PLACE;
                    case 2:
                        return VIEWTYPE_HEADER;
                    case 3:
                        return mAtThisPlace == null ? VIEWTYPE_SHIMMER : VIEWTYPE_PLACE;
                    case 4:
                        return VIEWTYPE_HEADER;
                    default:
                        // From position 5 the nearby type list is read at position minus 5, and an
                        // AllLink entry gets its own layout; with four types, rows 5 to 8 show
                        // types 0 to 3.
                        return mNearbyPlaceTypes.get(position - 5) == NearbyPlaceType.AllLink ? VIEWTYPE_LIST_ALL_LINK : VIEWTYPE_NEARBY_PLACE_TYPE;
                }

            default:
                throw new RuntimeException("Unknow view type for position: " + position + ", searchType: " + mSearchType);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case VIEWTYPE_PLACE:
                view = inflater.inflate(R.layout.nearby_search_list_item_square_icon, parent, false);
                viewHolder = new PlaceViewHolder(view);
                break;
            case VIEWTYPE_NEARBY_PLACE_TYPE:
                view = inflater.inflate(R.layout.nearby_search_nearby_type, parent, false);
                viewHolder = new NearbyPlaceTypeViewHolder(view);
                break;
            case VIEWTYPE_HEADER:
                view = inflater.inflate(R.layout.nearby_search_list_item_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case VIEWTYPE_SHIMMER:
                view = inflater.inflate(R.layout.nearby_search_list_item_shimmer, parent, false);
                viewHolder = new ShimmerViewHolder(view);
                break;
            case VIEWTYPE_LIST_ALL_LINK:
                view = inflater.inflate(R.layout.nearby_search_list_all_link, parent, false);
                // The all-link layout reuses the nearby-type holder, so both kinds bind the same
                // way.
                viewHolder = new NearbyPlaceTypeViewHolder(view);
                break;
            default:
                throw new RuntimeException("Unknown ViewHolder class for viewType: " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder is stored as the row's tag so that shared click listeners can find the row's
        // adapter position from the clicked view.
        holder.itemView.setTag(holder);
        // Binding is keyed on the absolute position, so each cast depends on getItemViewType
        // having produced the matching holder for that position.
        switch (position) {
            case 0:
                ((HeaderViewHolder) holder).onBindViewHolder(R.string.create_a_custom_place);
                holder.itemView.setOnClickListener(null);
                break;
            case 1:
                ((PlaceViewHolder) holder).onBindViewHolder(mNewAddress, R.drawable.nearby_new, R.string.new_place);
                holder.itemView.setOnClickListener(mOnCreatePlaceCLickListener);
                break;
            case 2:
                ((HeaderViewHolder) holder).onBindViewHolder(R.string.at_location);
                holder.itemView.setOnClickListener(null);
                break;
            case 3:
                // In prediction mode row 3 switches between a place row and the shimmer depending
                // on mAtThisPlace; in NearBy mode it holds the first search result.
                if (mSearchType == PlaceSearchFragment.SearchType.NearbyWithPrediction) {
                    if (mAtThisPlace != null) {
                        ((PlaceViewHolder) holder).onBindViewHolder(mAtThisPlace, mLastLocation);
                        holder.itemView.setOnClickListener(mAtThisPlaceCLickListener);
                    } else {
                        ((ShimmerViewHolder) holder).onBindViewHolder(mShimmering);
                        holder.itemView.setOnClickListener(null);
                    }
                } else {
                    ((PlaceViewHolder) holder).onBindViewHolder(mSearchResults.get(position - 3), mLastLocation);
                    holder.itemView.setOnClickListener(view -> mOnItemListener.searchResult(mSearchResults.get(position - 3)));
                }
                break;
            case 4:
                // In prediction mode row 4 is a header, and only its click listener is cleared
                // here.
                if (mSearchType == PlaceSearchFragment.SearchType.NearbyWithPrediction) {
                    holder.itemView.setOnClickListener(null);
                } else {
                    ((PlaceViewHolder) holder).onBindViewHolder(mSearchResults.get(position - 3), mLastLocation);
                    holder.itemView.setOnClickListener(view -> mOnItemListener.searchResult(mSearchResults.get(position - 3)));
                }
                break;
            default:
                // Offset of the first list row: 5 in prediction mode, 3 otherwise.
                int index = mSearchType == PlaceSearchFragment.SearchType.NearbyWithPrediction ? 5 : 3;
                if (mSearchType == PlaceSearchFragment.SearchType.NearbyWithPrediction) {
                    ((NearbyPlaceTypeViewHolder) holder).onBindViewHolder(mNearbyPlaceTypes.get(position - index));
                    if (mNearbyPlaceTypes.get(position - index) == NearbyPlaceType.AllLink) {
                        // For the all-link row only the inner button takes clicks, so the button
                        // also gets the holder as its tag for the shared listener.
                        View button = holder.itemView.findViewById(R.id.places_search_list_all_link);
                        button.setOnClickListener(mPlaceAroundCLickListener);
                        button.setTag(holder);
                    } else {
                        holder.itemView.setOnClickListener(mPlaceAroundCLickListener);
                    }
                } else {
                    ((PlaceViewHolder) holder).onBindViewHolder(mSearchResults.get(position - 3), mLastLocation);
                    holder.itemView.setOnClickListener(view -> mOnItemListener.searchResult(mSearchResults.get(position - 3)));

                }
        }

    }

    @Override
    public int getItemCount() {
        // NearBy counts the three fixed rows plus the results, giving 3 when none are set;
        // prediction mode counts five fixed rows plus the nearby types.
        switch (mSearchType) {
            case NearBy:
                int placeCount = mSearchResults != null ? mSearchResults.size() : 0;
                return placeCount + 3;
            case NearbyWithPrediction:
                return mNearbyPlaceTypes.size() + 5;
            default:
                return 0;
        }
    }


    /**
     * Listeners
     */
    private View.OnClickListener mOnCreatePlaceCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mOnItemListener.onCreatePlace(mNewAddress);
        }
    };

    private View.OnClickListener mAtThisPlaceCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mOnItemListener.onAtThisPlace(mAtThisPlace);
        }
    };

    private View.OnClickListener mPlaceAroundCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Analytics.INSTANCE.send(Event.Type.BtnNearbyList);

            // Reads the holder from the clicked view's tag and subtracts the same offset used in
            // binding from its current adapter position; the nearby type found there is searched
            // around the new address.
            int index = mSearchType == PlaceSearchFragment.SearchType.NearbyWithPrediction ? 5 : 3;

            NearbyPlaceTypeViewHolder holder = (NearbyPlaceTypeViewHolder) view.getTag();
            NearbyPlaceType nearbyPlaceType = mNearbyPlaceTypes.get(holder.getAdapterPosition() - index);
            mOnItemListener.searchAround(mNewAddress, nearbyPlaceType);
        }
    };

    /**
     * Refreshing row 3 lets getItemViewType switch it from the shimmer to a place row once an
     * address is set.
     */
    public void setAtThisPlace(Address atThisPlace) {
        mAtThisPlace = atThisPlace;
        notifyItemChanged(3);
    }

    public void setShimmering(boolean shimmering) {
        mShimmering = shimmering;
        notifyItemChanged(3);
    }

    /**
     * Keeps the given list by reference and sends no change notification.
     */
    public void addNearbyResults(ArrayList<NearBySearchResultItem> nearbyResults) {

        mSearchResults = nearbyResults;
    }
}

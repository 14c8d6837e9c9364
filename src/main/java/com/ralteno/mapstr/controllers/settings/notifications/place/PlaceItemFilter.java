/*
 * Searches a fixed list of place items by name and orders the matches with selected places first,
 * each group sorted by name. performFiltering builds and sorts a new list each time, and
 * subclasses supply publishResults to use it.
 */
package com.ralteno.mapstr.controllers.settings.notifications.place;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PlaceItemFilter extends Filter {
    private List<PlaceItem> mOriginalPlaces;

    public PlaceItemFilter(List<PlaceItem> originalPlaces) {
        mOriginalPlaces = originalPlaces;  // keep a full list of the initial data
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        List<PlaceItem> filteredPlaces = new ArrayList<>();
        if (charSequence.length() == 0) {
            filteredPlaces.addAll(mOriginalPlaces);
        } else {
            // Matching is a case-insensitive substring test on the trimmed term, so a term of only
            // spaces trims to empty and matches every name.
            String term = charSequence.toString().toLowerCase().trim();
            for (PlaceItem place : mOriginalPlaces) {
                if (place.getMapPlace().getName().toLowerCase().contains(term.toLowerCase())) {
                    filteredPlaces.add(place);
                }
            }
        }

        // The name order survives the second sort because Collections.sort is stable: names b
        // (selected), a, c (selected) become a, b, c and then b, c, a.
        Collections.sort(filteredPlaces, new COMPARATOR_BY_NAME());
        Collections.sort(filteredPlaces, new COMPARATOR_BY_SELECT_STATUS());

        filterResults.values = filteredPlaces;
        filterResults.count = filteredPlaces.size();

        return filterResults;
    }

    public class COMPARATOR_BY_NAME implements Comparator<PlaceItem> {
        @Override
        public int compare(PlaceItem first, PlaceItem second) {
            return first.getMapPlace().getName().toLowerCase().compareTo(second.getMapPlace().getName().toLowerCase());
        }
    }

    public class COMPARATOR_BY_SELECT_STATUS implements Comparator<PlaceItem> {
        @Override
        public int compare(PlaceItem o1, PlaceItem o2) {
            // Selected items first
            return Boolean.compare(o2.isSelected(), o1.isSelected());
        }
    }

    public List<PlaceItem> getPlaces() {
        return mOriginalPlaces;
    }
}

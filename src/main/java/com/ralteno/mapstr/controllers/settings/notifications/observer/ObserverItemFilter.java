/*
 * Filters observer items by a case-insensitive match within their user profile name. The matches
 * are returned with selected items first and with names in alphabetical order inside each group.
 * The source list is held by reference and never changed here, and subclasses supply
 * publishResults to apply the result.
 */
package com.ralteno.mapstr.controllers.settings.notifications.observer;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ObserverItemFilter extends Filter {

    private List<ObserverItem> mOriginalPlaces;

    public ObserverItemFilter(List<ObserverItem> places) {
        mOriginalPlaces = places;
    }

    @Override
    protected FilterResults performFiltering(CharSequence queryText) {
        FilterResults filterResults = new FilterResults();
        List<ObserverItem> result = new ArrayList<>();
        // An empty query keeps every item, including items whose name is null.
        if (queryText.length() == 0) {
            result.addAll(mOriginalPlaces);
        } else {
            // The query is lowercased and trimmed, but names are only lowercased; with a non-empty
            // query, items with a null name are dropped.
            String query = queryText.toString().toLowerCase().trim();
            for (ObserverItem item : mOriginalPlaces) {
                String name = item.getMapUserProfile().getName();
                if (name != null && name.toLowerCase().contains(query.toLowerCase())) {
                    result.add(item);
                }
            }
        }
        // Stable sorts: selected items first, each group ordered by name
        Collections.sort(result, new COMPARATOR_BY_NAME());
        Collections.sort(result, new COMPARATOR_BY_SELECT_STATUS());
        filterResults.values = result;
        filterResults.count = result.size();
        return filterResults;
    }

    /**
     * Returns the unfiltered list itself, the same reference the constructor received.
     */
    public List<ObserverItem> getPlaces() {
        return mOriginalPlaces;
    }

    public class COMPARATOR_BY_SELECT_STATUS implements Comparator<ObserverItem> {
        @Override
        public int compare(ObserverItem observerItem1, ObserverItem observerItem2){
            // The arguments are swapped so that selected (true) sorts before unselected (false).
            return Boolean.compare(observerItem2.isSelected(),observerItem1.isSelected());
        }
    }

    public class COMPARATOR_BY_NAME implements Comparator<ObserverItem> {
        @Override
        public int compare(ObserverItem observerItem1, ObserverItem observerItem2){
            // A null name counts as empty and sorts before every non-empty name.
            String name1= observerItem1.getMapUserProfile().getName()==null?"":observerItem1.getMapUserProfile().getName().toLowerCase();
            String name2 =observerItem2.getMapUserProfile().getName()==null?"":observerItem2.getMapUserProfile().getName().toLowerCase();
            return name1.compareTo(name2);
        }
    }
}

/*
 * Narrows a list of notification items by a case-insensitive substring of the place name, then
 * orders the matches. They are ordered by name and then stably re-sorted so selected items come
 * first. Subclasses supply publishResults; the filtered list goes out in FilterResults while the
 * original list stays untouched and reachable through getPlaces.
 */
package com.ralteno.mapstr.controllers.settings.notifications;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class NotificationItemFilter extends Filter {

    private List<NotificationItem> mOriginalPlaces;

    public NotificationItemFilter(List<NotificationItem> originalPlaces) {
        this.mOriginalPlaces = originalPlaces;
    }

    @Override
    protected FilterResults performFiltering(CharSequence search) {
        final FilterResults results = new FilterResults();
        final ArrayList<NotificationItem> mapPlacesFiltered = new ArrayList<>();
        // An empty query keeps every item, but those items still pass through the sorting below.
        if (search.length() == 0) {
            mapPlacesFiltered.addAll(mOriginalPlaces);
        } else {
            final String filterPattern = search.toString().toLowerCase().trim();

            for (final NotificationItem notificationItem : mOriginalPlaces) {
                String name = notificationItem.getMapPlace().getName();
                // Places with a null name can never match a non-empty query.
                if (name != null && name.toLowerCase().contains(filterPattern.toLowerCase())) {
                    mapPlacesFiltered.add(notificationItem);
                }
            }
        }
        // Collections.sort is stable, so the second sort keeps name order inside each group; for
        // example, selected "b" and "a" with unselected "c" end up ordered a, b, c.
        Collections.sort(mapPlacesFiltered, new COMPARATOR_BY_NAME());
        Collections.sort(mapPlacesFiltered, new COMPARATOR_BY_PROXIMITY_ALERTS());

        results.values = mapPlacesFiltered;
        results.count = mapPlacesFiltered.size();
        return results;
    }

    public List<NotificationItem> getPlaces() {
        return mOriginalPlaces;
    }

    public class COMPARATOR_BY_PROXIMITY_ALERTS implements Comparator<NotificationItem> {
        @Override
        public int compare(NotificationItem lhs, NotificationItem rhs) {
            // The arguments are swapped so true sorts before false, putting selected items first.
            return Boolean.compare(rhs.isSelected(), lhs.isSelected());
        }
    }

    public class COMPARATOR_BY_NAME implements Comparator<NotificationItem> {
        @Override
        public int compare(NotificationItem lhs, NotificationItem rhs) {
            // A null name compares as the empty string, so it sorts ahead of every named place.
            String lname = lhs.getMapPlace().getName() == null ? "" : lhs.getMapPlace().getName().toLowerCase();
            String rname = rhs.getMapPlace().getName() == null ? "" : rhs.getMapPlace().getName().toLowerCase();
            return lname.compareTo(rname);
        }
    }

}

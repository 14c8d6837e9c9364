/*
 * Finds its four views once and has three binds: a fixed icon and title over an address, a
 * detected Address, or a nearby search result. The last two pass both points to bindDistance,
 * which blanks the distance when either point is missing.
 */
package com.ralteno.mapstr.controllers.place;

import android.location.Address;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.place.NearBySearchResultItem;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.Locale;

/**
 * One place row of the nearby search lists: an icon, a name, an address and the distance from
 * the given location (left empty when either position is unknown).
 */
public class PlaceViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mAddress;
    private final TextView mDistance;

    public PlaceViewHolder(@NonNull View itemView) {
        super(itemView);
        mIcon = itemView.findViewById(R.id.places_search_list_item_place_icon);
        mName = itemView.findViewById(R.id.places_search_list_item_name);
        mAddress = itemView.findViewById(R.id.places_search_list_item_address);
        mDistance = itemView.findViewById(R.id.places_search_list_location_distance);
    }

    /** The new-place row: a fixed icon and title over the address. */
    public void onBindViewHolder(Address address, @DrawableRes int icon, @StringRes int title) {
        mIcon.setImageResource(icon);
        mName.setText(title);
        // getMaxAddressLineIndex is -1 when an Address has no lines, so both that case and a null
        // address show an empty line.
        mAddress.setText(address != null && address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
        // Clears any distance left by the row this holder last showed.
        mDistance.setText("");
    }

    /** The detected place row. */
    public void onBindViewHolder(Address address, Location lastLocation) {
        mIcon.setImageResource(R.drawable.nearby_new);
        mName.setText(address.getFeatureName());
        mAddress.setText(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
        // An address lacking either coordinate gives no target point, so the distance stays blank.
        bindDistance(lastLocation, address.hasLatitude() && address.hasLongitude() ? Tools.getLocation(address.getLatitude(), address.getLongitude()) : null);
    }

    /** A nearby search result row. */
    public void onBindViewHolder(NearBySearchResultItem item, Location lastLocation) {
        // An empty or missing icon URL falls back to the built-in drawable; otherwise the image is
        // loaded from the URL into the icon view.
        if (Tools.isNullOrEmpty(item.icon)) {
            mIcon.setImageResource(R.drawable.nearby_new);
        } else {
            Graphic.loadImageUrlInto(itemView.getContext(), item.icon, mIcon);
        }
        mName.setText(item.name);
        mAddress.setText(item.address);
        bindDistance(lastLocation, item.geometry != null && item.geometry.location != null
                ? Tools.getLocation(item.geometry.location.lat, item.geometry.location.lng) : null);
    }

    private void bindDistance(Location from, Location to) {
        if (from == null || to == null) {
            mDistance.setText("");
            return;
        }
        String country = Locale.getDefault().getISO3Country();
        boolean isUS = "usa".equalsIgnoreCase(country) || "mmr".equalsIgnoreCase(country);
        // distanceTo gives metres, truncated to whole metres by the cast (1234.9 becomes 1234);
        // the flag is true when the default locale's three-letter ISO country code is "usa" or
        // "mmr".
        mDistance.setText(Tools.distanceFormat((int) from.distanceTo(to), isUS));
    }
}

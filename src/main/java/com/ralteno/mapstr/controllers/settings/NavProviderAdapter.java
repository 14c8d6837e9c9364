/*
 * Backs a list view of navigation route providers in which a tick marks the chosen one. create
 * turns RouteProvider entries into NavProviderItem rows, and getView binds each row's name, icon
 * and tick from its item. The index mCheckedItem is shared by the other methods: setFavProvider
 * sets it from a stored provider, checkItem moves it on a tap and refreshes the list, and
 * getFavouriteProvider reads the provider at that index, or NOT_SET when the list is null or
 * empty.
 */
package com.ralteno.mapstr.controllers.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.navigation.RouteProvider;

import java.util.List;

public class NavProviderAdapter extends ArrayAdapter<NavProviderItem> {
    private List<NavProviderItem> mProviderItems;
    /**
     * Index of the ticked row; it starts at 0, so getFavouriteProvider returns the first provider
     * until setFavProvider or checkItem moves it.
     */
    private int mCheckedItem = 0;

    public NavProviderAdapter(@NonNull Context context, List<NavProviderItem> providerItems) {
        // -1 is passed as the resource id because getView inflates its own row layout and never
        // uses ArrayAdapter's default row view.
        super(context, -1, providerItems);
        mProviderItems = providerItems;
    }

    public static NavProviderAdapter create(@NonNull Context context, List<RouteProvider> providerList) {
        return new NavProviderAdapter(context, NavProviderItem.Companion.getProviderItems(context, providerList));
    }

    @NonNull
    @Override
    public View getView(int rowCount, @Nullable View view, @NonNull ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fragment_navigation_provider_settings_item, parent, false);
        }
        // A new holder is built on every call, so a recycled row has its name, icon and tick reset
        // from the current item.
        ViewHolder vh = new ViewHolder(view);
        vh.setProviderName(mProviderItems.get(rowCount).getProviderName());
        vh.setProviderIcon(mProviderItems.get(rowCount).getProviderIcon());
        vh.setProviderChecked(mProviderItems.get(rowCount).getChecked());
        return view;
    }

    public RouteProvider.Provider getFavouriteProvider() {
        if (mProviderItems== null || mProviderItems.isEmpty())
            return RouteProvider.Provider.NOT_SET;
        // e.g. with three items and mCheckedItem 2, this returns the third item's provider.
        return mProviderItems.get(mCheckedItem).getRouteProvider().getProvider();
    }

    public void checkItem(int position, View itemView)  {
        ViewHolder vh = new ViewHolder(itemView);
        // Shows the tick on the tapped view at once; the model update below makes the refresh from
        // notifyDataSetChanged bind the same state.
        vh.setProviderChecked(true);
        // The old flag is cleared before the new one is set, so tapping the row that is already
        // ticked leaves it checked.
        mProviderItems.get(mCheckedItem).setChecked(false);
        mProviderItems.get(position).setChecked(true);
        mCheckedItem = position;
        notifyDataSetChanged();
    }

    /**
     * Ticks each item whose provider equals mFavProvider and unticks the rest, leaving
     * mCheckedItem on the last match. No notifyDataSetChanged is sent, so rows already on screen
     * keep their old tick until the next refresh.
     */
    public void setFavProvider(RouteProvider.Provider mFavProvider) {
        for (int i = 0; i < mProviderItems.size(); i++) {
            if (mProviderItems.get(i).getRouteProvider().getProvider() == mFavProvider) {
                mProviderItems.get(i).setChecked(true);
                mCheckedItem = i;
            } else {
                mProviderItems.get(i).setChecked(false);
            }
        }
    }

    /**
     * Finds a row's name text, icon and tick image by id. An unchecked tick is set to GONE rather
     * than INVISIBLE.
     */
    private class ViewHolder {
        public TextView providerName;
        public ImageView providerIcon;
        public ImageView providerSelector;

        public void setProviderName(String name) {
            this.providerName.setText(name);
        }

        public void setProviderIcon(Drawable icon) {
            this.providerIcon.setImageDrawable(icon);
        }

        public void setProviderChecked(boolean value) {
            this.providerSelector.setVisibility(value ? View.VISIBLE : View.GONE);
        }

        public ViewHolder(View v) {
            this.providerName = v.findViewById(R.id.nav_provider_settings_text);
            this.providerIcon = v.findViewById(R.id.nav_provider_settings_icon);
            this.providerSelector = v.findViewById(R.id.nav_provider_settings_tick);
        }
    }
}
